// Stand-in for Google Cloud Messaging's GcmListenerService: play-services-gcm is no longer served
// by the Maven registry. A started Service that hands each received message to onMessageReceived.

package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** The action a GCM message is delivered with. */
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * Called for each message; data holds the message's key/value pairs (without "from" and the
     * "google." bookkeeping keys). Here it runs on the thread that started the service.
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            for (String key : data.keySet().toArray(new String[0])) {
                if (key.startsWith("google.")) {
                    data.remove(key);
                }
            }
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
