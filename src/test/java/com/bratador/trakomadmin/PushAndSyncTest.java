/*
 * Drives the logged-in app through incoming push messages, push-token changes and sync runs, then
 * checks what each one leaves behind: posted notifications, the menu's bell count, stored
 * preferences, the records the backend holds and the local face database. Each test logs in
 * through the harness and feeds the messaging service directly, as the push system would. It then
 * idles the main looper or waits on a condition before asserting. posted reads the notifications
 * back, and runStarted runs a service the app asked to start, so it must be called after the
 * action that started it.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bratador.trakomadmin.others.database.DatabaseClient;
import com.bratador.trakomadmin.others.gcm.DeviceDtlsSyncService;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.sync.GenericAccountService;
import com.bratador.trakomadmin.others.sync.SyncUtils;
import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;
import com.bratador.trakomadmin.views.activities.face.FaceAdminActivity;
import com.bratador.trakomadmin.views.fragments.ManageRidesFragment;
import com.bratador.trakomadmin.views.fragments.MenuFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.Backend;

/** Alert pushes, the push token's registration, the periodic sync. */
public class PushAndSyncTest extends AppHarness {

    /**
     * Returns the notifications currently posted, as Robolectric's shadow NotificationManager
     * records them; callers call it again after each action instead of keeping the list.
     */
    static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** Runs the service of that class the app started, as the system would. */
    static void runStarted(Class<? extends Service> service) {
        Intent intent;
        // Each pass takes one intent off the started-service queue, so intents for other services
        // started earlier are dropped; if the queue runs dry first, assertNotNull fails with the
        // service's name rather than a NullPointerException on getComponent.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(service.getSimpleName() + " was not started", intent);
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        // create then startCommand with flags 0 and start id 1 runs onCreate and one
        // onStartCommand, the order the system uses for a first start.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    @Test
    public void anOverSpeedingAlertRaisesTheBellAndItsTapOpensManageRides() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        messagingService().onMessageReceived(alert("4", "KA-01-F-1234 ran at 72 km/h on Route 1"));
        // Idling runs the work the message handler posted to the main thread, so the bell count
        // and the notification exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The bell is the action view of menu_history, and its txtCount shows the unread count, so
        // one alert reads "1".
        TextView bell = shadowOf(home).getOptionsMenu().findItem(R.id.menu_history).getActionView().findViewById(R.id.txtCount);
        assertEquals("1", bell.getText().toString());
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("over_speeding", n.getChannelId());
        assertEquals("Over Speeding", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("KA-01-F-1234 ran at 72 km/h on Route 1", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap: the home is singleTop and on top, so it gets the intent anew.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainTransportActivity.class.getName(), tap.getComponent().getClassName());
        // The saved intent goes to the existing instance through onNewIntent rather than to a
        // newly built activity, so the switch to Manage Rides must be handled there.
        new Instrumentation().callActivityOnNewIntent(home, tap);
        waitFor("Manage Rides", () -> home.getSupportFragmentManager().findFragmentById(R.id.containerFrame) instanceof ManageRidesFragment);
        assertEquals("Manage Rides", home.toolbar.getTitle().toString());
    }

    @Test
    public void loggedOutAnAlertShowsNothingAndOpensNothing() {
        // Launching the splash with no stored login ends on the login screen, so the alert below
        // arrives while logged out.
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        next(LoginActivity.class);
        messagingService().onMessageReceived(alert("3", "Route 1 EndedRide at Green Valley Public School"));
        shadowOf(Looper.getMainLooper()).idle();
        // None of the alert's effects may appear: no notification, no count in MenuFragment's
        // static counter, no ride-ended flag and no started activity.
        assertTrue(posted().isEmpty());
        assertEquals(0, MenuFragment.sNotificationCount);
        assertFalse(prefs().getIsShowRideEnded());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theDeviceTokenIsRegisteredAtLoginAndAgainWhenItChanges() {
        // FCM hands the app its token at the first start, before anyone logs in.
        messagingService().onNewToken("fcm-token-1");
        // The token arrived before anyone logged in, so the registration is expected to start only
        // with this login.
        logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        runStarted(DeviceDtlsSyncService.class);
        waitFor("the device details to be saved", () -> prefs().isDeviceDetailsSynced());
        JsonObject saved = Backend.data().getAsJsonObject("loginDetails");
        // One entry under loginDetails, the admin's, holding the token and the device's IMEI.
        assertEquals(1, saved.size());
        assertEquals("fcm-token-1", saved.getAsJsonObject("admin").get("FcmToken").getAsString());
        assertEquals("5e1f0a2b3c4d5e6f", saved.getAsJsonObject("admin").get("IMEI").getAsString());

        messagingService().onNewToken("fcm-token-2");
        // A new token clears the synced flag at once, before any service runs, which marks the
        // details as needing another upload.
        assertFalse(prefs().isDeviceDetailsSynced());
        runStarted(DeviceDtlsSyncService.class);
        waitFor("the new token to be saved", () -> prefs().isDeviceDetailsSynced());
        saved = Backend.data().getAsJsonObject("loginDetails");
        // Still one entry: the second upload replaces the admin's record instead of adding a
        // second one.
        assertEquals(1, saved.size());
        assertEquals("fcm-token-2", saved.getAsJsonObject("admin").get("FcmToken").getAsString());
    }

    @Test
    public void aSyncRunPullsTheFaceRecordsForTheFaceAdmin() throws Exception {
        logIn(FACE_ADMIN, FACE_ADMIN_PASSWORD, true, FaceAdminActivity.class);
        Account account = GenericAccountService.GetAccount();
        // Logging in registers a periodic sync for the account and authority with a period of 300
        // seconds, i.e. five minutes.
        assertEquals(300, ContentResolver.getPeriodicSyncs(account, SyncUtils.CONTENT_AUTHORITY).get(0).period);
        assertTrue(StudentFaceDbHelper.getInstance().getAllRegisteredFaceRecStudents().isEmpty());

        // The sync manager binds the adapter's service (its adapter fetches once as it is made)...
        runSync();
        waitFor("the first fetch", () -> StudentFaceDbHelper.getInstance().getAllRegisteredFaceRecStudents().size() == 2);
        // Deleting school 1's students means the next wait can pass only if the later sync fetches
        // the records again.
        DatabaseClient.getInstance().getRDataBase().studentDao().deleteAllStudentBySchoolId(1);
        // ...and a later sync run fetches them again.
        runSync();
        waitFor("the face records", () -> StudentFaceDbHelper.getInstance().getAllRegisteredFaceRecStudents().size() == 2);
    }
}
