/*
 * Covers the login session from start to end: the splash's choice between the login screen and the
 * home, the two kinds of admin login, refused logins, logout from either home, and a session the
 * server expires. The tests act through the harness's launch, next, type and click, then check the
 * stored preferences, the latest toast and which activity opens next.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;
import com.bratador.trakomadmin.views.activities.face.FaceAdminActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;

import java.util.Arrays;

import standin.backend.Backend;

/** Launch, log in, log out, session expiry. */
public class SessionTest extends AppHarness {

    @Test
    public void launchOpensLoginWithoutAStoredLoginAndTheHomeWithOne() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        assertNotEquals(ADMIN_PASSWORD, prefs().getPassword()); // the password itself is not kept
        // Finishing the home and launching the splash again checks that the stored login alone
        // leads to the home, with no login screen in between.
        home.finish();
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        next(MainTransportActivity.class);
    }

    @Test
    public void transportAdminSeesTheSixTilesUnderTheSchoolName() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        assertEquals("Green Valley Public School", home.toolbar.getTitle().toString());
        // The transport admin's menu shows exactly these six tiles, in this order.
        assertEquals(Arrays.asList("Trace Bus", "Manage Rides", "Notice Board", "Route Details", "Manage Devices",
                "NFC Registration"), texts(home.findViewById(R.id.Menu_Recyclerview)));
        assertTrue(prefs().isLoggedIn());
    }

    @Test
    public void faceAdminLoginOpensTheFaceHome() {
        logIn(FACE_ADMIN, FACE_ADMIN_PASSWORD, true, FaceAdminActivity.class);
        // Face admin logins are recorded under their own flag.
        assertTrue(prefs().isLoggedFaceAdmin());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.usernameEditText, ADMIN);
        type(login, R.id.passwordEditText, "wrong");
        click(login, R.id.loginBtn);
        // The refusal comes only after the server answers, so the test waits for a toast; a login
        // screen that is not finishing means it stays open.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.invalid_username_or_password), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(prefs().isLoggedIn());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.usernameEditText, ADMIN);
        click(login, R.id.loginBtn);
        // No wait is needed: with the password empty the toast appears on the click itself, and
        // Backend.hasSession stays false, so no login reached the server.
        assertEquals(login.getString(R.string.enter_username_and_password), ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.hasSession("1"));
    }

    @Test
    public void logoutFromSettingsClearsTheLoginAndOpensTheLoginScreen() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        waitFor("settings", () -> home.findViewById(R.id.logoutBtn) != null);
        click(home, R.id.logoutBtn);
        // The positive button confirms the logout dialog; only after that are the login flag and
        // the school id cleared.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().isLoggedIn());
        assertNull(prefs().getSchoolId());
        next(LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutFromTheFaceAdminMenuClearsTheLogin() {
        FaceAdminActivity home = logIn(FACE_ADMIN, FACE_ADMIN_PASSWORD, true, FaceAdminActivity.class);
        // The logout item is handed straight to onOptionsItemSelected instead of being clicked
        // through the menu.
        home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.logout_btn));
        assertFalse(prefs().isLoggedIn());
        next(LoginActivity.class);
    }

    @Test
    public void anExpiredSessionLogsOutThroughTheHome() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        // Once sessions are expired, opening Manage Rides makes a refused server call, and the
        // home is expected to finish, clear the login and open the login screen.
        Backend.expireSessions();
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Manage Rides");
        waitFor("the login screen", home::isFinishing);
        assertFalse(prefs().isLoggedIn());
        next(LoginActivity.class);
    }
}
