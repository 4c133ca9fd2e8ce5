/*
 * Polls a server for the positions of buses on one route and passes the parsed results to a
 * TraceBusDataListener. traceBusById stores the route, sends a location request at once and arms a
 * one-shot 10-second CountDownTimer. Each location response (service code 17) re-arms that timer
 * in its finally block, and the timer's onFinish sends the next request, so polling runs as a
 * chain of request, response and timer while route_id is non-empty and the user is logged in.
 * Every arming also re-requests the schedule's stops (code 25). Fleet-wide vehicles (26) and route
 * path (9) requests share the same onTaskCompleted dispatch by service code, and
 * stopLocationThread ends the chain by clearing the route.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.os.CountDownTimer;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.TraceBusDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceBusPresenter implements AsyncTaskCompleteListener {
    private static final String TAG = "TraceBusPresenter";
    /**
     * Delay in milliseconds between a location response and the next request; the 1000 ms tick
     * interval has no effect because onTick is empty.
     */
    private static final long INTERVAL_TIME = 10000;
    private Context context;
    private TraceBusDataListener locationDataListener;
    private PreferenceHelper preferenceHelper;
    /**
     * At most one pending timer is kept: initGetLocationCounter cancels any existing one before
     * creating a new one, and onFinish sets this to null.
     */
    CountDownTimer countDownTimer;
    /**
     * An empty string means no route is being traced; getBusLocation and initGetLocationCounter
     * both check it before doing anything.
     */
    private String route_id = "";

    public TraceBusPresenter(TraceBusDataListener locationDataListener) {
        this.locationDataListener = locationDataListener;
        initComponents();
    }

    private void initComponents() {
        context = ApplicationController.getInstance().getApplicationContext();
        preferenceHelper = new PreferenceHelper(context);
    }

    /**
     * Arms the timer right after sending the first request; when the response arrives, its finally
     * block cancels this timer and arms a fresh one, so the 10 s interval is measured from the
     * latest response.
     */
    public void traceBusById(String route_id) {
        this.route_id = route_id;
        getBusLocation();
        initGetLocationCounter();
    }

    /**
     * Cancelling first keeps repeated calls, from traceBusById and from every response, from
     * stacking several timers that would each fire a request.
     */
    void initGetLocationCounter() {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (Commonutils.isValidString(route_id)) {
                // The route id is sent as the ScheduleID, and stops are fetched again on every
                // polling cycle; getScheduleStops sends nothing for "0".
                getScheduleStops(route_id);
                countDownTimer = new CountDownTimer(INTERVAL_TIME, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // The reference is cleared before getBusLocation runs, so if that call
                        // falls into stopLocationThread there is no finished timer left to cancel.
                        countDownTimer = null;
                        getBusLocation();

                    }
                };
                countDownTimer.start();
            }
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }
    /**
     * Cancels the pending timer and clears the route. A location response already in flight still
     * reaches the finally block in case 17, but with no route set it arms no new timer.
     */
    public void stopLocationThread(){
        try {
            route_id = "";
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception ex1) {
            TrakomLogger.getTrakomLogger().error(ex1);
        }
    }

    /**
     * When the route is empty or the user has logged out, nothing is sent and polling stops; for
     * example, logging out ends the chain at the next timer tick.
     */
    private void getBusLocation() {
        if (Commonutils.isValidString(route_id) && PreferenceHelper.getPref().isLoggedIn()) {
            Map<String, String> params = new HashMap<>();
            params.put("url", "https://portal.example/api/TraceBusV2");
            params.put("schoolId", preferenceHelper.getSchoolId());
            params.put("routeID", route_id);
            CustomLog.e(TAG, "MAP --> " + params);
            new HttpRequester(context, Const.POST, params, 17, this);
        } else {
            stopLocationThread();
        }
    }
    /**
     * Sends one location request for the given id without storing it in route_id. Only null is
     * rejected, so an empty id is still sent. The response goes through the code 17 branch, whose
     * finally block arms a timer only if route_id was already set by traceBusById.
     */
    public void getBusLocationWithoutRouteId(String routeId) {
        if (routeId != null && PreferenceHelper.getPref().isLoggedIn()) {
            Map<String, String> params = new HashMap<>();
            params.put("url", "https://portal.example/api/TraceBusV2");
            params.put("schoolId", preferenceHelper.getSchoolId());
            params.put("routeID", routeId);
            CustomLog.e(TAG, "MAP --> " + params);
            new HttpRequester(context, Const.POST, params, 17, this);
        }
    }
    /**
     * Requests every vehicle of the school. There is no login check, and the response is handled
     * under code 26.
     */
    public void getTraceVehicles24By7() {
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://portal.example/api/TrackVehicles");
        params.put("SchoolId", preferenceHelper.getSchoolId());
        CustomLog.e(TAG, "MAP --> " + params);
        new HttpRequester(context, Const.POST, params, 26, this);
    }

    /**
     * Returns without notifying the listener when the id is empty, equal to "0" or the user is
     * logged out.
     */
    public void getScheduleStops(String scheduledId) {
        if (Commonutils.isValidString(scheduledId) && !scheduledId.equalsIgnoreCase("0") && PreferenceHelper.getPref().isLoggedIn()) {
            Map<String, String> params = new HashMap<>();
            params.put("url", "https://portal.example/api/ScheduleStops");
            params.put("ScheduleID", scheduledId);
            CustomLog.e(TAG, "MAP --> " + params);
            new HttpRequester(context, Const.POST, params, 25, this);
        }
    }

    /**
     * The route id is appended to the URL path and sent as a GET through HttpRequester1. The id is
     * not validated, and the result comes back under code 9.
     */
    public void fetchRoutePath(String route_id) {
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://portal.example/api/GetRoutePath/" + route_id);
        CustomLog.e(TAG, "MAP --> " + params);
        new HttpRequester1(context, Const.GET, params, 9, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        CustomLog.e(TAG, "Response -> " + response);
        // A null or empty response reports a bus-location failure whatever the service code. For
        // example, an empty reply to a stops request (25) still ends in onBusLocationFetchFailed.
        if (!Commonutils.isNullString(response)) {
            switch (serviceCode) {
                case 17:
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // getBoolean throws JSONException when "Success" is missing, which the
                        // catch below turns into a failure callback.
                        if (responseObj.getBoolean("Success") && !responseObj.isNull("res_Obj")) {
                            JSONArray array = responseObj.getJSONArray("res_Obj");
                            // The anonymous TypeToken subclass keeps the generic List element
                            // type, which Gson needs to build TraceBusesModel objects instead of
                            // maps.
                            Type type = new TypeToken<List<TraceBusesModel>>() {
                            }.getType();

                            List<TraceBusesModel> list = new Gson().fromJson(array.toString(), type);
                            if (!Commonutils.isNull(locationDataListener))
                                locationDataListener.onBusLocationFetchSuccess(list);
                        } else {
                            if (locationDataListener != null) {
                                Commonutils.showtoast("Not available schedule route data !", context);
                                locationDataListener.onBusLocationFetchFailed();
                            }
                        }
                    } catch (JSONException ex) {
                        TrakomLogger.getTrakomLogger().error(ex);
                        if (!Commonutils.isNull(locationDataListener)) {
                            Commonutils.showtoast("Not available schedule route data !", context);
                            locationDataListener.onBusLocationFetchFailed();
                        }
                    } finally {
                        // Runs after success, failure and parse errors alike, even if Gson throws
                        // an unchecked exception, so one bad response does not stop polling.
                        initGetLocationCounter();
                    }
                    break;
                case 25:
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        if (responseObj.getBoolean("Success") && !responseObj.isNull("res_Obj")) {
                            JSONArray array = responseObj.getJSONArray("res_Obj");
                            Type type = new TypeToken<List<StopDetail>>() {
                            }.getType();

                            List<StopDetail> list = new Gson().fromJson(array.toString(), type);
                            locationDataListener.onBusStoppagesFetchSuccess(list);
                        } else {
                            locationDataListener.onBusStoppagesFetchFailed();
                        }
                    } catch (Exception ex) {
                        TrakomLogger.getTrakomLogger().error(ex);
                        locationDataListener.onBusStoppagesFetchFailed();
                    }
                    break;
                case 26:
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        if (responseObj.getBoolean("Success") && !responseObj.isNull("res_Obj")) {
                            JSONArray array = responseObj.getJSONArray("res_Obj");
                            Type type = new TypeToken<List<TraceVehicles24By7Model>>() {
                            }.getType();

                            List<TraceVehicles24By7Model> list = new Gson().fromJson(array.toString(), type);
                            if (!Commonutils.isNull(locationDataListener))
                                locationDataListener.onTrackVehiclesFetchSuccess(list, false);
                        } else {
                            if (!Commonutils.isNull(locationDataListener))
                                locationDataListener.onTrackVehiclesFetchFailed();
                        }
                    } catch (JSONException ex) {
                        TrakomLogger.getTrakomLogger().error(ex);
                        if (!Commonutils.isNull(locationDataListener)) {
                            locationDataListener.onTrackVehiclesFetchFailed();
                        }
                    } finally {
                        // Re-arms the route location timer as well; this only takes effect when a
                        // route is being traced, because initGetLocationCounter checks route_id.
                        initGetLocationCounter();
                    }
                    break;
                case 9:
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        if (responseObj.getBoolean("Success") && !responseObj.isNull("res_Obj")) {
                            // Here res_Obj is read as a single object, not an array, and is passed
                            // on as raw JSON text for the listener to parse.
                            JSONObject jsonObject = responseObj.getJSONObject("res_Obj");
                            locationDataListener.onRoutePathFetchSuccess(jsonObject.toString());
                        } else {
                            locationDataListener.onRoutePathFetchFailed();
                        }
                    } catch (Exception ex) {
                        TrakomLogger.getTrakomLogger().error(ex);
                        locationDataListener.onRoutePathFetchFailed();
                    }
                    break;

            }
        } else {
            if (!Commonutils.isNull(locationDataListener)) {
                Commonutils.showtoast("Not available schedule route data !", context);
                locationDataListener.onBusLocationFetchFailed();
            }
        }
    }


    @Override
    public void onError(VolleyError volleyError, int serviceCode, Object obj) {
        // Polling is restarted only when the server answered 502
        boolean status = (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 502) ? true : false;
        // Other errors on a location request do not re-arm the timer, so polling stops until
        // traceBusById is called again.
        if (serviceCode == 17) {
            if (status)
                initGetLocationCounter();
            if (!Commonutils.isNull(locationDataListener)) {
                Commonutils.showtoast("Not available schedule route data !", context);
                locationDataListener.onBusLocationFetchFailed();
            }
        } else if (serviceCode == 26) {
            if (status)
                initGetLocationCounter();
            if (!Commonutils.isNull(locationDataListener)) {
                locationDataListener.onTrackVehiclesFetchFailed();
            }
        } else if (serviceCode == 25) {
            // A 502 on a stops request is dropped without a failure callback, while other errors
            // report failure; errors for code 9 reach no branch at all.
            if (status)
                return;
            if (!Commonutils.isNull(locationDataListener)) {
                locationDataListener.onBusStoppagesFetchFailed();
            }
        }
    }
}
