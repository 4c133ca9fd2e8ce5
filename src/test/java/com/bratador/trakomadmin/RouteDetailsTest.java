/*
 * Exercises the Route Details screen: the route list with its toolbar search, and one route's plan
 * on the map with its path and stop markers. openRoutes logs in, taps the menu tile and waits for
 * the list's adapter. names and texts read rows by asking the adapter for fresh views, so they
 * also cover rows that are not on screen. The map checks read private fields of RoutePathFragment
 * and GoogleMap through field, and pressBack drives the way back step by step.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.fragments.MenuFragment;
import com.bratador.trakomadmin.views.fragments.RoutePathFragment;
import com.bratador.trakomadmin.views.fragments.RoutesDtlsFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The route list and a route's plan on the map. */
public class RouteDetailsTest extends AppHarness {

    private MainTransportActivity openRoutes() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Route Details");
        waitFor("the routes", () -> routes(home).getAdapter() != null);
        return home;
    }

    private static ListView routes(MainTransportActivity home) {
        return home.findViewById(R.id.routesListView);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each row is built with getView(i, null, list), so no recycled view is reused and every
        // adapter row counts, not only the attached children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.routeNameTv)).getText().toString());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> owner, Object of, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(MainTransportActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
    }

    private static void pressBack(MainTransportActivity home) {
        // Both the down and the up event are sent because back is acted on at key up; the wait
        // then lasts until the previous fragment is in the container with its view made.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("the screen before", () -> shown(home) != null && shown(home).getView() != null);
    }

    @Test
    public void theListShowsTheSchoolsRoutesAndTheSearchNarrowsIt() {
        MainTransportActivity home = openRoutes();
        assertEquals(List.of("Route 1 - BTM Layout", "Route 2 - Indiranagar", "Route 3 - HSR Layout",
                "Route 4 - Whitefield", "Route 5 - Jayanagar"), names(routes(home)));
        // The first row shows the route name, its source, its destination, the schedule and the
        // View Map link.
        assertEquals(List.of("Route 1 - BTM Layout", "BTM Layout Bus Stand", "Green Valley Public School",
                "Schedule At: 07:00 AM - 04:20 PM", "View Map"), texts(routes(home).getAdapter().getView(0, null, routes(home))));
        MenuItem search = home.toolbar.getMenu().findItem(R.id.search_bar);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("layout", false);
        waitFor("the search", () -> routes(home).getAdapter().getCount() == 2);
        assertEquals(List.of("Route 1 - BTM Layout", "Route 3 - HSR Layout"), names(routes(home)));
        ((SearchView) search.getActionView()).setQuery("", false);
        // An empty query brings back all five rows.
        waitFor("the whole list again", () -> routes(home).getAdapter().getCount() == 5);
    }

    @Test
    public void aRoutesMapShowsItsPathAndStopsAndBackLeadsHome() {
        MainTransportActivity home = openRoutes();
        // View Map on the first row opens Route 1's plan in the container frame.
        tap(routes(home).getAdapter().getView(0, null, routes(home)).findViewById(R.id.viewMapTv));
        waitFor("the route plan", () -> shown(home) instanceof RoutePathFragment);
        RoutePathFragment plan = (RoutePathFragment) shown(home);
        // The map gets ready asynchronously, so the wait lasts until mMap exists, GoogleMap's
        // polylines list has a line and the fragment's hashMap of markers is filled.
        waitFor("the path and the stops", () -> field(RoutePathFragment.class, plan, "mMap") != null
                && !RouteDetailsTest.<List<Polyline>>field(GoogleMap.class, field(RoutePathFragment.class, plan, "mMap"), "polylines").isEmpty()
                && !RouteDetailsTest.<Map<Integer, Marker>>field(RoutePathFragment.class, plan, "hashMap").isEmpty());
        assertEquals("Route Plan-Route 1 - BTM Layout", home.toolbar.getTitle().toString());
        List<Polyline> lines = field(GoogleMap.class, field(RoutePathFragment.class, plan, "mMap"), "polylines");
        // Route 1's path is drawn with 12 points, starting at latitude 12.9166.
        assertEquals(12, lines.get(0).getPoints().size());
        assertEquals(12.9166, lines.get(0).getPoints().get(0).latitude, 1e-9);
        List<String> markers = new ArrayList<>();
        for (Marker m : RouteDetailsTest.<Map<Integer, Marker>>field(RoutePathFragment.class, plan, "hashMap").values()) {
            markers.add(m.getTitle() + ": " + m.getSnippet());
        }
        // The expected markers are the source, four stoppages and the destination, each read as
        // title, colon, snippet.
        assertEquals(List.of("Source: BTM Layout Bus Stand", "Stoppage: 16th Main, BTM 2nd Stage, Bengaluru",
                "Stoppage: Hosur Road, Silk Board, Bengaluru", "Stoppage: Madiwala, 1st Cross, Bengaluru",
                "Stoppage: Sarjapur Road, John Nagar, Bengaluru", "Destination: Green Valley Public School"), markers);

        pressBack(home);
        // The first back returns to the route list, whose adapter is set again before the second
        // back goes to the menu.
        assertTrue(shown(home) instanceof RoutesDtlsFragment);
        waitFor("the routes", () -> routes(home).getAdapter() != null);
        pressBack(home);
        assertTrue(shown(home) instanceof MenuFragment);
    }
}
