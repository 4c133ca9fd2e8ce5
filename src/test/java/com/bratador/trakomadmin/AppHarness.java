package com.bratador.trakomadmin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import androidx.appcompat.app.AlertDialog;

import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.database.DatabaseClient;
import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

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

/**
 * Runs the app from its launcher against the backend stand-in (stubs/server), which the tests
 * reach through the hosts file given to the JVM. The app keeps singletons in static fields; each
 * test starts from fresh ones, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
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

    private static Process broker;
    private ServiceController<MqttService> mqttService;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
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

    @After
    public void forgetSingletons() throws Exception {
        // The app's AsyncTasks (e.g. the MQTT subscriptions, 2 s apart) end within their test.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 600 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) Thread.sleep(50);
        // Paho's clients hear their service through this process-wide broadcaster.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        mqttService.destroy();
        if (ApplicationController.getInstance() != null) {
            ApplicationController.getInstance().getRequestQueue().stop();
        }
        DatabaseClient.getInstance().getRDataBase().close();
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
        long end = System.currentTimeMillis() + 15000;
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

    /** Taps the view showing the text (or the nearest clickable view around it). */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) fail("no \"" + text + "\" in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        tap(view);
    }

    private static View find(View view, String text) {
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

    public static PreferenceHelper prefs() {
        return PreferenceHelper.getPref();
    }
}
