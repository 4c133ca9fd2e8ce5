/*
 * Polls a ride confirmation's status from the fleet portal and reports each result to a
 * StatusRidesDataListener. getRideStatus sends one GET tagged with service code 20. The reply
 * comes back through onTaskCompleted or onError, which turn it into a success or failure callback.
 * initRideStatusThread repeats that request on a background thread every ten seconds until
 * stopStatusThread is called. The thread and its running flag are the state those two methods
 * share, and starting a new poll first stops any earlier one.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.StatusRidesDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class RidesStatusPresenter implements AsyncTaskCompleteListener {

    private static final String TAG = "ConfirmRideStatusPresenter";
    private Context context;
    private PreferenceHelper preferenceHelper;
    private StatusRidesDataListener statusRidesDataListener;
    private Thread statusRideFetchThread;
    /**
     * Volatile because the polling thread reads it while another thread clears it in
     * stopStatusThread; without it the loop might not see the stop.
     */
    private volatile boolean isThreadRunning = false;

    public RidesStatusPresenter(StatusRidesDataListener statusRidesDataListener) {
        this.statusRidesDataListener = statusRidesDataListener;
        initComponents();
    }

    private void initComponents() {
        // Holds the application context rather than a screen's context, so the presenter keeps no
        // reference to a screen.
        this.context = ApplicationController.getInstance().getApplicationContext();
        this.preferenceHelper = new PreferenceHelper(context);
    }

    public void getRideStatus(String strConfirmationId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The confirmation id is appended to the path. The service code 20 passed with the request
        // is what onTaskCompleted and onError switch on.
        params.put("url", "https://portal.fleetadmin.example/api/RideConfirmation/" + strConfirmationId);
        CustomLog.e(TAG, "MAP --> " + params);
        //create object of HttpRequester and call for service
        new HttpRequester1(context, Const.GET, params, 20, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object apiType) {
        CustomLog.e(TAG, "Response --> " + response);
        switch (serviceCode) {
            case 20: // ride confirmation status
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean jsonSuccess = jsonObject.getBoolean("Success");
                    // A success needs both Success true and a non-null res_Obj; otherwise
                    // onStatusRidesFailed is called. A reply without a Success key throws and
                    // lands in the catch below.
                    if (jsonSuccess && !jsonObject.isNull("res_Obj")) {
                        String jsonResObj = jsonObject.getString("res_Obj");
                        CustomLog.e(TAG, "ConfirmRidesStatus --> " + jsonResObj);
                        if (!Commonutils.isNull(statusRidesDataListener)) {
                            statusRidesDataListener.onStatusRidesSuccess(jsonSuccess, jsonResObj);
                        }
                    } else {
                        if (!Commonutils.isNull(statusRidesDataListener)) {
                            statusRidesDataListener.onStatusRidesFailed();
                        }
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    if (!Commonutils.isNull(statusRidesDataListener)) {
                        statusRidesDataListener.onStatusRidesFailed();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object apiType) {
        switch (serviceCode) {
            case 20:
                statusRidesDataListener.onStatusRidesFailed();
                break;
        }
    }

    public void initRideStatusThread(final String confirmationId) {
        // Stopping first leaves at most one polling thread per presenter, even if this is called
        // again with a different id.
        stopStatusThread();
        isThreadRunning = true;
        // polls the ride status every 10 seconds until stopped
        statusRideFetchThread = new Thread(() -> {
            // The flag is tested before every request, so once stopStatusThread clears it no
            // further request is sent.
            while (isThreadRunning && !Thread.currentThread().isInterrupted()) {
                getRideStatus(confirmationId);
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                    break;
                }
            }
        });
        statusRideFetchThread.start();
    }

    public void stopStatusThread() {
        if (!Commonutils.isNull(statusRideFetchThread)) {
            // Clearing the flag and interrupting together cover both states: a sleeping thread
            // wakes at once, and a running one stops at its next condition test. Nulling the field
            // lets a later start create a fresh thread.
            isThreadRunning = false;
            statusRideFetchThread.interrupt();
            statusRideFetchThread = null;
        }
    }

}
