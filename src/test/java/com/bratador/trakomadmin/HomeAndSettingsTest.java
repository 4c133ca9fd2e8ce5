/*
 * Logs in as the plain admin and checks the MainTransportActivity home: a tile swaps a fragment
 * into containerFrame and sets the toolbar title, the history action lists notifications, and the
 * settings menu leads to alert settings, SMS templates and the about screen. Each test starts from
 * its own login, and openSettings adds the menu step and waits for the settings view. Server-side
 * effects are read back from Backend's JSON data. One test first places a version-3 database file
 * on disk to check that history still loads once the app opens it.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import com.bratador.trakomadmin.others.database.Database;
import com.bratador.trakomadmin.views.activities.AboutUsActivity;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.fragments.NoticeBoardFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The home menu, notification history and the settings screens. */
public class HomeAndSettingsTest extends AppHarness {

    /**
     * The shared first step for the settings tests; the configure button appearing is the sign
     * that the settings view is in place.
     */
    private MainTransportActivity openSettings() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        waitFor("settings", () -> home.findViewById(R.id.configureBtn) != null);
        assertEquals("Settings", home.toolbar.getTitle().toString());
        return home;
    }

    @Test
    public void aTileOpensItsScreenUnderItsTitle() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Notice Board");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.containerFrame) instanceof NoticeBoardFragment);
        assertEquals("Notice Board", home.toolbar.getTitle().toString());
    }

    @Test
    public void historyListsTheRecentNotificationsNewestFirst() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        // History is reached through the menu item's action view, so that view is clicked directly
        // rather than through clickMenuItem.
        shadowOf(home).getOptionsMenu().findItem(R.id.menu_history).getActionView().performClick();
        // Both the list view and its adapter must exist; waiting for the view alone could read the
        // list before its adapter is set.
        waitFor("the history", () -> home.findViewById(R.id.historyListView) != null
                && ((android.widget.ListView) home.findViewById(R.id.historyListView)).getAdapter() != null);
        List<String> shown = texts(home.findViewById(R.id.historyListView));
        // Newest first means the most recent notification title must lead the list.
        assertEquals("Started From Source", shown.get(0));
        assertTrue(shown.contains("Route 1 - BTM Layout (Pick-Up) started from BTM Layout Bus Stand."));
        assertTrue(shown.contains("Over Speeding"));
        // No shown text may mention Ejipura; joining the rows with | checks all of them in one
        // string.
        assertFalse(String.join("|", shown).contains("Ejipura"));
        assertEquals("Notification History", home.toolbar.getTitle().toString());
    }

    @Test
    public void historyIsKeptInTheDatabaseAnEarlierVersionLeft() {
        // An earlier version of the app left its database at version 3, with its old table.
        File path = RuntimeEnvironment.getApplication().getDatabasePath(Database.DATABASE_NAME);
        // Creates the databases directory, which need not exist before the app has opened any
        // database.
        path.getParentFile().mkdirs();
        SQLiteDatabase earlier = SQLiteDatabase.openOrCreateDatabase(path, null);
        earlier.execSQL("CREATE TABLE employee_history(notification_id INTEGER PRIMARY KEY)");
        // The user version is set to 3 and the file is closed before login, so the app opens an
        // existing database instead of creating one, and history must still load from it.
        earlier.setVersion(3);
        earlier.close();
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        shadowOf(home).getOptionsMenu().findItem(R.id.menu_history).getActionView().performClick();
        waitFor("the history", () -> home.findViewById(R.id.historyListView) != null
                && ((android.widget.ListView) home.findViewById(R.id.historyListView)).getAdapter() != null);
        assertTrue(texts(home.findViewById(R.id.historyListView)).contains("Over Speeding"));
    }

    @Test
    public void aSubmittedAlertSettingIsWhatTheNextLoadShows() {
        MainTransportActivity home = openSettings();
        click(home, R.id.configureBtn);
        // The spinner must first show the server's current 50 km/h, so that reading 70 km/h after
        // the reload proves a full round trip.
        waitFor("the settings to load", () -> home.findViewById(R.id.busSpeedLimitSpnr) != null
                && "50 km/h".equals(((Spinner) home.findViewById(R.id.busSpeedLimitSpnr)).getSelectedItem()));
        ((Spinner) home.findViewById(R.id.busSpeedLimitSpnr)).setSelection(4);
        click(home, R.id.submitBtn);
        waitFor("the answer", () -> "Alert setting has been successfully changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SpeedLimit=70", speedLimitOnServer());
        // Pops the alert screen off the back stack so configureBtn is back in view for the reload.
        home.getSupportFragmentManager().popBackStackImmediate();
        click(home, R.id.configureBtn);
        waitFor("the settings to reload", () -> "70 km/h".equals(((Spinner) home.findViewById(R.id.busSpeedLimitSpnr)).getSelectedItem()));
    }

    private static String speedLimitOnServer() {
        // Scans Backend's alertSettings array for the SpeedLimit key; if it is absent, null is
        // returned and the equality check fails.
        for (com.google.gson.JsonElement e : standin.backend.Backend.data().getAsJsonArray("alertSettings")) {
            if (e.getAsJsonObject().get("key").getAsString().equals("SpeedLimit")) return "SpeedLimit=" + e.getAsJsonObject().get("value").getAsString();
        }
        return null;
    }

    @Test
    public void smsTemplatesAreListedWithTheirState() {
        MainTransportActivity home = openSettings();
        click(home, R.id.smsTemplatesBtn);
        waitFor("the templates", () -> home.findViewById(R.id.smsTemplatesListView) != null
                && ((android.widget.ListView) home.findViewById(R.id.smsTemplatesListView)).getAdapter() != null);
        android.widget.ListView list = home.findViewById(R.id.smsTemplatesListView);
        // Five templates are expected; row 0 must show the name, the state and the body in that
        // order.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(Arrays.asList("TRIP_STARTED", "Enabled", "Dear Parent, bus {RouteName} has started from {Source} at {Time}."),
                texts(list.getAdapter().getView(0, null, list)));
        // Row 4, the last of the five, must show the Disabled state.
        assertTrue(texts(list.getAdapter().getView(4, null, list)).contains("Disabled"));
    }

    @Test
    public void aboutUsShowsTheVersionAndDialsTheContact() {
        MainTransportActivity home = openSettings();
        click(home, R.id.aboutUsBtn);
        AboutUsActivity about = next(AboutUsActivity.class);
        // The version line is built from BuildConfig.VERSION_NAME, so this check still holds when
        // the version name changes.
        assertTrue(texts(about.getWindow().getDecorView()).contains("Version " + BuildConfig.VERSION_NAME));
        click(about, R.id.contact1Tv);
        // The contact tap must start an ACTION_DIAL intent with the number as a tel: URI, which
        // opens the dialer rather than placing a call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+918040001001", dial.getData().toString());
    }
}
