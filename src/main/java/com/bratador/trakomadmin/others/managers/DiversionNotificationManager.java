/*
 * Posts one notification on the fixed "diversion" channel. Tapping it opens the user base intent
 * tagged with notification_type "manage_ride". On API 26 and above the channel is created or
 * refreshed right before each post. The built notification is kept in a static field shared by all
 * instances of this class.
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

public class DiversionNotificationManager {
    /**
     * Overwritten on every call, so it holds only the most recent diversion notification's
     * builder.
     */
    public static NotificationCompat.Builder PUSH_NOTIFICATION;
    NotificationManager mNotificationManager;
    /**
     * Stored by the constructor, but the show method uses its own context parameter instead.
     */
    Context context;

    public DiversionNotificationManager(Context context) {
        this.context = context;
    }

    public void showDiversionPushNotification(String notificationType, String notificationMessage, Context context) {
        // A null context posts nothing and plays no ringtone.
        if (context != null) {
            String channelId = "diversion";
            Intent intent = Commonutils.getUserBaseIntent(context);
            intent.putExtra("notification_type", "manage_ride");
            // notificationType.hashCode() serves as both request code and notification id. A
            // repeated notificationType replaces the earlier notification, and FLAG_UPDATE_CURRENT
            // replaces its intent extras.
            PendingIntent pendingIntent =
                    PendingIntents.getIntent().getActivityPendingIntent(context, notificationType.hashCode(), intent);
            PUSH_NOTIFICATION = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(notificationType)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentText(notificationMessage).setColor(context.getResources().getColor(R.color.lightgray)).setAutoCancel(true).setContentIntent(pendingIntent);
            // Red LED, 400 ms on and 400 ms off, where the device supports it.
            PUSH_NOTIFICATION.setLights(Color.RED, 400, 400);
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PUSH_NOTIFICATION.setChannelId(channelId);
            // If the service is unavailable, nothing is posted and the ringtone call is skipped
            // too.
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel that already exists updates its name, but Android keeps
                    // the importance set when the channel was first created.
                    notificationoreo("diversion", "diversion", mNotificationManager);
                }
                Log.e("Notification", "hashCode() value : " + notificationType.hashCode());
                mNotificationManager.notify(notificationType.hashCode(), PUSH_NOTIFICATION.build());
                Commonutils.notifyRingTone();
            }
        }
    }

    /**
     * imp starts at 0 and becomes IMPORTANCE_HIGH on API 24 and above. The channel is only built
     * on API 26 and above, so every channel made here is high importance.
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
