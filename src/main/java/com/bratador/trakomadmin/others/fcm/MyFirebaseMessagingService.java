/*
 * Receives push messages and token changes from Firebase Cloud Messaging. A new token is stored
 * and marks device details unsynced. A message for a logged-in user bumps the in-memory
 * notification count, broadcasts a refresh, maps the numeric NotificationType to a label and hands
 * the text to the matching notification manager. Separately, any payload whose text contains
 * EndedRide sets the ride-ended flag, shows a toast on the main thread and opens the user's base
 * screen in a new task.
 */
package com.bratador.trakomadmin.others.fcm;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.managers.DiversionNotificationManager;
import com.bratador.trakomadmin.others.managers.HoldNotificationManager;
import com.bratador.trakomadmin.others.managers.OverSpeedingNotificationManager;
import com.bratador.trakomadmin.others.managers.ReachedToDestinationNotificationManager;
import com.bratador.trakomadmin.others.managers.StartedFromSourceNotificationManager;
import com.bratador.trakomadmin.others.managers.StartedLateOrEarlyNotificationManager;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.fragments.MenuFragment;

import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private PreferenceHelper mPreferenceHelper;
    private String notification_message;
    private String notification_title;
    private String notification_type;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (Commonutils.isValidString(token)) {
            // Only a token that is missing from preferences or differs ignoring case is stored, so
            // a repeat of the same token leaves the sync flag alone.
            if (PreferenceHelper.getPref().getGcmToken() == null || !PreferenceHelper.getPref().getGcmToken().equalsIgnoreCase(token)) {
                PreferenceHelper.getPref().setGcmToken(token);
                Log.d(TAG, token);

                // Clearing the flag marks the new token as not yet sent, so device details will be
                // synced again.
                PreferenceHelper.getPref().setSyncedDeviceDetails(false);
            }
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "FCM notification received..");
        Log.e(TAG, "&&&onMessageReceived " + remoteMessage.getData().toString());

        // The whole data map as text, so the EndedRide check below matches that substring in any
        // key or value, for example {type=EndedRide}.
        String dataText = remoteMessage.getData().toString();
        mPreferenceHelper = new PreferenceHelper(this);

        // Messages for a logged-out user are dropped before the count, the notification and the
        // ride-ended handling.
        if (!PreferenceHelper.getPref().isLoggedIn()) return;

        notification_message = null;
        notification_type = null;

        //Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> notificationDataMap = remoteMessage.getData();

            // These are fields, not locals. They are cleared above for every message, so an empty
            // payload does not reuse the values set by an earlier message on this instance.
            if (notificationDataMap.get("NotificationMessage") != null) {
                notification_message = notificationDataMap.get("NotificationMessage").toString();

            } else {
                notification_message = null;
            }

            // Counted for every non-empty payload, even one that shows no notification because the
            // message or type is missing.
            MenuFragment.sNotificationCount++;
            refreshNotificationCount();

            // The numeric code is translated to the label compared below; an absent key leaves the
            // type null, and then no notification is shown.
            if (notificationDataMap.get("NotificationType") != null)
                notification_type = getNotificationTypeString(notificationDataMap.get("NotificationType").toString());
            else notification_type = null;
        }

        // Both strings must be valid for a notification, so a payload with a type but no
        // NotificationMessage only updates the count.
        if (Commonutils.isValidString(notification_message) && Commonutils.isValidString(notification_type)) {

            Log.e("GCM", "Inside Message check if.....");

            // Labels come from getNotificationTypeString, so code 4, for example, arrives as Over
            // Speeding and goes to overSpeeding.
            if (notification_type.equalsIgnoreCase("Started Late Or Early")) {
                startedLateOrEarlyNotification(notification_message, notification_type);
            } else if (notification_type.equalsIgnoreCase("Started From Source")) {
                startedFromSourceNotification(notification_message, notification_type);
            } else if (notification_type.equalsIgnoreCase("Reached To Destination")) {
                reachedToDestination(notification_message, notification_type);
            } else if (notification_type.equalsIgnoreCase("Over Speeding")) {
                overSpeeding(notification_message, notification_type);
            } else if (notification_type.equalsIgnoreCase("Diversion")) {
                diversion(notification_message, notification_type);
            } else if (notification_type.equalsIgnoreCase("Hold")) {
                hold(notification_message, notification_type);
            } else if (Commonutils.isValidOrEmptyString(notification_type).toLowerCase(Locale.ROOT)
                    .trim().equalsIgnoreCase("Ignition".toLowerCase(Locale.ROOT)
                            .trim())) {
                hold(notification_message, notification_type);
            } else {
                hold(notification_message, notification_type);
            }

        }

        if (Commonutils.isValidString(dataText) && dataText.contains("EndedRide")) {
            mPreferenceHelper.setIsShowRideEnded(true);

            // The toast is posted to the main looper because this callback does not run on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(getApplicationContext(), "Ride has ended", Toast.LENGTH_SHORT).show();
            });


            Intent intent = Commonutils.getUserBaseIntent(this);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; setFlags
            // also replaces any flags the base intent already carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Sends a broadcast with the refreshnotificationcount action so that listeners can redraw the
     * count that was just incremented.
     */
    private void refreshNotificationCount() {
        Intent intent = new Intent("refreshnotificationcount");
        sendBroadcast(intent);
    }

    public void startedLateOrEarlyNotification(String s, String alertType) {
        StartedLateOrEarlyNotificationManager notifier = new StartedLateOrEarlyNotificationManager(this);
        notifier.showStartedEarlyorLatePushNotification(alertType, s, this);
    }

    public void startedFromSourceNotification(String s, String alertType) {
        StartedFromSourceNotificationManager notifier = new StartedFromSourceNotificationManager(this);
        notifier.showStartedFromSourcePushNotification(alertType, s, this);
    }

    public void reachedToDestination(String s, String alerttype) {
        ReachedToDestinationNotificationManager notifier = new ReachedToDestinationNotificationManager(this);
        notifier.showReachedToDestinationPushNotification(alerttype, s, this);
    }


    public void overSpeeding(String s, String alertType) {
        OverSpeedingNotificationManager notifier = new OverSpeedingNotificationManager(this);
        notifier.showOverSpeedingPushNotification(alertType, s, this);
    }

    public void diversion(String s, String alertType) {
        DiversionNotificationManager notifier = new DiversionNotificationManager(this);
        notifier.showDiversionPushNotification(alertType, s, this);
    }

    /**
     * Unlike the other helpers, this passes the message before the type and adds the fixed text
     * Vehicle Notification.
     */
    public void hold(String s, String notificationType) {
        HoldNotificationManager notifier = new HoldNotificationManager(this);
        notifier.showHoldPushNotification(s, notificationType, this, "Vehicle Notification");
    }

    /**
     * Maps the payload's numeric code string to a label. Codes 1 to 6 and 8 have labels, and any
     * other value, such as 7, returns Trakom, which the dispatch treats like Hold. The caller
     * checks for null first, so a null code never reaches the switch.
     */
    private String getNotificationTypeString(String alertType) {

        String notification_tye = "Trakom";
        switch (alertType) {
            case "1":
                notification_tye = "Started Late Or Early";
                break;
            case "2":
                notification_tye = "Started From Source";
                break;
            case "3":
                notification_tye = "Reached To Destination";
                break;
            case "4":
                notification_tye = "Over Speeding";
                break;
            case "5":
                notification_tye = "Diversion";
                break;
            case "6":
                notification_tye = "Hold";
                break;
            case "8":
                notification_tye = "Ignition";
                break;
        }

        return notification_tye;

    }
}
