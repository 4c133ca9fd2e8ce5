/*
 * Handles a refreshed push token by first letting the parent messaging service store it and clear
 * the synced flag when it differs. It then saves the token again through its own preference helper
 * and starts the device details sync when a username is stored, logging rather than throwing any
 * failure.
 */
package com.bratador.trakomadmin.others.fcm;

import android.content.Intent;
import android.util.Log;

import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.gcm.DeviceDtlsSyncService;

public class MyFirebaseInstanceIDService extends MyFirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";
    PreferenceHelper preferenceHelper;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Created here rather than in a constructor, so sendRegistrationToServer works only after
        // onNewToken has set this field.
        preferenceHelper = new PreferenceHelper(getApplicationContext());
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }


    private void sendRegistrationToServer(String token) {

        try{
            preferenceHelper.setGcmToken(token);

            if(preferenceHelper.getUsername()!=null){

                startService(new Intent(getApplicationContext(), DeviceDtlsSyncService.class));
            }
        }
        catch(Exception ex){
            Log.e(TAG, "Could not start device details sync for refreshed token", ex);
        }

    }

}
