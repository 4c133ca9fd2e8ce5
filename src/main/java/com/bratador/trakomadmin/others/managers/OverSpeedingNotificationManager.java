/*
 * Posts one notification on the fixed "over_speeding" channel, titled with notificationType.
 * Tapping it opens the user base intent tagged with notification_type "manage_ride". On API 26 and
 * above the channel is created before each post. The builder is kept in a static field shared by
 * all instances of this class.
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

public class OverSpeedingNotificationManager {
    /**
     * Overwritten per call with the most recent over-speeding builder.
     */
    public static NotificationCompat.Builder PUSH_NOTIFICATION;
    NotificationManager mNotificationManager;
    /**
     * Kept from the constructor; the show method uses its parameter context.
     */
    Context context;

    public OverSpeedingNotificationManager(Context context) {
        this.context = context;
    }

    public void showOverSpeedingPushNotification(String notificationType, String notificationMessage, Context context) {
        // Nothing happens when context is null.
        if (context != null) {
            String channelId = "over_speeding";
            Intent intent = Commonutils.getUserBaseIntent(context);
            intent.putExtra("notification_type", "manage_ride");
            // notificationType.hashCode() is both the request code and the notification id. A
            // repeated title replaces the earlier notification, and FLAG_UPDATE_CURRENT replaces
            // its extras.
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
            // Without a NotificationManager, nothing is posted and the ringtone is skipped.
            if (mNotificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel importance is fixed the first time the channel is created. Later
                    // calls only refresh the name.
                    notificationoreo("over_speeding", "over_speeding", mNotificationManager);
                }
                Log.e("Notification", "hashCode() value : " + notificationType.hashCode());
                mNotificationManager.notify(notificationType.hashCode(), PUSH_NOTIFICATION.build());
                Commonutils.notifyRingTone();
            }
        }
    }

    /**
     * imp becomes IMPORTANCE_HIGH on API 24 and above. The channel exists only on API 26 and
     * above, so it is always high importance.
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
