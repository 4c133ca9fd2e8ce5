/*
 * An Android service that can run a repeating check that reconnects the MQTT client. The check is
 * posted to a main-looper handler. While MqttManagerUtils reports that reconnection is required,
 * it calls MqttManager.connect if the status is DISCONNECTED. It then sleeps one minute on an
 * AsyncTask thread and runs itself again. The loop ends at the first check that finds the flag
 * false, which MqttManager.Disconnect clears before stopping this service.
 */
package com.bratador.trakomadmin.others.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bratador.trakomadmin.others.utils.TrakomLogger;

public class KeepAliveService extends Service {

    /**
     * Static, so all service instances share it, and it is created when the class loads; the null
     * check in the checker only rebuilds it if the field has been cleared.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    public KeepAliveService() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    private void startKeepAliveChecker(){
        TrakomLogger.getTrakomLogger().info("KEEPALIVE","Checking status");
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }

        if(handler != null){
             handler.post(new Runnable() {
                 @Override
                 public void run() {
                         if(MqttManagerUtils.isReconnectionRequired()){
                             TrakomLogger.getTrakomLogger().info("KEEPALIVE","Trying to reconnect");
                             if(MqttManagerUtils.getInstance().getConnectionStatus() == ConnectionStatus.DISCONNECTED){
                                 MqttManager.getInstance(getApplicationContext()).connect();
                             }
                             // re-run the check after one minute
                             new AsyncTask<Void, Void, Void>() {
                                 @Override
                                 protected Void doInBackground(Void... params) {
                                     try {
                                         // Sleeping here keeps the main thread free; the next
                                         // round posts back to the main looper, so it runs 60000
                                         // ms plus any queue delay later.
                                         Thread.sleep(60000);
                                         startKeepAliveChecker();
                                     } catch (InterruptedException e) {
                                         TrakomLogger.getTrakomLogger().error(e);
                                     }
                                     return null;
                                 }
                             }.execute();
                         }
                 }
             });
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so this service can be started but not bound.
        return null;
    }
}
