/*
 * Tests the Trace Bus screen: its live tab of running buses, its all-day tab of every vehicle, one
 * bus's stops screen, and how tracking holds up across a turn, a trip to the background and an
 * expired session. Positions reach the maps over MQTT on channels such as trakom/1/route/101. The
 * tests read the map fragments' private markerHashMap and mMap through the reflective field
 * helper, where the markers are keyed by channel. Work the app schedules on delays or timers runs
 * only while passTime moves the main looper's clock, and driveRoute1ToMadiwalaMarket publishes a
 * position as a bus's device would.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.mqtt.MqttManager;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.fragments.LiveTraceFleetBusMapFragment;
import com.bratador.trakomadmin.views.fragments.StopsFragment;
import com.bratador.trakomadmin.views.fragments.TraceBusAllTimeMapFragment;
import com.bratador.trakomadmin.views.fragments.TraceBusViewPagerFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonElement;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import standin.backend.BusDevices;

/** The live map of the running buses, all vehicles 24x7, one bus's stops and route. */
public class TraceBusTest extends AppHarness {

    @Test
    public void theLiveTabShowsEachRunningBusAndMovesItsMarkerToAPublishedPosition() throws Exception {
        LiveTraceFleetBusMapFragment live = openLiveTab();
        // markerHashMap maps each bus's MQTT channel to its model and its marker; copying titles
        // and positions into a TreeMap sorts them by channel, so the string comparison does not
        // depend on hash order.
        Map<String, Pair<TraceBusesModel, Marker>> markers = field(live, "markerHashMap");
        Map<String, String> shown = new TreeMap<>();
        markers.forEach((channel, bus) -> shown.put(channel, bus.second.getTitle() + " " + bus.second.getPosition()));
        // Three buses are running: routes 101 and 104, plus 103 on its drop channel.
        assertEquals("{trakom/1/route/101=Route 1 - BTM Layout lat/lng: (12.921628,77.618536), "
                + "trakom/1/route/103/drop=Route 3 - HSR Layout lat/lng: (12.928738,77.631993), "
                + "trakom/1/route/104=Route 4 - Whitefield lat/lng: (12.927762,77.666454)}", shown.toString());
        assertEquals(3, list(live).getAdapter().getItemCount());

        // A published position must move Route 1's marker, which shows the live tab is subscribed
        // to that channel.
        driveRoute1ToMadiwalaMarket(markers.get("trakom/1/route/101").second);
    }

    @Test
    public void theLiveListFiltersBySearchAndDirectionAndTheMarkerStyleIsKept() {
        LiveTraceFleetBusMapFragment live = openLiveTab();
        MainTransportActivity home = (MainTransportActivity) live.requireActivity();
        RecyclerView list = list(live);
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.search_bar).getActionView();
        // The lowercase query "ka05" matches the registration KA05CD7788, leaving one row.
        search.setQuery("ka05", false);
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[Route 3 - HSR Layout, Manjunath B, KA05CD7788, View Stops]", texts(list).toString());
        search.setQuery("", false);
        waitFor("the whole list", () -> list.getAdapter().getItemCount() == 3);

        tap(live.requireView().findViewById(R.id.radioButton1));
        // radioButton1 keeps routes 1 and 4, and radioButton2 keeps route 3, the bus on a drop
        // channel; routeNames reads attached children, which is enough for rows this few.
        assertEquals(List.of("Route 1 - BTM Layout", "Route 4 - Whitefield"), routeNames(list));
        tap(live.requireView().findViewById(R.id.radioButton2));
        assertEquals(List.of("Route 3 - HSR Layout"), routeNames(list));
        // A search cleared after picking a direction brings back every bus.
        search.setQuery("ka", false);
        search.setQuery("", false);
        // Clearing the search must also drop the direction filter, bringing back all three buses
        // rather than only the picked direction's.
        waitFor("the whole list after a direction", () -> list.getAdapter().getItemCount() == 3);

