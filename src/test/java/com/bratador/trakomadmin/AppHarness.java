package com.bratador.trakomadmin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.database.DatabaseClient;
import com.bratador.trakomadmin.others.sync.GenericAccountService;
import com.bratador.trakomadmin.others.sync.SyncService;
import com.bratador.trakomadmin.others.sync.SyncUtils;
import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import standin.nfc.NfcCard;

/**
 * Runs the app from its launcher against the backend stand-in (stubs/server), which the tests
 * reach through the hosts file given to the JVM. The app keeps singletons in static fields; each
 * test starts from fresh ones, as a new process would. All tests draw natively (real pixels, which
 * the face screens need), so they share one Robolectric sandbox and with it the one backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.RealTagTechnology.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
    public static final String ADMIN = "admin", ADMIN_PASSWORD = "Admin@123";
    public static final String FACE_ADMIN = "faceadmin", FACE_ADMIN_PASSWORD = "Face@123";

    private static final String[] SINGLETONS = {
            "models.PreferenceHelper", "others.app.ApplicationController", "others.database.DatabaseClient",
            "others.networking.ShowVolleyError", "others.networking.CustomVolleyRequestQueue",
            "others.networking.HttpsSSLConnection", "others.mqtt.MqttManager", "others.mqtt.MqttManagerUtils",
            "others.mqtt.MqttCallBack", "others.utils.TrakomLogger", "others.utils.ConnectionDetector",
            "others.sync.SyncUtils", "others.sync.SyncService", "others.helper.StudentFaceDbHelper",
            "presenters.FaceRecognizeAttendancePresenter", "others.managers.PendingIntents",
            "views.fragments.MenuFragment", "views.fragments.StopsFragment", "views.fragments.DeviceDtlsFragment"};

    private static java.lang.Process broker;
    private ServiceController<MqttService> mqttService;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
        // the phone has an NFC reader (NfcAdapter is there only with the feature)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        startBroker();
        // The host's part of binding Paho's MqttService, which Robolectric does not do itself.
        mqttService = Robolectric.buildService(MqttService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                mqttService.get().onBind(new Intent()));
    }

    /** The app's MQTT broker (broker.example:1884): Debian's mosquitto, unless one listens there already. */
    private static synchronized void startBroker() throws Exception {
        if (broker != null || listening()) return;
        broker = new ProcessBuilder("mosquitto", "-p", "1884").redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(50);
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 1884)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * What the system gives the process before any screen: the device's Android id, and the
     * Firebase init provider run (Robolectric creates declared providers only when asked).
     */
    @Before
    public void startDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, BuildConfig.APPLICATION_ID + ".firebaseinitprovider");
    }

    @After
    public void forgetSingletons() throws Exception {
        // The app's AsyncTasks (e.g. the MQTT subscriptions, 2 s apart) end within their test.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 600 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) Thread.sleep(50);
        // So do Paho's disconnects, which run on their own threads.
        for (int i = 0; i < 600 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("MQTT Disc")); i++) Thread.sleep(50);
        // Paho's clients hear their service through this process-wide broadcaster.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        mqttService.destroy();
        if (ApplicationController.getInstance() != null) {
            // A reply still under way would otherwise reach the next test's screens.
            ApplicationController.getInstance().getRequestQueue().cancelAll(request -> true);
            ApplicationController.getInstance().getRequestQueue().stop();
        }
        DatabaseClient.getInstance().getRDataBase().close();
        FirebaseApp.clearInstancesForTest();
        for (String name : SINGLETONS) {
            for (Field f : Class.forName("com.bratador.trakomadmin." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType() == String.class) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == boolean.class) f.setBoolean(null, false);
                else if (t == int.class) f.setInt(null, 0);
                else if (f.get(null) instanceof Collection) ((Collection<?>) f.get(null)).clear(); // as initialised
                else if (f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
                else if (!t.isPrimitive()) f.set(null, null);
            }
        }
    }

    /** Lets the main looper run until the condition holds (requests answer on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return launch(expected, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app from its launcher and logs in; returns the screen the login opened. */
    public static <T extends Activity> T logIn(String user, String password, boolean faceAdmin, Class<T> home) {
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.usernameEditText, user);
        type(login, R.id.passwordEditText, password);
        if (faceAdmin) click(login, R.id.faceLoginReq);
        click(login, R.id.loginBtn);
        waitFor("the login to finish", login::isFinishing);
        return next(home);
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void answerDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which));
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /** Taps the visible view showing the text (or the nearest clickable view around it). */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) fail("no \"" + text + "\" in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        tap(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The service the manifest declares for FCM's events (messages, new tokens), found as FCM finds it. */
    public static FirebaseMessagingService messagingService() {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        try {
            return (FirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A data message as the alert server sends it through FCM. */
    public static RemoteMessage alert(String type, String message) {
        return new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("NotificationType", type).addData("NotificationMessage", message).build();
    }

    /** The sync manager's part: binds the app's sync adapter service and starts a sync run on it. */
    public static void runSync() throws RemoteException {
        IBinder binder = Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter"));
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
            }
        }, SyncUtils.CONTENT_AUTHORITY, GenericAccountService.GetAccount(), new Bundle());
    }

    public static PreferenceHelper prefs() {
        return PreferenceHelper.getPref();
    }

    /**
     * Holds the card to the phone as the NFC service hands it to the activity that enabled foreground
     * dispatch: its PendingIntent, filled in with the tag, as ACTION_NDEF_DISCOVERED when a filter
     * takes the card's first record type, else ACTION_TAG_DISCOVERED, reaches onNewIntent.
     */
    public static void holdCard(Activity activity, NfcCard card) {
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        if (nfc.getEnabledActivity() != activity) fail("no foreground dispatch in " + activity);
        Tag tag = card.discover();
        NdefMessage message = Ndef.get(tag) == null ? null : Ndef.get(tag).getCachedNdefMessage();
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        if (message != null) {
            Intent ndef = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(message.getRecords()[0].toMimeType());
            for (IntentFilter f : nfc.getFilters()) if (f.match(null, ndef, false, "nfc") >= 0) intent = ndef;
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        }
        try {
            nfc.getIntent().send(activity, 0, intent.putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // an AsyncTask started here does its background work through the main looper
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, delivered);
        ShadowPausedAsyncTask.overrideExecutor(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's own shadow of BasicTagTechnology fakes connect() without telling the tag, so
     * Ndef and NdefFormatable refuse to write ("Call connect() first!"): this empty one lets the
     * framework's code talk to the tag's service.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class RealTagTechnology {
    }
}
