/*
 * Fetches the admin notification history for the school id held in preferences. Each JSON record
 * becomes a NotificationHistory with a readable type label, is saved to the local database through
 * HistoryController, and the full list goes to the HistoryDataListener. The request goes out
 * through HttpRequester1 tagged with service code 22 and this presenter as callback, so results
 * return through onTaskCompleted, which acts only on that code, or through onError. The listener
 * hears success only with a non-empty list. It hears failure on a network error, a false Success
 * flag, a missing or empty array, or a JSONException.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.HistoryDataListener;
import com.bratador.trakomadmin.models.NotificationHistory;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.database.HistoryController;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPresenter implements AsyncTaskCompleteListener {

    /**
     * Set once in the constructor; receives every outcome reported by processResponse and onError.
     */
    private HistoryDataListener historyDataListener;
    private Context context;
    private PreferenceHelper preferenceHelper;
    /**
     * Local store written once per record inside the parse loop, before the listener is told
     * anything.
     */
    private HistoryController mHistoryController;


   public HistoryPresenter(HistoryDataListener historyDataListener)
    {
       this.historyDataListener=historyDataListener;
       initComponents();
    }

    private void initComponents() {
        // The context comes from the ApplicationController singleton rather than from the caller,
        // so building a presenter needs only a listener.
        context = ApplicationController.getInstance().getApplicationContext();
        preferenceHelper = new PreferenceHelper(context);
        mHistoryController=new HistoryController(context);
    }

    /**
     * Asynchronous: returns as soon as the request is handed off, and the result arrives later
     * through onTaskCompleted or onError.
     */
    public void getNotificationDetails() {
        try {

            String schoolId = preferenceHelper.getSchoolId();

            HashMap<String, String> map = new HashMap<>();
            String url = "https://api.transit.example/api/adminnotificationshistory/" + schoolId;
            map.put("url",url);
            // Code 22 tags this request; onTaskCompleted matches on it to pick processResponse.
            new HttpRequester1(context, Const.GET, map, 22, this);

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        // Responses carrying any other service code are dropped without a listener call.
        if (serviceCode == 22) {
            processResponse(response);
        }
    }

    private void processResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // optBoolean yields false when Success is absent or not a boolean, which sends the
            // flow to the failure branch below.
            if (jsonObject.optBoolean("Success") && jsonObject.optString("Message") != null) {
                JSONArray jsonArray2 = jsonObject.optJSONArray("res_Obj");
                    // A missing or non-array res_Obj counts as size 0, so it reports failure
                    // instead of success with an empty list.
                    int size = jsonArray2 == null ? 0 : jsonArray2.length();
                    if(size>0) {
                    List<NotificationHistory> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        NotificationHistory notificationHistory = new NotificationHistory();
                        JSONObject ob = jsonArray2.getJSONObject(i);
                        notificationHistory.setSchoolId(ob.optInt("SchoolId"));
                        // Maps the numeric type to a label, for example 4 gives "Over Speeding".
                        // Code 7, any unlisted code, and a missing field (optInt returns 0) all
                        // fall through to the last branch.
                        if(ob.optInt("NotificationType")==1)
                        {
                            notificationHistory.setNotificationType("Started Late Or Early");
                        }else if(ob.optInt("NotificationType")==2)
                        {
                            notificationHistory.setNotificationType("Started From Source");
                        }
                        else if(ob.optInt("NotificationType")==3)
                        {
                            notificationHistory.setNotificationType("Reached To Destination");
                        }
                        else if(ob.optInt("NotificationType")==4)
                        {
                            notificationHistory.setNotificationType("Over Speeding");
                        }
                        else if(ob.optInt("NotificationType")==5)
                        {
                            notificationHistory.setNotificationType("Diversion");
                        }
                        else if(ob.optInt("NotificationType")==6)
                        {
                            notificationHistory.setNotificationType("Hold");
                        }
                        else if(ob.optInt("NotificationType")==8)
                        {
                            notificationHistory.setNotificationType("Ignition");
                        }
                        else {
                            notificationHistory.setNotificationType("Trakom");
                        }
                        notificationHistory.setNotificationMessage(ob.optString("NotificationMessage"));
                        // The list entry keeps the server's time text as received; only the
                        // database copy below is reformatted.
                        notificationHistory.setNotificationTime(ob.optString("NotificationSentOn"));
                        notificationHistory.setNotificationId(ob.optInt("NotificationId"));
                        list.add(notificationHistory);

                        /**
                         * saving Notifications in db
                         */
                        String input=ob.optString("NotificationSentOn");
                        // Day-month-year text is rewritten as year-month-day with the time
                        // unchanged, so stored values compare in time order as plain strings.
                        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String outFormat = "yyyy-MM-dd HH:mm:ss";

                        // If parsing fails, the original text is stored as it came.
                        try {
                            Date date = inFormat.parse(input);
                            input = new SimpleDateFormat(outFormat).format(date);
                        } catch (ParseException e) {
                            // keep the original time text when it cannot be parsed
                        }
                        // Stores the mapped label rather than the numeric type, together with the
                        // reformatted time and the notification id.
                        mHistoryController.saveNotificationDetails(0,ob.optString("NotificationMessage"),notificationHistory.getNotificationType(),input,notificationHistory.getNotificationId());
                    }

                    // Called once, after every record has been parsed and saved.
                    historyDataListener.onHistoryDataFetchSuccess(list);
                }else{
                        historyDataListener.onHistoryDataFetchFailed();
                    }

            }
            else {
                historyDataListener.onHistoryDataFetchFailed();
            }
        } catch (JSONException e) {
            e.toString();
            // A record that is not a JSON object stops the loop here, so rows already saved stay
            // in the database while the listener gets failure.
            historyDataListener.onHistoryDataFetchFailed();
        }
    }


    @Override
    public void onError(VolleyError error, int serviceCode, Object obj)
    {
       // Reports failure whatever the service code, since this presenter sends only one kind of
       // request.
       historyDataListener.onHistoryDataFetchFailed();
    }
}
