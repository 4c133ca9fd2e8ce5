/*
 * Opens Manage Rides as the admin and checks the day's trip list, its search and direction
 * filters, and the start-ride flow through the confirmation screen. The activity and the rides
 * list are kept in fields that openRides sets once the list's adapter exists. rows and the tests
 * read those fields, so openRides must run first. The second test reaches into the confirmation
 * screen's presenter by reflection, stops its timed polling and drives each status step itself.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bratador.trakomadmin.presenters.RidesStatusPresenter;
import com.bratador.trakomadmin.views.activities.ConfirmRidesStatusActivity;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Backend;

/** Today's trips, starting or ending one and watching its confirmation. */
public class ManageRidesTest extends AppHarness {

    private MainTransportActivity home;
    private ListView list;

    private void openRides() {
        home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Manage Rides");
        // The assignment inside the condition keeps the list once it exists, so later waits and
        // rows read the same ListView.
        waitFor("the rides", () -> (list = home.findViewById(R.id.ridesListView)) != null && list.getAdapter() != null);
    }

    /** Each shown row as "route | Pick-Up or Drop | Start Ride or End Ride". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Keeps only the first, second and last text of each row. For example, texts route,
        // direction, time and button become "route | direction | button", and the middle texts are
        // dropped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            rows.add(row.get(0) + " | " + row.get(1) + " | " + row.get(row.size() - 1));
        }
        return rows;
    }

    @Test
    public void theListShowsTodaysTripsWithStartOrEndAndItsFiltersNarrowIt() {
        openRides();
        // toolbar is read straight from the activity's field.
        assertEquals("Manage Rides", home.toolbar.getTitle().toString());
        assertEquals(Arrays.asList(
                "Route 1 - BTM Layout | Pick-Up | End Ride", "Route 1 - BTM Layout | Drop | Start Ride",
                "Route 2 - Indiranagar | Pick-Up | Start Ride", "Route 2 - Indiranagar | Drop | Start Ride",
                "Route 3 - HSR Layout | Pick-Up | Start Ride", "Route 3 - HSR Layout | Drop | End Ride",
                "Route 4 - Whitefield | Pick-Up | End Ride", "Route 5 - Jayanagar | Drop | Start Ride"), rows());

        // The search view is the action view of the options menu's search item. setQuery is called
        // without submitting, so the list must filter as the text changes.
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.search_bar).getActionView();
        search.setQuery("hsr", false);
        // Two of the eight rows match "hsr", one for each direction, which shows the match ignores
        // case.
        waitFor("the search", () -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Route 3 - HSR Layout | Pick-Up | Start Ride", "Route 3 - HSR Layout | Drop | End Ride"), rows());
        search.setQuery("", false);
        waitFor("the search to clear", () -> list.getAdapter().getCount() == 8);

        // The Drop filter keeps the four Drop rows in their original order.
        click(home, R.id.radioButtonDrop);
        assertEquals(Arrays.asList(
                "Route 1 - BTM Layout | Drop | Start Ride", "Route 2 - Indiranagar | Drop | Start Ride",
                "Route 3 - HSR Layout | Drop | End Ride", "Route 5 - Jayanagar | Drop | Start Ride"), rows());
        click(home, R.id.radioButtonAll);
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    public void aStartedRideIsConfirmedStepByStepAndAStaleStartIsRefused() throws Exception {
        openRides();
        // Child 1 is the second row drawn, route 1's Drop row, which offers Start Ride.
        tapText(list.getChildAt(1), "Start Ride");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive answer sends the start. Success then starts the confirmation activity,
        // which is checked through its intent extras.
        waitFor("the confirmation screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("START", started.getStringExtra("toggleType"));
        String rideId = started.getStringExtra("rideId");

        // The screen polls at once, then every 10 s: the test stops that loop and polls in its place.
        ConfirmRidesStatusActivity confirm = next(ConfirmRidesStatusActivity.class);
        View connecting = confirm.findViewById(R.id.connectingDeviceTv), waiting = confirm.findViewById(R.id.waitingTripTv),
                confirmed = confirm.findViewById(R.id.confirmRidingTv);
        // The first step must reach full alpha before polling is stopped, so the immediate first
        // poll has already landed.
        waitFor("connecting", () -> connecting.getAlpha() == 1f);
        RidesStatusPresenter poll = (RidesStatusPresenter) field(confirm, "ridesStatusPresenter");
        poll.stopStatusThread();
        // Only the first step is at full alpha; the other two stay dimmed at 0.3.
        assertEquals(Arrays.asList(1f, 0.3f, 0.3f), Arrays.asList(connecting.getAlpha(), waiting.getAlpha(), confirmed.getAlpha()));
        // Each manual poll moves the status one step further here: this one lights waiting, and
        // the next one lights confirmed.
        poll.getRideStatus(rideId);
        waitFor("waiting", () -> waiting.getAlpha() == 1f);
        assertEquals(0.3f, confirmed.getAlpha(), 0);
        poll.getRideStatus(rideId);
        waitFor("confirmed", () -> confirmed.getAlpha() == 1f);
        assertEquals("Start Ride", ((Toolbar) confirm.findViewById(R.id.tool_bar_other)).getTitle().toString());
        click(confirm, R.id.OkBtn);
        assertTrue(confirm.isFinishing());

        // The list behind has not reloaded yet: its Start is refused by the server.
        tapText(list.getChildAt(1), "Start Ride");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the refusal", () -> "Route 1 - BTM Layout (Drop) is already running".equals(ShadowToast.getTextOfLatestToast()));
        // A null next activity shows that the refused start opened no confirmation screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Back in front, the list reloads and shows the ride running.
        Fragment rides = home.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
        // Capping the fragment at STARTED and then raising it to RESUMED makes it pause and
        // resume, as when it comes back in front, and that resume triggers the reload.
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(rides, Lifecycle.State.STARTED).commitNow();
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(rides, Lifecycle.State.RESUMED).commitNow();
        waitFor("the reload", () -> rows().get(1).equals("Route 1 - BTM Layout | Drop | End Ride"));
        assertTrue(runningOnServer("5002"));
    }

    /**
     * Reads a private field declared on the object's own class only; getDeclaredField throws if
     * the field is declared on a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Returns the running flag of the trip whose id matches, and false when no trip has that id.
     */
    private static boolean runningOnServer(String tripId) {
        for (com.google.gson.JsonElement e : Backend.data().getAsJsonArray("trips")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(tripId)) return e.getAsJsonObject().get("running").getAsBoolean();
        }
        return false;
    }
}
