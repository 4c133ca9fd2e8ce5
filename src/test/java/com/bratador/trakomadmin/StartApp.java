package com.bratador.trakomadmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bratador.trakomadmin.others.sync.GenericAccountService;
import com.bratador.trakomadmin.others.sync.SyncUtils;
import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.nfc.NfcCard;
import standin.backend.Backend;
import standin.backend.BusDevices;

/**
 * The app's start, with Robolectric as its host (not part of the test run; see the README):
 * opens the launcher as a user does, logs in when -Dstart.user and -Dstart.password are given
 * (-Dstart.face=true ticks the face login box), then taps the texts of -Dstart.taps in turn
 * (separated by ";"); "[card]" holds an NFC card (the stand-in standin.nfc.NfcCard, blank at first, the
 * same card each time) to the phone. Prints the texts of the screen it reaches (the dialog on top,
 * if one is open) and saves it as target/screen.png.
 * The system's part: started services and requested syncs are run; -Dstart.token is the push token FCM hands the app
 * before it starts; -Dstart.push="type:message" is an alert FCM delivers after the login (the
 * notification is printed, and a tap on its title taps it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        String token = System.getProperty("start.token");
        if (token != null) messagingService().onNewToken(token);
        // The device has been up for a while (the app starts its sync service at most every 5 s of
        // uptime), and the user has allowed the camera and photos (asked for by the face screens).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        BusDevices.start(); // the tracking devices on the buses publish their positions
        Activity screen = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        screen = opened(screen);
        String user = System.getProperty("start.user");
        if (user != null && screen instanceof LoginActivity) {
            type(screen, R.id.usernameEditText, user);
            type(screen, R.id.passwordEditText, System.getProperty("start.password", ""));
            if (Boolean.getBoolean("start.face")) click(screen, R.id.faceLoginReq);
            click(screen, R.id.loginBtn);
            screen = opened(screen);
        }
        String push = System.getProperty("start.push");
        if (push != null) {
            messagingService().onMessageReceived(alert(push.substring(0, push.indexOf(':')), push.substring(push.indexOf(':') + 1)));
            screen = opened(screen);
        }
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("== notification [" + n.getChannelId() + "] " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
        }
        NfcCard card = new NfcCard((byte) 4, (byte) 0x5A, (byte) 0x31, (byte) 0x7C);
        for (String text : System.getProperty("start.taps", "").split(";")) {
            if (text.isEmpty()) continue;
            Notification tapped = null;
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (text.equals(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))) tapped = n;
            }
            if (tapped != null) tapped.contentIntent.send();
            else if (text.equals("[card]")) holdCard(screen, card);
            else tapText(top(screen), text);
            screen = opened(screen);
        }
        JsonObject devices = Backend.data().getAsJsonObject("loginDetails");
        if (devices.size() > 0) System.out.println("== device details on the server: " + devices);
        View root = top(screen);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The window on top: the dialog shown last while it is open, else the activity's. */
    private static View top(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private static int syncRequests;

    /**
     * Lets the app work for a while, starting the (declared) services it asks for and running the
     * syncs it requests, as the system would, then follows it to the activity it opened, if any.
     */
    private static Activity opened(Activity current) throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's clock runs too
            for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(s, 0) == null) continue;
                Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
            }
            ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(GenericAccountService.GetAccount(), SyncUtils.CONTENT_AUTHORITY);
            if (sync != null && sync.syncRequests > syncRequests) {
                syncRequests = sync.syncRequests;
                runSync();
            }
            Thread.sleep(50);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return current; // none, or a system screen
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return opened(Robolectric.buildActivity(next, intent).setup().get());
    }
}
