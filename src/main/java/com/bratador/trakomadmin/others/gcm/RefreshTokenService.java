/*
 * Runs as a started, not bound, service that asks the backend to refresh the user's access token.
 * onCreate tries to enter the foreground. Each start command reads the access type, user id,
 * timeout type and the current access and refresh tokens with their expiries from shared
 * preferences, then posts them as a string map through HttpRequester.
 */
package com.bratador.trakomadmin.others.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.networking.HttpRequester;
import com.bratador.trakomadmin.others.utils.Const;

import java.util.HashMap;

public class RefreshTokenService extends Service implements AsyncTaskCompleteListener {

    private final String TAG = RefreshTokenService.class.getName();
    private static final int NOTIFICATION_ID_FOREGROUND_SERVICE = 54121;

    NotificationCompat.Builder notificationBuilder;

    // object for notification manager
    private NotificationManager mNotificationManager;
    PreferenceHelper preferenceHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // Any exception from startForeground is caught and printed, so the service still goes
            // on to handle start commands.
            startForeground(NOTIFICATION_ID_FOREGROUND_SERVICE, prepareNotification());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command sends a fresh request, and repeated starts are not merged.
        sendRefreshTokenRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendRefreshTokenRequest() {
        String access_type = PreferenceHelper.getPref().getAccess_Type();
        String user_id = PreferenceHelper.getPref().getUsername();
        String timeout_type = PreferenceHelper.getPref().getTime_output_type();

        // Stored in the field; the token values below are read through it, while the first three
        // values were read from the shared instance directly.
        preferenceHelper = PreferenceHelper.getPref();

        HashMap<String, String> refreshTokenRequestMap = new HashMap<>();
        // The endpoint travels inside the map under the url key, unlike the JSON request in
        // DeviceDtlsSyncService, which passes it as its own argument.
        refreshTokenRequestMap.put("url", "https://backend.example/api/RefreshAccessToken");
        refreshTokenRequestMap.put("access_type", access_type);
        refreshTokenRequestMap.put("user_id", user_id);
        refreshTokenRequestMap.put("timeout_type", timeout_type);
        refreshTokenRequestMap.put("reference_token", preferenceHelper.getRefresh_Token());
        refreshTokenRequestMap.put("access_token", preferenceHelper.getAccess_Token());
        refreshTokenRequestMap.put("access_token_expiry", preferenceHelper.getAccess_Token_Expiry());
        refreshTokenRequestMap.put("reference_token_expiry", preferenceHelper.getRefresh_Token_Expiry());


        // Service code 28 identifies this request in the callbacks.
        new HttpRequester(getApplicationContext(), Const.POST,
                refreshTokenRequestMap, 28,
                RefreshTokenService.this);
    }

    private Notification prepareNotification() {
        return null;
    }

    /**
     * Both callbacks are empty, so the response, including any new tokens, is not stored, and
     * nothing here stops the service.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode, Object object) {

    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object object) {

    }

    private void sendLoginRequest() {

    }
}
