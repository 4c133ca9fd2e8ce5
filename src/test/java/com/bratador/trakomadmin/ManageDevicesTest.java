/*
 * Drives the admin's Manage Devices screens through the app harness. Each test logs in as the
 * admin and opens the menu entry, then works the allocation form, the device list or the release
 * list. It checks both what the screens show and what the Backend's data holds afterwards. The
 * helpers wait for a view and its adapter to exist before reading them, because the screens fill
 * their lists from requests that finish later. fill and select read the route spinners, so
 * openForm must run before them.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Backend;

/** Allocate a tracking device to routes, show and modify allocations, release a device. */
public class ManageDevicesTest extends AppHarness {
    /**
     * These are the route names exactly as the spinners' SchoolRoutePojo items report them; select
     * compares with equals, so any mismatch ends in its AssertionError.
     */
    private static final String ROUTE_2 = "Route 2 - Indiranagar", ROUTE_3 = "Route 3 - HSR Layout";

    /**
     * Returns the home activity right after the menu tap, without waiting; each caller waits for
     * the view it needs next.
     */
    private static MainTransportActivity manageDevices() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Manage Devices");
        return home;
    }

    /**
     * Waits until the upward spinner has an adapter, because select and offered call getAdapter on
     * it and read its count at once.
     */
    private static void openForm(MainTransportActivity home) {
        click(home, R.id.allocateBtn);
        waitFor("the routes", () -> home.findViewById(R.id.upWardRouteSpnr) != null
                && ((Spinner) home.findViewById(R.id.upWardRouteSpnr)).getAdapter() != null);
    }

    /**
     * Gives every field a valid value and the same password twice, so a test varies only the
     * password. Both spinners get route 2, which must still be offered upward or select throws.
     */
    private static void fill(MainTransportActivity home, String password) {
        type(home, R.id.driverNameEdt, "Mahesh Rao");
        type(home, R.id.busRegisterNoEdt, "KA05 XY 9876");
        type(home, R.id.phoneNoEdt, "9900112233");
        type(home, R.id.imeiEdt, "356938035643825");
        type(home, R.id.passwordEdt, password);
        type(home, R.id.confirmPasswordEdt, password);
        select(home.findViewById(R.id.upWardRouteSpnr), ROUTE_2);
        select(home.findViewById(R.id.downWardRouteSpnr), ROUTE_2);
    }

    /**
     * Scans the adapter's items in order and selects the first match. A route not in the adapter
     * fails the test at once instead of leaving the old selection in place.
     */
    private static void select(Spinner spinner, String route) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((SchoolRoutePojo) spinner.getAdapter().getItem(i)).getRouteName().equals(route)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(route + " is not in the spinner");
    }

    /** The route names a spinner shows (the others are hidden rows). */
    private static List<String> offered(MainTransportActivity home, int spinnerId) {
        // Builds each drop-down view fresh, with a null convertView, and collects its texts, so
        // the result follows what the list draws and not the adapter's item count.
        Spinner spinner = home.findViewById(spinnerId);
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) shown.addAll(texts(adapter.getDropDownView(i, null, spinner)));
        return shown;
    }

    private static void done(MainTransportActivity home) {
        // Fires the done item through the shadow's options menu, as a tap on the toolbar item
        // would.
        shadowOf(home).getOptionsMenu().performIdentifierAction(R.id.menu_done, 0);
    }

    /** Waits for the device list and returns it. */
    private static ListView devices(MainTransportActivity home) {
        // The list and its adapter arrive after a request, so both are checked before the caller
        // reads any rows.
        waitFor("the devices", () -> home.findViewById(R.id.showDeviceListView) != null
                && ((ListView) home.findViewById(R.id.showDeviceListView)).getAdapter() != null);
        return home.findViewById(R.id.showDeviceListView);
    }

    /** The row of the driver, as the list shows it. */
    private static View row(ListView list, String driver) {
        // Builds each row with no recycled view and matches on its first text, the driver's name.
        // Returns null when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).get(0).equals(driver)) return row;
        }
        return null;
    }

    @Test
    public void anAllocatedDeviceIsShownWithItsRoutesWhichAreNoLongerOffered() {
        MainTransportActivity home = manageDevices();
        openForm(home);
        // The two directions differ: route 3 is offered only downward, so the upward route picked
        // in fill has to be route 2.
        assertEquals(Arrays.asList("Select route", ROUTE_2), offered(home, R.id.upWardRouteSpnr));
        assertEquals(Arrays.asList("Select route", ROUTE_2, ROUTE_3), offered(home, R.id.downWardRouteSpnr));
        fill(home, "Driver@789");

        ((ViewPager) home.findViewById(R.id.deviceDtlsPager)).setCurrentItem(1);
        // On the pager's second page an extra trip is added through a dialog. Choosing the
        // direction loads that direction's routes, hence the looper idle before route 3 is
        // selected.
        click(home, R.id.addNewTripFAB);
        AlertDialog trip = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) trip.findViewById(R.id.directionDialogSpnr)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle(); // the direction's routes
        select(trip.findViewById(R.id.routeDialogSpnr), ROUTE_3);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Downward", ROUTE_3), texts(home.findViewById(R.id.additionalTripListView)));

        // Done asks for confirmation, and the positive answer sends the allocation. The screen
        // shown after success is recognised by its show button.
        done(home);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the allocation", () -> home.findViewById(R.id.showBtn) != null);
        assertEquals("Device allotted successfully", ShadowToast.getTextOfLatestToast());

        click(home, R.id.showBtn);
        // The row holds the name, the phone, the upward route and then the downward routes joined
        // by a comma, with the extra trip's route after the main one.
        assertEquals(Arrays.asList("Mahesh Rao", "9900112233", ROUTE_2, ROUTE_2 + "," + ROUTE_3, "MODIFY DEVICE"),
                texts(row(devices(home), "Mahesh Rao")));
        // Popping back returns to the device menu so the form opens afresh with reloaded routes.
        // Routes 2 and 3 are now taken, so both spinners offer only the placeholder.
        home.getSupportFragmentManager().popBackStackImmediate();
        openForm(home);
        assertEquals(Arrays.asList("Select route"), offered(home, R.id.upWardRouteSpnr));
        assertEquals(Arrays.asList("Select route"), offered(home, R.id.downWardRouteSpnr));
    }

    @Test
    public void aShortPasswordIsRefusedWithNothingSent() {
        MainTransportActivity home = manageDevices();
        openForm(home);
        // Seven characters, one short of the minimum of eight that the toast names.
        fill(home, "Drv@123");
        done(home);
        assertEquals("Password should contain minimum 8 characters!", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog is left showing, and the Backend still holds its two devices, so
        // nothing was sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, Backend.data().getAsJsonArray("devices").size());
    }

    @Test
    public void aModifiedDriverNameIsShownAndAFailedModifyLeavesNoProgress() {
        MainTransportActivity home = manageDevices();
        click(home, R.id.showBtn);
        // Modify opens the form prefilled. Waiting on the name field's text makes sure the
        // device's data has arrived before the field is edited.
        tapText(row(devices(home), "Suresh Gowda"), "MODIFY DEVICE");
        waitFor("the device", () -> home.findViewById(R.id.driverNameEdt) != null
                && "Suresh Gowda".equals(((EditText) home.findViewById(R.id.driverNameEdt)).getText().toString()));
        // The phone number is locked while modifying.
        assertFalse(home.findViewById(R.id.phoneNoEdt).isEnabled());
        type(home, R.id.driverNameEdt, "Suresh Gowda K");
        done(home);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the list", () -> home.findViewById(R.id.showDeviceListView) != null);
        assertEquals("Device modified successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Suresh Gowda K", "9845067890", "Route 4 - Whitefield", "Route 5 - Jayanagar", "MODIFY DEVICE"),
                texts(row(devices(home), "Suresh Gowda K")));

        tapText(row(devices(home), "Ramesh Kumar"), "MODIFY DEVICE");
        waitFor("the device", () -> home.findViewById(R.id.driverNameEdt) != null
                && "Ramesh Kumar".equals(((EditText) home.findViewById(R.id.driverNameEdt)).getText().toString()));
        // Expiring the sessions after the form has loaded makes the modify request fail. The
        // screen must then finish back to login with no progress dialog left showing.
        Backend.expireSessions();
        done(home);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the login screen", home::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        next(LoginActivity.class);
    }

    @Test
    public void aReleasedDeviceLeavesTheListAndFreesItsRoutes() {
        MainTransportActivity home = manageDevices();
        // Release lists the same devices with a release action on each row, and confirming it
        // removes the device.
        click(home, R.id.releaseBtn);
        tapText(row(devices(home), "Suresh Gowda"), "RELEASE DEVICE");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The wait ends when one of the two devices is left.
        waitFor("the reloaded list", () -> devices(home).getAdapter().getCount() == 1);
        assertEquals("Device released successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Ramesh Kumar", texts(devices(home).getAdapter().getView(0, null, devices(home))).get(0));
        // The released device's phone no longer appears in the Backend's devices.
        for (JsonElement d : Backend.data().getAsJsonArray("devices")) {
            assertFalse(d.getAsJsonObject().get("phone").getAsString().equals("9845067890"));
        }
        home.getSupportFragmentManager().popBackStackImmediate();
        // Its upward route is offered again.
        openForm(home);
        assertTrue(offered(home, R.id.upWardRouteSpnr).contains("Route 4 - Whitefield"));
    }
}
