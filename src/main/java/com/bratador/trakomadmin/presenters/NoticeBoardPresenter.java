/*
 * Loads the notices for the stored school (code 2, GET through HttpRequester1) and publishes new
 * ones (code 3, POST through HttpRequester). Both responses pass through one onTaskCompleted
 * switch and are reported to the NoticeBoardDatatListener. Fetched notices are decoded by Gson
 * into a NoticeBoardPojo list. Publish results hand the server's Success flag and Message straight
 * to the listener. A fetch response with a false Success or no res_Obj is reported as success with
 * a null list, so the listener must accept null.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.NoticeBoardDatatListener;
import com.bratador.trakomadmin.models.NoticeBoardPojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardPresenter implements AsyncTaskCompleteListener {
    /**
     * May be null; each callback path checks it with Commonutils.isNull before use.
     */
    private NoticeBoardDatatListener noticeBoardDataListener;
    private static final String TAG = "NoticeBoardPresenter";

    private PreferenceHelper preferenceHelper;
    private Context context;

    public NoticeBoardPresenter(NoticeBoardDatatListener noticeBoardDataListener) {
        this.noticeBoardDataListener = noticeBoardDataListener;
        initComponents();
    }

    private void initComponents() {
        context = ApplicationController.getInstance().getApplicationContext();
        preferenceHelper = new PreferenceHelper(context);
    }

    /**
     * The school id appended to the path comes from preferences written during login. The result
     * arrives under code 2.
     */
    public void fetchNoticeBoardDtls() {
        String schoolId = preferenceHelper.getSchoolId();

        HashMap<String, String> map = new HashMap<>();
        String url = "https://api.transit.example/api/AdminNotice/" + schoolId;
        map.put("url", url);

        CustomLog.e(TAG, "MAP --> " + map);

        new HttpRequester1(context, Const.GET, map, 2, this);
    }

    /**
     * The school id and school name come from preferences, and the name is sent as the creator.
     * The result arrives under code 3 with the server's own flag and message.
     */
    public void publishNoticeBoard(String message,String noticeType, String noticeTo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.transit.example/api/AdminNotice/AddAdminNotice");
        map.put("message", message);
        map.put("schoolId", preferenceHelper.getSchoolId());
        map.put("createdBy", preferenceHelper.getSchoolName());
        map.put("NoticeBoardType", noticeType);
        map.put("NoticeTo", noticeTo);

        CustomLog.e(TAG, "MAP --> " + map);

        new HttpRequester(context, Const.POST, map, 3, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        CustomLog.e(TAG, "Responce --> " + response);
        switch (serviceCode) {
            case 2:

                // The anonymous TypeToken subclass keeps the generic List<NoticeBoardPojo> type
                // for Gson, which erasure would otherwise lose.
                Type type = new TypeToken<List<NoticeBoardPojo>>() {
                }.getType();


                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // getBoolean throws when Success is absent, sending the flow to the
                    // fetch-failed callback. A false value takes the null-list branch instead.
                    if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("res_Obj");
                        Gson gson = new Gson();
                        List<NoticeBoardPojo> list = gson.fromJson(jsonArray.toString(), type);

                        if (!Commonutils.isNull(noticeBoardDataListener)) {
                            noticeBoardDataListener.onNoticeBoardDtlsFetchSuccess(list);
                        }
                    } else {
                        if (!Commonutils.isNull(noticeBoardDataListener)) {
                            // Null stands for "no notices" here, distinct from
                            // onNoticeBoardDtlsFetchFailed, which is used for malformed JSON and
                            // network errors.
                            noticeBoardDataListener.onNoticeBoardDtlsFetchSuccess(null);
                        }
                    }

                } catch (JSONException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    if (!Commonutils.isNull(noticeBoardDataListener)) {
                        noticeBoardDataListener.onNoticeBoardDtlsFetchFailed();
                    }
                }
                break;
            case 3:
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    // Both getBoolean and getString throw when their key is missing, which leads
                    // to the toast and the publish-failed callback.
                    boolean flag = object.getBoolean("Success");
                    String messag = object.getString("Message");

                    if (!Commonutils.isNull(noticeBoardDataListener)) {
                        // Called even when flag is false, so the listener decides what a rejected
                        // publish means using the server's message.
                        noticeBoardDataListener.onNoticeBoardPublishSuccess(flag, messag);
                    }

                } catch (JSONException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    // Shown from the presenter with the application context, before the listener
                    // is told of the failure.
                    Toast.makeText(context, "Something went wrong, Please try again!", Toast.LENGTH_LONG).show();
                    if (!Commonutils.isNull(noticeBoardDataListener)) {
                        noticeBoardDataListener.onNoticeBoardPublishFailed();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object obj) {

        // Only codes 2 and 3 are handled; an error for any other code is ignored.
        switch (serviceCode) {
            case 3:
                if (!Commonutils.isNull(noticeBoardDataListener)) {
                    noticeBoardDataListener.onNoticeBoardPublishFailed();
                }
                break;

            case 2:
                if (!Commonutils.isNull(noticeBoardDataListener)) {
                    noticeBoardDataListener.onNoticeBoardDtlsFetchFailed();
                }
                break;
        }

    }
}
