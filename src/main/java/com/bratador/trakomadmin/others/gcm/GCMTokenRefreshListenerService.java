/*
 * Reacts to an instance ID token refresh by starting GCMRegistrationIntentService, which in turn
 * starts the device details sync.
 */
package com.bratador.trakomadmin.others.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMTokenRefreshListenerService extends InstanceIDListenerService {

    public GCMTokenRefreshListenerService() {

    }


    @Override
    public void onTokenRefresh() {

        startService(new Intent(this, GCMRegistrationIntentService.class));
    }
}
