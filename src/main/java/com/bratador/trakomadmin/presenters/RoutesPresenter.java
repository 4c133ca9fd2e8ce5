/*
 * Fetches and deletes school routes on the fleet portal and reports the results to a
 * RoutesDataListener. Each public method builds a parameter map holding the target URL and any
 * body fields, then hands it to a requester together with a service code. onTaskCompleted and
 * onError switch on that code to parse the reply and choose the matching callback. Route lists are
 * mapped by Gson into RouteDtlsPojo or SchoolRoutePojo lists. A route path is returned along with
 * the RouteDtlsPojo it was requested for.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.RoutesDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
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

public class RoutesPresenter implements AsyncTaskCompleteListener {

    private static final String TAG = "RoutesPresenter";
    private Context context;
    private PreferenceHelper preferenceHelper;
    private RoutesDataListener routesDataListener;
    private RouteDtlsPojo routeDtlsPojo;

    public RoutesPresenter(RoutesDataListener routesDataListener) {
        this.routesDataListener = routesDataListener;
        initComponents();
    }

    private void initComponents() {
        this.context = ApplicationController.getInstance().getApplicationContext();
        this.preferenceHelper = new PreferenceHelper(context);
    }

    public void fetchRouteDetails() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Route list for the stored school id; the reply is handled under service code 8.
        params.put("url", "https://portal.fleetadmin.example/api/RouteDetails/" + preferenceHelper.getSchoolId());
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester1(context, Const.GET, params, 8, this);
    }

    public void fetchRouteDetailsWithDirection() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same school, but sent as a POST with schoolId among the parameters and handled under
        // code 29, which maps to SchoolRoutePojo instead of RouteDtlsPojo.
        params.put("url", "https://portal.fleetadmin.example/api/RoutesBySchoolid");
        params.put("schoolId", preferenceHelper.getSchoolId());
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester1(context, Const.POST, params, 29, this);
    }

    /**
     * The route object goes with the request as its extra argument and returns as apiType in
     * onTaskCompleted. That is how the path reply is paired with the route it was asked for.
     */
    public void fetchRoutePath(String routeId, RouteDtlsPojo routeDtlsPojo) {
        this.routeDtlsPojo = routeDtlsPojo;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://portal.fleetadmin.example/api/GetRoutePath/" + routeId);
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester1(context, Const.GET, params, 9, this, routeDtlsPojo);
    }

    public void getScheduleStops(String scheduleId) {
        // Nothing is sent for an id that Commonutils.isValidString rejects, for "0", or when no
        // user is logged in.
        if (Commonutils.isValidString(scheduleId) && !scheduleId.equalsIgnoreCase("0")) {

            if (PreferenceHelper.getPref().isLoggedIn()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "https://portal.fleetadmin.example/api/ScheduleStops");
                params.put("ScheduleID", scheduleId);
                CustomLog.e(TAG, "MAP --> " + params);
                //create object of HttpRequester and call for service
                new HttpRequester(context, Const.POST, params, 25, this);
            }
        }
    }


    public void deleteRoute(String strRouteId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The route id goes into the path, and the request is a POST through HttpRequester,
        // handled under code 16.
        params.put("url", "https://portal.fleetadmin.example/api/DeleteRoute/" + strRouteId);
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester(context, Const.POST, params, 16, this);
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode, Object apiType) {
        CustomLog.e(TAG, "Response --> " + response);
        switch (serviceCode) {
            case 9: // route path
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean jsonSuccess = jsonObject.getBoolean("Success");
                    if (jsonSuccess && !jsonObject.isNull("res_Obj")) {
                        // res_Obj must be a JSON object here. Its text goes to the listener along
                        // with the RouteDtlsPojo passed back as apiType. A non-object res_Obj or
                        // an apiType of another type throws and is reported as a failed path
                        // fetch.
                        JSONObject jsonResObj = jsonObject.getJSONObject("res_Obj");
                        routesDataListener.onRoutePathFetchSuccess(jsonResObj.toString(), (RouteDtlsPojo) apiType);
                    } else {
                        routesDataListener.onRoutePathFetchFailed();
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    routesDataListener.onRoutePathFetchFailed();
                }
                break;

            case 8: // route details
                // The anonymous TypeToken subclass keeps the List element type at run time, which
                // Gson needs to build RouteDtlsPojo items.
                Type routesListType = new TypeToken<List<RouteDtlsPojo>>() {
                }.getType();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {
                        JSONArray jsonResObj = jsonObject.getJSONArray("res_Obj");
                        List<RouteDtlsPojo> routeDtlsList = new Gson().fromJson(jsonResObj.toString(), routesListType);
                        // The null second argument marks this as the RouteDtlsPojo list. Case 29
                        // fills only the second argument, so the listener can tell the two replies
                        // apart by which argument is set.
                        routesDataListener.onRoutesDataFetchSuccess(routeDtlsList, null);
                    } else {
                        routesDataListener.onRoutesDataFetchFailed();
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    routesDataListener.onRoutesDataFetchFailed();
                }
                break;

            case 29: // route details with direction
                Type schoolrouteList = new TypeToken<List<SchoolRoutePojo>>() {
                }.getType();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("Success") && !jsonObject.isNull("res_Obj")) {
                        JSONArray jsonResObj = jsonObject.getJSONArray("res_Obj");
                        List<SchoolRoutePojo> schoolRoutesList = new Gson().fromJson(jsonResObj.toString(), schoolrouteList);
                        // The mirror of case 8: the first argument is null and the SchoolRoutePojo
                        // list goes second.
                        routesDataListener.onRoutesDataFetchSuccess(null, schoolRoutesList);
                    } else {
                        routesDataListener.onRoutesDataFetchFailed();
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    routesDataListener.onRoutesDataFetchFailed();
                }
                break;

            case 16: // route delete
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean jsonSuccess = jsonObject.getBoolean("Success");
                    // The listener gets Success and Message whatever Success is, so a refused
                    // delete still arrives as onRouteDeleteSuccess with false.
                    String jsonMsg = jsonObject.getString("Message");
                    routesDataListener.onRouteDeleteSuccess(jsonSuccess, jsonMsg);
                } catch (JSONException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    routesDataListener.onRouteDeleteFailed();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object apiType) {
        switch (serviceCode) {
            // Both list fetches report network errors through the same callback as their parse
            // failures.
            case 29:
            case 8:
                routesDataListener.onRoutesDataFetchFailed();
                break;
            case 9:
                routesDataListener.onRoutePathFetchFailed();
                break;
            case 16:
                routesDataListener.onRouteDeleteFailed();
                break;

        }
    }
}
