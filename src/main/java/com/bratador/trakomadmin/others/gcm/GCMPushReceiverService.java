package com.bratador.trakomadmin.others.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Receives GCM messages whose "message" extra holds URL-encoded JSON. Only type "EndedRide" has an
 * effect: it opens the user base screen.
 */
public class GCMPushReceiverService extends GcmListenerService {

    //This method will be called on every new message received
    @Override
    public void onMessageReceived(String from, Bundle data) {

        Log.e("GCM RECEIVED", data.toString());
        //Getting the message from the bundle

        String message = data.getString("message");

        // A missing extra, bad encoding or non-JSON text throws here and the message is dropped
        // after the error is logged.
        try {
            String msg = URLDecoder.decode(message, "UTF-8");
            JSONObject jObject = new JSONObject(msg);
            Log.e("GCM RECEIVED", jObject.toString());
            System.out.println("chamankkkkkkkkkk" + jObject);
            if (jObject.has("type") && jObject.getString("type").equalsIgnoreCase("EndedRide")) {
                startActivity(Commonutils.getUserBaseIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            Log.e("GCM RECEIVED", "Failed to handle GCM message", e);

        }

    }

    private void sendNotification(String message) {

    }


}
