/*
 * Builds activity PendingIntents with the mutability flag that API 31 and above require, through
 * one lazily created shared instance. One overload wraps a caller's intent and request code and
 * updates extras. The other reopens the given activity's own class.
 */
package com.bratador.trakomadmin.others.managers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

public class PendingIntents {
    /**
     * Created on first use. getIntent is not synchronized, but the object has no fields, so which
     * instance a caller receives does not change any result.
     */
    public static PendingIntents pendingIntents;

    public static PendingIntents getIntent(){
        if (pendingIntents == null)
            pendingIntents = new PendingIntents();
        return pendingIntents;
    }

    /**
     * FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code and a matching intent
     * take the new extras instead of keeping the old ones.
     */
    public PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent){
        // From API 31 one of FLAG_MUTABLE or FLAG_IMMUTABLE must be given, or creation fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Request code 0 and an intent for the activity's own class with SINGLE_TOP. If that activity
     * is already on top, it receives the intent instead of a new instance being started.
     */
    public PendingIntent getActivityPendingIntent(AppCompatActivity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(activity, 0,
                    new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),    PendingIntent.FLAG_MUTABLE);
        }else{
            // Flags 0 returns any existing matching PendingIntent unchanged, without updating
            // extras.
            return PendingIntent.getActivity(activity, 0,
                    new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),    0);
        }
    }
}
