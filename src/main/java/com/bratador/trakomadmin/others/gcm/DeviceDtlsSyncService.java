/*
 * Runs as an intent service that registers the logged-in user's device with the backend. With a
 * stored username, it makes sure an FCM token exists, fetching one asynchronously when none is
 * stored. It then builds the device details from the token, username, IMEI, OS release and IP
 * address, serialises them with Gson and posts them as JSON. A response with Success true marks
 * the details as synced in preferences, and a missing username, token or IMEI stops the service
 * without sending.
 */
package com.bratador.trakomadmin.others.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.models.GCMDetailsPojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDtlsSyncService extends IntentService implements AsyncTaskCompleteListener {

    private static final String TAG = "DeviceDtlsSyncService";
    String IMEI;

    private PreferenceHelper preferenceHelper;
    private Context context;

    public DeviceDtlsSyncService() {
        super("DeviceDtlsSyncService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        preferenceHelper = new PreferenceHelper(getApplicationContext());
        // Application-wide context used by the error toast in onError.
        context = ApplicationController.getInstance().getApplicationContext();

        if (Commonutils.isValidString(preferenceHelper.getUsername())) {

            sendDeviceDetails();
        } else {
            Log.d(TAG, "destroyed");
            stopForeground(true);
            stopSelf();
        }
    }


    private void sendDeviceDetails() {
        // With no stored token, the send waits for Firebase's token task; otherwise it goes out
        // straight away.
        if (!Commonutils.isValidString(preferenceHelper.getGcmToken())) {

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // A successful result is stored only if the token string is valid, but
                    // sendDeviceData runs either way and stops the service when no valid token was
                    // saved.
                    if (task.isSuccessful() && task.getResult() != null) {
                        String newToken = task.getResult();
                        if (Commonutils.isValidString(newToken)) {
                            preferenceHelper.setGcmToken(newToken);
                        }
                        sendDeviceData();
                    } else {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                    }

                }
            });
        } else {
            sendDeviceData();
        }
    }

    private void sendDeviceData() {

        // Read on every send; an invalid IMEI stops the service just like a missing token or
        // username.
        IMEI = Commonutils.getIMEI();

        if (Commonutils.isValidString(preferenceHelper.getGcmToken()) && Commonutils.isValidString(preferenceHelper.getUsername()) &&
                Commonutils.isValidString(IMEI)) {

            String userId = preferenceHelper.getUsername();
            String firebaseRegistrationToken = preferenceHelper.getGcmToken();
            String osVersion = Build.VERSION.RELEASE;
            Log.e("OSVersion -> ", osVersion);
            String loginIp = Commonutils.getDeviceIPAddress(true);
            Log.e("LoginIppp -> ", loginIp);

            // The two fixed strings are sent as given with every request, and the argument order
            // must match GCMDetailsPojo's constructor.
            GCMDetailsPojo requestData = new GCMDetailsPojo(userId, firebaseRegistrationToken,
                    "1", IMEI,
                    "1.0.17", osVersion, loginIp);

            // The Gson output is reparsed into a JSONObject because this HttpRequester call takes
            // JSON.
            String deviceDetails = new Gson().toJson(requestData);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(deviceDetails);
                // Service code 18 is handed back to onTaskCompleted and onError together with the
                // result.
                new HttpRequester(getApplicationContext(), Const.POST, "https://backend.example/api/AdminLoginDetail", jsonObject, 18, DeviceDtlsSyncService.this);
            } catch (JSONException e) {
                TrakomLogger.getTrakomLogger().error(e);
            }

        } else {
            Log.d(TAG, "destroyed2");
            stopForeground(true);
            stopSelf();
        }
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode, Object object) {

        try {
            JSONObject jObject = new JSONObject(response);
            // optBoolean yields false for a missing or non-boolean Success, so only an explicit
            // true marks the device as synced; the service stops either way.
            if (jObject.optBoolean("Success")) {
                preferenceHelper.setSyncedDeviceDetails(true);
            }

            Log.d(TAG, "Destroyed3");
            stopForeground(true);
            stopSelf();
        } catch (JSONException jex) {
            jex.toString();
        }

        Log.e(TAG, "RESPONSE -> " + response);

    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object object) {
        // Errors only show a toast, and the synced flag keeps its current value.
        Toast.makeText(context, "Something went wrong, Please try again!", Toast.LENGTH_LONG).show();
    }


}
