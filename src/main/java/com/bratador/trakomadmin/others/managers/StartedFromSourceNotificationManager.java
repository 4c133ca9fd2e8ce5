/*
 * Posts one notification on the fixed "started_from_source" channel, titled with notificationType.
 * Tapping it opens the user base intent tagged with notification_type "manage_ride". On API 26 and
 * above the channel is created before each post. The builder is kept in a static field shared by
 * all instances.
 */
package com.bratador.trakomadmin.others.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.utils.Commonutils;

public class StartedFromSourceNotificationManager {
    /**
     * Overwritten on every call with the newest builder.
     */
    public static NotificationCompat.Builder PUSH_NOTIFICATION;
    NotificationManager mNotificationManager;
    /**
     * Kept from the constructor, while the show method reads its context parameter.
     */
    Context context;

    public StartedFromSourceNotificationManager(Context context) {
        this.context = context;
    }

    public void showStartedFromSourcePushNotification(String notificationType, String notificationMessage, Context context) {
        // Nothing is posted for a null context.
        if (context != null) {
            String channelId = "started_from_source";
            Intent intent = Commonutils.getUserBaseIntent(context);
            intent.putExtra("notification_type", "manage_ride");
            // hashCode of the title is both request code and notification id, so a repeated title
            // replaces the earlier notification and its extras.
            PendingIntent pendingIntent =
                    PendingIntents.getIntent().getActivityPendingIntent(context, notificationType.hashCode(), intent);
            PUSH_NOTIFICATION = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(notificationType)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentText(notificationMessage).setColor(context.getResources().getColor(R.color.lightgray)).setAutoCancel(true).setContentIntent(pendingIntent);
            PUSH_NOTIFICATION.setLights(Color.RED, 400, 400);
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PUSH_NOTIFICATION.setChannelId(channelId);
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Both the post and the ringtone are skipped when the service is missing.
            if (mNotificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel's importance is fixed the first time it is created. Repeat calls
                    // only refresh the name.
                    notificationoreo("started_from_source", "started_from_source", mNotificationManager);
                }
                Log.e("Notification", "hashCode() value : " + notificationType.hashCode());
                mNotificationManager.notify(notificationType.hashCode(), PUSH_NOTIFICATION.build());
                Commonutils.notifyRingTone();
            }
        }
    }

    /**
     * imp is IMPORTANCE_HIGH from API 24 on. Channels are built only from API 26 on, so they are
     * always high importance.
     */
    private void notificationoreo(String Channelid, CharSequence nam, NotificationManager notificatioMng) {
        int imp = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imp = NotificationManager.IMPORTANCE_HIGH;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Channelid, nam, imp);
            notificatioMng.createNotificationChannel(notificationChannel);
        }
    }

}
