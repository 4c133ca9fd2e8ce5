/*
 * Lists the school's routes with their trip status (code 21, GET) and toggles a trip (code 19,
 * POST). Both responses are handled in onTaskCompleted and reported to RidesDataListener. The
 * toggleType given to sendStartRidesRequest is kept in a field and echoed back in
 * onStartRidesSuccess, so the caller learns which toggle completed. A second toggle sent before
 * the first reply replaces that value. A toggle counts as successful only when the server returns
 * Success true and a non-null res_Obj, whose string form becomes the message.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.RidesDataListener;
import com.bratador.trakomadmin.models.BusRidePojo;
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
import org.json.JSONObject;

public class RidesPresenter implements AsyncTaskCompleteListener {
    private RidesDataListener ridesDataListener;
    private static final String TAG = "RidesPresenter";

    private PreferenceHelper preferenceHelper;
    private Context context;

    /**
     * Written by sendStartRidesRequest and read back when the code 19 response arrives.
     */
    private String toggleType;

    public RidesPresenter(RidesDataListener ridesDataListener) {
        this.ridesDataListener = ridesDataListener;
        initComponents();
    }

    private void initComponents() {
        context = ApplicationController.getInstance().getApplicationContext();
        preferenceHelper = new PreferenceHelper(context);
    }

    public void fetchRidesDetails() {

        HashMap<String, String> map = new HashMap<>();
        // The route list is scoped by the school id stored in preferences at login.
        String url = "https://api.transit.example/api/RouteWithTripStatus/" + preferenceHelper.getSchoolId();
        map.put("url", url);


        CustomLog.e(TAG, "MAP --> " + map);

        new HttpRequester1(context, Const.GET, map, 21, this);
    }

    /**
     * Sends the route, direction and toggle type as form fields under code 19. The toggle type is
     * also kept for the success callback.
     */
    public void sendStartRidesRequest(String routeId, String direction, String toggleType) {
        this.toggleType = toggleType;
        HashMap<String, String> map = new HashMap<>();
        String url = "https://api.transit.example/api/ToggleTripStatus";
        map.put("url", url);
        map.put("RouteId", routeId);
        map.put("Direction", direction);
        map.put("ToggleType", toggleType);

        CustomLog.e(TAG, "MAP --> " + map);

        new HttpRequester(context, Const.POST, map, 19, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        CustomLog.e(TAG, "Response --> " + response);
        switch (serviceCode) {
            case 21:

                // The TypeToken subclass preserves the List<BusRidePojo> type for Gson at runtime.
                Type type = new TypeToken<List<BusRidePojo>>() {
                }.getType();


                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // A false or missing Success, or a null res_Obj, reports fetch failure. A
                    // missing Success throws, so it reaches the catch.
                    if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("res_Obj");
                        Gson gson = new Gson();
                        List<BusRidePojo> list = gson.fromJson(jsonArray.toString(), type);
                        ridesDataListener.ridesDtlsFetchSuccess(list);
                    } else {
                        ridesDataListener.ridesDtlsFetchFailed();
                    }

                } catch (Exception e) {
                    // Catching Exception also covers Gson decoding errors, so any malformed
                    // payload ends in ridesDtlsFetchFailed.
                    TrakomLogger.getTrakomLogger().error(e);
                    ridesDataListener.ridesDtlsFetchFailed();
                }
                break;

            case 19:
                JSONObject object;
                try {
                    object = new JSONObject(response);

                    boolean flag = object.getBoolean("Success");
                    String mesg = object.getString("Message");

                    // A true flag with a null res_Obj still counts as failure. The server's
                    // Message is then shown in the toast below.
                    if (flag && !object.isNull("res_Obj")) {
                        String message = object.getString("res_Obj");
                        if (!Commonutils.isNull(ridesDataListener)) {
                            ridesDataListener.onStartRidesSuccess(flag, message, toggleType);
                        }

                    } else {
                        if (!Commonutils.isNull(ridesDataListener)) {
                            ridesDataListener.onStartRidesFailed();
                            // The toast shows the server's Message text, read before the branch,
                            // so the admin sees why the toggle was refused.
                            Toast.makeText(context, "" + mesg, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    ridesDataListener.onStartRidesFailed();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object obj) {

        // Each request code maps to its own failure callback. Any other code is ignored.
        switch (serviceCode) {
            case 19:
                ridesDataListener.onStartRidesFailed();
                break;

            case 21:
                ridesDataListener.ridesDtlsFetchFailed();
                break;
        }
    }
}
