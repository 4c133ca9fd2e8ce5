/*
 * Starts the device details sync on an intent service worker whenever a username is stored in
 * preferences. It does no registration of its own, and any exception while reading preferences or
 * starting the sync is logged and swallowed.
 */
package com.bratador.trakomadmin.others.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.bratador.trakomadmin.models.PreferenceHelper;

public class GCMRegistrationIntentService extends IntentService {

    PreferenceHelper preferenceHelper;

    public GCMRegistrationIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        registerGCM();

    }


    private void registerGCM() {

        preferenceHelper = new PreferenceHelper(getApplicationContext());
        try {

            Log.e("GCMRegIntentService", "--------------------------------------------------------------------------------");
            Log.e("GCMRegIntentService", "--------------------------------------------------------------------------------");


            // A non-null username is enough here; DeviceDtlsSyncService checks it again and stops
            // when it is empty.
            if (preferenceHelper.getUsername() != null) {

                startService(new Intent(getApplicationContext(), DeviceDtlsSyncService.class));
            }
        } catch (Exception ex) {
            Log.e("GCMRegIntentService", "Could not start device details sync", ex);
        }

    }

}
