/*
 * Posts one notification on the fixed "started_early_or_late" channel, titled with
 * notificationType. Tapping it opens the user base intent tagged with notification_type
 * "manage_ride". On API 26 and above the channel is created before posting. The builder lives in a
 * static field shared by all instances of this class.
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

public class StartedLateOrEarlyNotificationManager {
    /**
     * Holds only the most recent builder, replaced on each call.
     */
    public static NotificationCompat.Builder PUSH_NOTIFICATION;
    NotificationManager mNotificationManager;
    /**
     * Set in the constructor; the show method uses the context it is given.
     */
    Context context;

    public StartedLateOrEarlyNotificationManager(Context context) {
        this.context = context;
    }

    public void showStartedEarlyorLatePushNotification(String notificationType, String notificationMessage, Context context) {
        // A null context means no notification and no ringtone.
        if (context != null) {
            String channelId = "started_early_or_late";
            Intent intent = Commonutils.getUserBaseIntent(context);
            intent.putExtra("notification_type", "manage_ride");
            // The title's hashCode serves as request code and notification id, so a repeated title
            // replaces both the notification and its extras.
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
            // When no NotificationManager is returned, nothing further runs.
            if (mNotificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationoreo("started_early_or_late", "started_early_or_late", mNotificationManager);
                }
                Log.e("Notification", "hashCode() value : " + notificationType.hashCode());
                // Here the ringtone call precedes notify, as in the reached-to-destination
                // manager.
                Commonutils.notifyRingTone();
                mNotificationManager.notify(notificationType.hashCode(), PUSH_NOTIFICATION.build());
            }
        }
    }

    /**
     * imp becomes IMPORTANCE_HIGH on API 24 and above. The channel is created only on API 26 and
     * above, so it always gets high importance.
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