        shadowOf(home).getOptionsMenu().performIdentifierAction(R.id.actionBusMarkerChange, 0);
        // passTime keeps the clock moving so that the style panel can open and, later, close.
        passTime("the marker styles", () -> live.requireView().findViewById(R.id.menuTablayout).isShown());
        tapText(live.requireView().findViewById(R.id.menuTablayout), "School bus");
        passTime("the styles to close", () -> !live.requireView().findViewById(R.id.menuTablayout).isShown());
        // Choosing School bus stores marker type 1; the moving and idle icons are compared by
        // identity, so bustBusMovingBitmap has to return the same object on every call.
        assertEquals(1, prefs().getMarkerType());
        Map<String, Pair<TraceBusesModel, Marker>> markers = field(live, "markerHashMap");
        assertSame(Commonutils.bustBusMovingBitmap(true), markers.get("trakom/1/route/101").second.getIcon());
        assertSame(Commonutils.bustBusMovingBitmap(false), markers.get("trakom/1/route/104").second.getIcon());
    }

    @Test
    public void theAllDayTabShowsEveryVehicleMovingOrIdle() {
        MainTransportActivity home = openTraceBus();
        tapText(home.getWindow().getDecorView(), "Trace All Buses");
        TraceBusAllTimeMapFragment allDay = tab(home, TraceBusAllTimeMapFragment.class);
        passTime("the vehicles", () -> list(allDay).getAdapter() != null);
        Map<String, Pair<TraceVehicles24By7Model, Marker>> markers = field(allDay, "markerHashMap");
        Map<String, String> shown = new TreeMap<>();
        // A vehicle counts as moving when its icon is the very object returned for the moving
        // bitmap, otherwise as idle.
        markers.forEach((channel, v) -> shown.put(channel, v.first.getVehicleNo()
                + (v.second.getIcon() == Commonutils.bustBusMovingBitmap(true) ? " moving" : " idle")));
        assertEquals("{trakom/1/vehicle/7001=KA01AB1234 moving, trakom/1/vehicle/7002=KA03MN4567 idle, "
                + "trakom/1/vehicle/7003=KA05CD7788 moving, trakom/1/vehicle/7004=KA02EF9900 idle, "
                + "trakom/1/vehicle/7005=KA04GH2211 idle}", shown.toString());
        // All five vehicles are listed, the idle ones included.
        assertEquals(5, list(allDay).getAdapter().getItemCount());
    }

    @Test
    public void aBusStopsScreenShowsItsStopsInOrderAndItsRouteLine() throws Exception {
        LiveTraceFleetBusMapFragment live = openLiveTab();
        MainTransportActivity home = (MainTransportActivity) live.requireActivity();
        tapText(list(live), "View Stops"); // the first row: Route 1
        StopsFragment stops = (StopsFragment) home.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
        ListView list = stops.requireView().findViewById(R.id.stopsListView);
        // The wait lasts until the stops list has an adapter and the stops map shows exactly one
        // route line.
        passTime("the stops and the route", () -> list.getAdapter() != null && polylines().size() == 1);
        assertEquals("Route 1 - BTM Layout", home.toolbar.getTitle().toString());

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Keeps each row's first two texts, the stop's name and whether the bus has reached
            // it; the first three stops are reached.
            rows.add(texts(list.getAdapter().getView(i, null, list)).subList(0, 2).toString());
        }
        assertEquals("[[BTM Layout Bus Stand, Reached], [Udupi Garden Signal, Reached], [Silk Board Junction, Reached], "
                + "[Madiwala Market, Unreached], [St. John's Hospital, Unreached], [Green Valley Public School, Unreached]]", rows.toString());

        List<LatLng> path = new ArrayList<>();
        // Rebuilds route 101's path from the backend's routes array, each point a [latitude,
        // longitude] pair, for comparing point by point with the drawn line.
        for (JsonElement route : Backend.data().getAsJsonArray("routes")) {
            if (!route.getAsJsonObject().get("id").getAsString().equals("101")) continue;
            for (JsonElement p : route.getAsJsonObject().getAsJsonArray("path")) {
                path.add(new LatLng(p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()));
            }
        }
        assertEquals(path, polylines().get(0).getPoints());

        // The app goes to the background and comes back: the screen's saved state, with its bus,
        // can be parcelled.
        Bundle state = new Bundle();
        controller(home).pause().stop().saveInstanceState(state).start().resume();
        // Writing the bundle to a Parcel throws if anything saved in it cannot be parcelled, which
        // is the check here; the parcel is then recycled.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();

        // Back on the live map, the bus's marker still follows its device.
        home.getOnBackPressedDispatcher().onBackPressed();
        // Idling runs the back navigation's fragment transaction, bringing the live map back.
        shadowOf(Looper.getMainLooper()).idle();
        // The same live fragment instance is read again, so its markers must still follow their
        // channels.
        Map<String, Pair<TraceBusesModel, Marker>> markers = field(live, "markerHashMap");
        driveRoute1ToMadiwalaMarket(markers.get("trakom/1/route/101").second);
    }

    @Test
    public void theLiveMapFillsAgainWhenThePhoneTurnsAfterADirectionIsPicked() {
        LiveTraceFleetBusMapFragment live = openLiveTab();
        tap(live.requireView().findViewById(R.id.radioButton1));
        MainTransportActivity home = (MainTransportActivity) live.requireActivity();
        // recreate rebuilds the activity as a configuration change does; the new instance is taken
        // from the controller, since home still refers to the old one.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LiveTraceFleetBusMapFragment turned = tab((MainTransportActivity) controller(home).get(), LiveTraceFleetBusMapFragment.class);
        assertTrue(((RadioButton) turned.requireView().findViewById(R.id.radioButton1)).isChecked());
        // With direction 1 still checked, the rebuilt map must hold markers for all three running
        // buses again.
        passTime("the running buses on the turned map", () -> ((Map<?, ?>) field(turned, "markerHashMap")).size() == 3);
    }

    @Test
    public void trackingStopsWhenAnExpiredSessionClosesTheTraceBusScreen() {
        LiveTraceFleetBusMapFragment live = openLiveTab();
        MainTransportActivity home = (MainTransportActivity) live.requireActivity();
        ThreadPoolExecutor subscriptions = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The subscriptions run on AsyncTask's thread pool; waiting for a connection and no active
        // tasks ensures they have finished before the session expires.
        passTime("the buses' subscriptions", () -> MqttManager.isConnected && subscriptions.getActiveCount() == 0);
        Backend.expireSessions();
        tapText(home.getWindow().getDecorView(), "Trace All Buses");
        waitFor("the login screen", home::isFinishing);
        controller(home).pause().stop().destroy();
        // Destroying the closed activity must disconnect MQTT, leaving isConnected false.
        assertFalse(MqttManager.isConnected);
    }

    // ------------------------------------------------------------------------------------------

    private static MainTransportActivity openTraceBus() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Trace Bus");
        return home;
    }

    private static LiveTraceFleetBusMapFragment openLiveTab() {
        // Moves the clock until the running-bus list has its adapter.
        LiveTraceFleetBusMapFragment live = tab(openTraceBus(), LiveTraceFleetBusMapFragment.class);
        passTime("the running buses", () -> list(live).getAdapter() != null);
        return live;
    }

    private static <T extends Fragment> T tab(MainTransportActivity home, Class<T> type) {
        TraceBusViewPagerFragment pager = (TraceBusViewPagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
        // Searches the pager's child fragments for the tab of that type; if that tab has not been
        // created, the test fails.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.requireView().findViewById(R.id.planRouteView);
    }

    private static List<String> routeNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads only attached children, so rows scrolled out of view are not counted.
        for (int i = 0; i < list.getChildCount(); i++) names.add(texts(list.getChildAt(i)).get(0));
        return names;
    }

    /** The lines on the stops screen's map. */
    private static List<Polyline> polylines() {
        GoogleMap map = field(StopsFragment.class, "mMap");
        // mMap is read as a static field of StopsFragment; until the map is ready it is null, and
        // an empty list is returned.
        return map == null ? List.of() : field(map, "polylines");
    }

    /** Like waitFor, while the main looper's clock moves on (the app's delayed posts and timers run). */
    private static void passTime(String what, BooleanSupplier condition) {
        // Each check first advances the main looper by 100 ms, so the clock keeps moving even
        // while the condition stays false.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Route 1's tracking device reports its position on the trip's channel (once a second here:
     * the map draws a bus's position at most every 10 s) until the bus's marker is there.
     */
    private static void driveRoute1ToMadiwalaMarket(Marker bus) throws MqttException {
        MqttClient device = new MqttClient(BusDevices.DEFAULT_BROKER, "trace-bus-test", new MemoryPersistence());
        device.connect();
        // A one-element array lets the lambda update the time after which the next publish is due;
        // it starts at 0, so the first check publishes at once.
        long[] next = {0};
        passTime("the bus to reach Madiwala Market", () -> {
            if (System.currentTimeMillis() > next[0]) {
                publish(device, "trakom/1/route/101", "{\"latitude\":12.9227,\"longitude\":77.6175,\"speed\":24,\"tripid\":\"5001\"}");
                next[0] = System.currentTimeMillis() + 1000;
            }
            // The marker is checked on every poll, whether or not a position was just published.
            return near(bus.getPosition(), new LatLng(12.9227, 77.6175));
        });
        device.disconnect();
    }

    private static boolean near(LatLng a, LatLng b) {
        // The tolerance is 1e-5 degrees on each axis, about a metre; for example, latitude
        // 12.922705 counts as near 12.9227.
        return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }

    private static void publish(MqttClient client, String topic, String json) {
        try {
            // Sent with QoS 0 and not retained; the checked MqttException becomes an
            // AssertionError so that publish can be called from inside the BooleanSupplier.
            client.publish(topic, json.getBytes(), 0, false);
        } catch (MqttException e) {
            throw new AssertionError(e);
        }
    }

    /** What the system uses to drive the activity's lifecycle. */
    private static ActivityController<?> controller(MainTransportActivity home) {
        // Reads the shadow's private controller field, which holds the ActivityController the
        // activity was built with.
        return field(shadowOf(home), "controller");
    }

    /** A field of the owner, or a static one when the owner is a class. */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            // For a Class owner, the field is looked up on that class and read with a null
            // receiver, as static fields require; otherwise it is looked up on the object's
            // runtime class, so only fields declared on that class itself are found.
            Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
