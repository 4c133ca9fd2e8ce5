/*
 * Posts one notification on a channel whose id the caller chooses, with the hold message as text
 * and notificationType as title. Tapping it opens the user base intent tagged with
 * notification_type "manage_ride". On API 26 and above, a channel with the same string as id and
 * name is created before each post. The builder is kept in a static field shared by all instances.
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

public class HoldNotificationManager {
    /**
     * Replaced on every call; it holds only the last hold notification's builder.
     */
    public static NotificationCompat.Builder PUSH_NOTIFICATION;
    NotificationManager mNotificationManager;
    /**
     * Set by the constructor, while showHoldPushNotification uses its context parameter.
     */
    Context context;

    public HoldNotificationManager(Context context) {
        this.context = context;
    }

    public void showHoldPushNotification(String holdMessage, String notificationType, Context context, String channelId) {
        // With a null context the method does nothing.
        if (context != null) {
            Intent intent = Commonutils.getUserBaseIntent(context);
            intent.putExtra("notification_type", "manage_ride");
            // notificationType.hashCode() is both request code and notification id, so the same
            // notificationType replaces the earlier notification and its extras.
            PendingIntent pendingIntent =
                    PendingIntents.getIntent().getActivityPendingIntent(context, notificationType.hashCode(), intent);
            // channelId is passed in, so different callers can post hold notifications on separate
            // channels.
            PUSH_NOTIFICATION = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(notificationType)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentText(holdMessage).setColor(context.getResources().getColor(R.color.lightgray)).setAutoCancel(true).setContentIntent(pendingIntent);
            PUSH_NOTIFICATION.setLights(Color.RED, 400, 400);
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PUSH_NOTIFICATION.setChannelId(channelId);
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing NotificationManager means no post and no ringtone.
            if (mNotificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The caller's channelId is used as both the channel id and its visible name.
                    notificationoreo(channelId, channelId, mNotificationManager);
                }
                Log.e("Notification", "hashCode() value : " + notificationType.hashCode());
                mNotificationManager.notify(notificationType.hashCode(), PUSH_NOTIFICATION.build());
                Commonutils.notifyRingTone();
            }
        }
    }

    /**
     * imp is IMPORTANCE_HIGH on API 24 and above. Since the channel is only built on API 26 and
     * above, channels made here always get high importance.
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
