package com.bratador.trakomadmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.backend.BusDevices;

/**
 * The app's start, with Robolectric as its host (not part of the test run; see the README):
 * opens the launcher as a user does, logs in when -Dstart.user and -Dstart.password are given
 * (-Dstart.face=true ticks the face login box), then taps the texts of -Dstart.taps in turn
 * (separated by ";"). Prints the texts of the screen it reaches and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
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
        for (String text : System.getProperty("start.taps", "").split(";")) {
            if (text.isEmpty()) continue;
            tapText(screen.getWindow().getDecorView(), text);
            screen = opened(screen);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets the app work for a while, then follows it to the activity it opened, if any. */
    private static Activity opened(Activity current) throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's clock keeps pace
            Thread.sleep(50);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return current;
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return opened(Robolectric.buildActivity(next, intent).setup().get());
    }
}
