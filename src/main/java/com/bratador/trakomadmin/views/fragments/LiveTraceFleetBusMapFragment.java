/*
 * Shows a fleet's buses as markers on a Google Map, with a searchable bottom-sheet list, and keeps
 * both current as location updates arrive. loadData asks ApplicationController for the buses, and
 * onTraceShuttleTraceBusDtlsSuccess passes them to setAllVehiclesOnMap. That method clears the
 * map, adds a marker per bus through addVehicleOnMap, starts channel tracing with the stored
 * vehicles and builds the list adapter. Later changes come in through onAddTraceBusDtls and
 * onMqttLocationReceived, which put updates on locationQueue; showAnimateMarker takes one entry
 * per call on the main thread and moves the matching marker, and each finished animation takes the
 * next. vehicleListMap (by route id) feeds the list, markerHashMap (by route channel) pairs each
 * bus with its marker, and the isAdded flag marks that updateAdapter must redraw the list.
 */
package com.bratador.trakomadmin.views.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.MenuOptionListener;
import com.bratador.trakomadmin.interfaces.adapters.TraceFleetBusAdapter;
import com.bratador.trakomadmin.models.CurrentLocations;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.others.widgets.CustomMapView;
import com.bratador.trakomadmin.views.dialog.CustomMarkerInfoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import needle.Needle;

/**
 * The fragment is its own map-ready, marker-click and camera-move listener. Through
 * MenuOptionListener it receives search text (onSearch) and requests to show the marker-style tabs
 * (onShowMarkerChange).
 */
public class LiveTraceFleetBusMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, MenuOptionListener {
    private static final String TAG = "LiveTraceFleet";
    ImageView arrowView;
    BottomSheetBehavior sheetBehavior;
    TraceFleetBusAdapter traceFleetBusAdapter;
    RecyclerView planRouteView;
    TextView commentView;
    /**
     * Model list behind the list view. loadData, setVehicleAdapter and
     * onTraceShuttleTraceBusDtlsSuccess replace it with new lists, while updateAdapter clears and
     * refills whatever list this field points to at that moment.
     */
    List<TraceBusesModel> traceBusesModelList = new ArrayList<>();
    /**
     * True after bottomSheetExpand and false once the posted part of bottomSheetCollapse runs; the
     * header click in initializeBottomSheetViews reads it to toggle the sheet.
     */
    boolean isStateExpanded;
    /**
     * Set when a list entry is tapped. While true, bottomSheetExpand collapses instead of
     * expanding and bottomSheetCollapse waits 1000 ms; the delayed collapse sets it back to false.
     */
    private boolean isSelected;
    private CustomMapView busLocateMap;
    private Context context;
    private FragmentInteractionListener fragmentInteractionListener;
    private GoogleMap mMap;
    TabLayout menuTablayout;
    /**
     * Latest model per route id, in insertion order. It is the source for the rebuilt list, the
     * map handed to startTracingCabs and the lookup that tells onAddTraceBusDtls whether a route
     * is new.
     */
    private final LinkedHashMap<Long, TraceBusesModel> vehicleListMap = new LinkedHashMap<>();
    /**
     * Each route channel paired with its bus and marker; the marker is null when the bus had no
     * valid location when added. addVehicleOnMap keeps the first bus per channel, while
     * showAnimateMarker stores the pair again on each applied update.
     */
    private final HashMap<String, Pair<TraceBusesModel, Marker>> markerHashMap = new HashMap<>();
    /**
     * Set in onMapReady. Until then setAllVehiclesOnMap draws nothing and setVehicleAdapter keeps
     * the list it has instead of rebuilding it from vehicleListMap.
     */
    private boolean isMapReady;
    ImageView zoomInIv, zoomOutIv;
    /**
     * Route id passed to getTraceBusDetails on each load.
     */
    private final String selectedRouteId = "0";
    FrameLayout routePlanGroup, routeViewFl;
    private View view;
    /**
     * True shows every marker. When the arrival switch is checked it becomes false: markers then
     * show only for running buses (requireToVisible) or, in updateTraceBusesOnMap, only for moving
     * buses.
     */
    private boolean traceAllBuses = true;
    /**
     * Latch for updateBounds. After the first camera fit this class does not set it back to false,
     * so later reloads leave the camera where the user put it.
     */
    private boolean isUpdatedBoundes;
    /**
     * Set by addVehicleOnMap once a bus with a valid location is included in builder; this class
     * does not clear it, even when builder is replaced.
     */
    boolean isHavingBounds = false;
    /**
     * Collects the positions of buses added in the current load; setAllVehiclesOnMap replaces it
     * before each rebuild and builds the camera bounds from it.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private boolean isSingleTraceBus;
    /**
     * Last marker clicked; animateTo keeps the camera on it while its info window stays open.
     */
    private Marker selectedMarker;
    /**
     * Dirty flag for the list. It is set when buses are added or a bus changes moving state,
     * running state or position, and updateAdapter clears it only after it has redrawn an existing
     * adapter.
     */
    public boolean isAdded = true;
    /**
     * One flag shared by every marker's frame loop: true while a loop frame runs, false when a
     * loop ends or animateMarker fails. The jump path in animateMarker moves a marker only while
     * it is false.
     */
    private boolean isRunning;
    /**
     * Pending location updates. onMqttLocationReceived adds to it from a background pool thread
     * and onAddTraceBusDtls from the main thread, so a concurrent queue is used; showAnimateMarker
     * polls one entry per call on the main thread.
     */
    private final ConcurrentLinkedQueue<TraceBusesModel> locationQueue = new ConcurrentLinkedQueue<>();
    /**
     * Fallback camera area, fitted with 72 px padding when no loaded bus has a valid location.
     */
    public static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(7.798, 68.14712), new LatLng(37.09, 97.34466));
    RadioGroup filter_radioGroup;

    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;

    /**
     * Trip bus flag value that marks a bus as moving, compared after Commonutils.parseInt of the
     * flag string.
     */
    public static int MOVING = 1;

    /**
     * Marker type last applied to the markers. It starts at 0, so a stored type of 0 causes no
     * restyle in initListeners.
     */
    int updatedMarkerType;

    public LiveTraceFleetBusMapFragment() {
    }

    public static LiveTraceFleetBusMapFragment getInstance() {
        return new LiveTraceFleetBusMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        // Listeners are registered before any view exists, so search callbacks may arrive before
        // the adapter is built; loadTraceBus and the radio listener check for a null adapter.
        initListeners();
        // The host activity must implement FragmentInteractionListener, or this cast throws
        // ClassCastException from onCreate. The listener is used to open StopsFragment from the
        // list.
        fragmentInteractionListener = (FragmentInteractionListener) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lookup below runs inside one try block. A failure prints the stack trace, and the
        // partly set up view is still returned.
        view = inflater.inflate(R.layout.trace_bus_map_fragment, container, false);
        try {
            filter_radioGroup = view.findViewById(R.id.radioGroup);
            radioButton1 = view.findViewById(R.id.radioButton1);
            radioButton2 = view.findViewById(R.id.radioButton2);
            radioButton3 = view.findViewById(R.id.radioButton3);
            routePlanGroup = view.findViewById(R.id.routePlanGroup);

            // The default button is checked before the change listener is attached, so this
            // initial check does not call the adapter filter. A check restored with the view
            // state comes before the buses, when there is no adapter yet.
            radioButton3.setChecked(true);
            // Radio selection is forwarded to the adapter's filter by checked view id; before
            // setVehicleAdapter builds an adapter the choice is ignored.
            filter_radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (traceFleetBusAdapter != null) {
                    traceFleetBusAdapter.filterRadioButton(checkedId);
                }
            });

            // The list group stays hidden until setVehicleAdapter has data to show.
            routePlanGroup.setVisibility(View.GONE);
            // generateId must run before initMap because it looks up busLocateMap, which initMap
            // uses.
            initComponents(container);
            generateId();
            initMap(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initMap(Bundle savedInstanceState) {
        // The saved state is forwarded so the MapView can restore its own state.
        busLocateMap.onCreate(savedInstanceState);
        // The map view is resumed right after creation. The fragment's pause, resume and
        // destroy-view methods also forward to it.
        busLocateMap.onResume();
        // onMapReady is called back once the GoogleMap is available; markers cannot be added
        // before that.
        busLocateMap.getMapAsync(this);
    }

    /**
     * Adds one bus to the map and to both lookup maps. It runs for each bus in a full rebuild and
     * for new routes in onAddTraceBusDtls.
     */
    private void addVehicleOnMap(TraceBusesModel traceBus) {
        Marker marker = null;
        try {
            CurrentLocations vehicleLocation = traceBus.getCurrentLocations();
            // A bus counts as moving only if it has a location and its trip flag parses to MOVING;
            // a missing location gives false.
            traceBus.setMovingTripFlagStatus(vehicleLocation != null && Commonutils.parseInt(vehicleLocation.getTripBusFlag()) == MOVING);
            if (vehicleLocation != null) {
                // Stamping the current time makes the 10-second throttle in showAnimateMarker
                // count from this add. Example: added at time T, an update stamped T+5000 is
                // skipped and one stamped T+12000 is applied.
                traceBus.setLogDateTime(System.currentTimeMillis());
                if (Commonutils.isValidLocation(vehicleLocation.getLatitude(), vehicleLocation.getLongitude())) {
                    LatLng vehicleLatLon = new LatLng(Double.parseDouble(vehicleLocation.getLatitude()), Double.parseDouble(vehicleLocation.getLongitude()));
                    // Only buses with valid coordinates extend the camera bounds.
                    isHavingBounds = true;
                    builder.include(vehicleLatLon);

                    // The first icon shows moving only when the bus is both moving and running;
                    // later icon changes use the moving flag alone.
                    MarkerOptions markerOptions = getMarker(traceBus.isMovingTripFlagStatus() && traceBus.isRunningStatus());
                    // Route name and driver name become the marker's title and snippet for the
                    // info window.
                    markerOptions.title(traceBus.getRouteName());
                    markerOptions.snippet(traceBus.getDriverName());
                    marker = mMap.addMarker(markerOptions.position(vehicleLatLon));
                    if (marker != null) {
                        // The tag links the marker back to its model for marker clicks,
                        // changeVehicleMarkers and animateTo.
                        marker.setTag(traceBus);
                    }
                }
            }
            if (marker != null) {
                // Visibility follows the switch: all buses, or only running ones.
                marker.setVisible(requireToVisible(traceBus));
            }
            // The first bus seen for a channel wins, and a later bus with the same channel gets no
            // pair here. The pair may hold a null marker, which showAnimateMarker later fills with
            // a new marker.
            if (Commonutils.isValidString(traceBus.getRouteChannel()) && markerHashMap.get(traceBus.getRouteChannel()) == null) {
                isAdded = true;
                markerHashMap.put(traceBus.getRouteChannel(), new Pair<>(traceBus, marker));
            }
            // Buses without a location are still listed, and a later bus with the same route id
            // replaces the earlier one. Any exception above is logged and the remaining steps for
            // that bus are skipped.
            vehicleListMap.put(traceBus.getRouteId(), traceBus);
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    private void initComponents(ViewGroup container) {
        // Keeps the screen on while the live map is shown; onDestroy clears the flag.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    void setVehicleAdapter() {
        try {
            // Once the map is ready the list comes from vehicleListMap, which holds only what
            // addVehicleOnMap stored; before that the current traceBusesModelList is used as is.
            if (isMapReady) {
                traceBusesModelList = new ArrayList<>(vehicleListMap.values());
            }
            if (Commonutils.isValidObject(traceBusesModelList)) {
                // Sorted by route name with TraceBusesComparator, the same order updateAdapter
                // uses.
                Collections.sort(traceBusesModelList, new TraceBusesComparator());
                showRecycleData();
                ApplicationController.getInstance().hideMenuProgressViewLister();
                // A new adapter is built on each call. Its callback gets a Pair whose first
                // element is an action string and whose second is either a boolean or the tapped
                // bus.
                traceFleetBusAdapter = new TraceFleetBusAdapter(traceBusesModelList, data -> {
                    if (data instanceof Pair) {
                        Pair clickedPair = (Pair) data;
                        String type = clickedPair.first.toString();
                        // The adapter reports whether its filter still has any buses: false shows
                        // the empty text and true shows the list again.
                        if (type.equalsIgnoreCase("contains_trace_buses")) {
                            boolean status = (boolean) ((Pair<?, ?>) data).second;
                            if (!status) {
                                hideRecycleData();
                            } else {
                                showRecycleData();
                            }
                            return;
                        }
                        // isSelected is set before the collapse call so that the sheet closes
                        // after 1000 ms instead of at once.
                        isSelected = true;
                        bottomSheetCollapse();
                        Commonutils.hideKeyBoard(requireActivity());
                        TraceBusesModel selectedVehicle = (TraceBusesModel) clickedPair.second;
                        // The tapped bus is looked up again by route id, so the newest stored
                        // model is used rather than the adapter's copy.
                        TraceBusesModel selectedTripData = vehicleListMap.get(selectedVehicle.getRouteId());
                        if (selectedTripData != null) {
                            // "stoppages" opens StopsFragment with the stored bus as a
                            // serializable argument; any other action focuses the bus's marker as
                            // if it were clicked.
                            if (type.equalsIgnoreCase("stoppages")) {
                                StopsFragment stopsFragment = new StopsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("selected_route", selectedTripData);
                                stopsFragment.setArguments(bundle);
                                fragmentInteractionListener.onFragmentMenuInteraction(selectedTripData.getRouteName(), stopsFragment);
                            } else {
                                // The marker is found by route channel. A bus with no valid
                                // location has a null marker and gets a toast instead.
                                Pair<TraceBusesModel, Marker> busAndMarker = markerHashMap.get(selectedTripData.getRouteChannel());
                                if (busAndMarker != null && busAndMarker.second != null) {
                                    onMarkerClick(busAndMarker.second);
                                } else {
                                    Commonutils.showtoast("This route location not found", getContext());
                                }

                            }
                        } else {
                            Commonutils.showtoast("This route location not found", getContext());
                        }
                    }

                });
                // The adapter is told whether all buses or only active ones are traced, matching
                // the switch.
                traceFleetBusAdapter.setTraceStatus(traceAllBuses);
                planRouteView.setLayoutManager(new LinearLayoutManager(getContext()));
                planRouteView.setAdapter(traceFleetBusAdapter);
                routePlanGroup.setVisibility(View.VISIBLE);
            } else {
                // An empty or null list shows the empty text.
                hideRecycleData();
            }
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }


    private void hideRecycleData() {
        try {
            // Acts only while the list is visible, so repeated calls do nothing.
            if (planRouteView.getVisibility() == View.VISIBLE) {
                commentView.setText(getString(R.string.not_found_any_route_plans));
                planRouteView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the MapView resumes with the fragment; initMap also resumed it once at
        // creation.
        if (busLocateMap != null) {
            busLocateMap.onResume();
        }
        // Each resume starts a new data load.
        loadData();
    }

    @Override
    public void onSearch(String searchedString) {
        // Search text filters the list.
        loadTraceBus(searchedString);
    }

    @Override
    public void onShowMarkerChange() {
        // Runs after the tab layout's pending work. The listener is removed while the saved tab is
        // selected, so this selection from code does not store the marker type again or hide the
        // tabs; it is then attached again.
        menuTablayout.post(() -> {
            menuTablayout.setVisibility(View.VISIBLE);
            if (menuTablayout.getTabCount() > 0) {
                menuTablayout.removeOnTabSelectedListener(tabSelectedListener);
                // The tab index equals the stored marker type, so types 0 to 2 map to the first
                // three tabs.
                TabLayout.Tab tab = menuTablayout.getTabAt((PreferenceHelper.getPref().getMarkerType()));
                if (tab != null) {
                    tab.select();
                }

            }
            menuTablayout.addOnTabSelectedListener(tabSelectedListener);
        });
    }

    private void changeVehicleMarkers() {
        // Posted to the main thread, where marker calls must run. The values are copied so the map
        // can change during the loop.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Commonutils.isValidObject(markerHashMap)) {
                for (Pair<TraceBusesModel, Marker> markerValues : new ArrayList<>(markerHashMap.values())) {
                    Marker busMarker = markerValues.second;
                    if (busMarker != null) {
                        TraceBusesModel selectedBus = null;
                        float bearing = 0;
                        boolean isMovingBus = false;
                        if (busMarker.getTag() instanceof TraceBusesModel) {
                            selectedBus = (TraceBusesModel) busMarker.getTag();
                            // Marker type 0 keeps markers unrotated. Any higher type turns a
                            // marker toward its model's current location, measured from where the
                            // marker stands now.
                            if (PreferenceHelper.getPref().getMarkerType() > 0) {
                                LatLng latlng = new LatLng(Double.parseDouble(selectedBus.getCurrentLocations().getLatitude()), Double.parseDouble(selectedBus.getCurrentLocations().getLongitude()));
                                bearing = Commonutils.bearingBetweenLatLngs(busMarker.getPosition(), latlng
                                );
                            }
                            isMovingBus = selectedBus.isMovingTripFlagStatus();
                        }
                        busMarker.setRotation(bearing);
                        // The icon follows only the moving flag; a marker without a model tag gets
                        // the stopped icon and rotation 0.
                        busMarker.setIcon(Commonutils.bustBusMovingBitmap(isMovingBus));
                    }
                }
            }
        });
    }

    private void loadData() {
        // Delayed 100 ms after resume. The sheet is collapsed, and with no stored buses
        // onAddTraceBusDtls is called with the empty list, so its progress and notify-status steps
        // still run.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            bottomSheetCollapse();
            traceBusesModelList = new ArrayList<>(vehicleListMap.values());
            if (!Commonutils.isValidObject(traceBusesModelList)) {
                onAddTraceBusDtls(traceBusesModelList, isAdded);
            }
            // The request uses route id "0" and the 24x7 flag of TraceBusViewPagerFragment;
            // results are handled by the success and failure methods below.
            ApplicationController.getInstance().getTraceBusDetails(selectedRouteId, TraceBusViewPagerFragment.is24By7Data);
        }, 100);
    }


    public void initListeners() {

        // Progress indicators are shown before data arrives, the main one only while no buses are
        // loaded. This fragment is registered for search callbacks.
        ApplicationController.getInstance().showMenuProViewLister();
        ApplicationController.getInstance().registerSearchFilterListener(this);
        if (!Commonutils.isValidObject(traceBusesModelList)) {
            ApplicationController.getInstance().showPro();
        }
        // On first create markerHashMap is empty, so this mostly records the current marker type;
        // changeVehicleMarkers restyles any markers that exist.
        if (updatedMarkerType != PreferenceHelper.getPref().getMarkerType()) {
            updatedMarkerType = PreferenceHelper.getPref().getMarkerType();
            changeVehicleMarkers();
        }
    }

    private void connectMqtt() {
        // Hands the whole route map to channel tracing, so it must run after vehicleListMap has
        // been filled.
        ApplicationController.getInstance().startTracingCabs(vehicleListMap);
    }

    @Override
    public void onPause() {
        if (busLocateMap != null) {
            // Paused before super so the MapView stops with the fragment.
            busLocateMap.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (busLocateMap != null) {
            // The MapView is destroyed with the fragment's view; a recreated view gets a new one
            // from onCreateView.
            busLocateMap.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Removes the keep-screen-on flag that initComponents set.
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public static class TraceBusesComparator implements Comparator<TraceBusesModel> {
        @Override
        public int compare(TraceBusesModel category1, TraceBusesModel category2) {
            // Orders by route name with case-sensitive String.compareTo, so "Route B" sorts before
            // "route a". A null route name on the first argument throws NullPointerException.
            return category1.getRouteName().compareTo(category2.getRouteName());
        }
    }

    // The first three tabs pick the marker style; any other tab just closes the tab bar.
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tabs 0 to 2 are saved as the marker type. initMarkBitmap rebuilds the icons before
            // changeVehicleMarkers applies them.
            if (tab.getPosition() < 3) {
                PreferenceHelper.getPref().setMarkerType(tab.getPosition());
                Commonutils.initMarkBitmap();
                hideChangeMarkerTab();
                changeVehicleMarkers();
            } else {
                hideChangeMarkerTab();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private void loadTraceBus(String searchedString) {
        // Ignored when the fragment is detached. On the UI thread the sheet is opened (or closed
        // if an entry was just tapped) and the adapter filters by the text; with no adapter yet
        // only the sheet moves.
        if (Commonutils.isAttachedFragment(this)) {
            try {
                requireActivity().runOnUiThread(() -> {
                    bottomSheetExpand();
                    if (traceFleetBusAdapter != null) {
                        traceFleetBusAdapter.getFilter().filter(searchedString);
                    }
                });
            } catch (Exception ex) {
                TrakomLogger.getTrakomLogger().error(ex);
            }
        }
    }

    private void generateId() {
        busLocateMap = view.findViewById(R.id.busLocateMap);
        menuTablayout = view.findViewById(R.id.menuTablayout);
        zoomInIv = view.findViewById(R.id.zoom_in_iv);
        zoomOutIv = view.findViewById(R.id.zoom_out_iv);
        // The zoom buttons do nothing until onMapReady has stored the map.
        zoomInIv.setOnClickListener(v -> {
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
        });
        zoomOutIv.setOnClickListener(v -> {
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
        });
        // Must be set before initializeBottomSheetViews, which hides the arrow only when this is
        // true.
        isSingleTraceBus = false;
        initializeBottomSheetViews();
    }

    private void hideChangeMarkerTab() {
        // The hide is posted so that it runs after the current tab callback finishes.
        if (menuTablayout != null && menuTablayout.getVisibility() == View.VISIBLE) {
            menuTablayout.post(() -> menuTablayout.setVisibility(View.GONE));
        }
    }

    private void initializeBottomSheetViews() {
        LinearLayout layoutBottomSheet = view.findViewById(R.id.rootLL);
        // BottomSheetBehavior.from requires rootLL to be a child of a CoordinatorLayout, otherwise
        // it throws IllegalArgumentException.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        planRouteView = view.findViewById(R.id.planRouteView);
        commentView = view.findViewById(R.id.commentView);
        arrowView = view.findViewById(R.id.removeDialogIv);
        SwitchCompat chkArrivalSetting = view.findViewById(R.id.chk_arrival_setting);
        routeViewFl = view.findViewById(R.id.routeViewFl);
        if (isSingleTraceBus) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag calls bottomSheetExpand, which collapses instead while an entry is
                // selected.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetExpand();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Tapping the header toggles by isStateExpanded, not by the behavior's real state.
        routeViewFl.setOnClickListener(v -> {
            if (!isStateExpanded) {
                bottomSheetExpand();
            } else {
                bottomSheetCollapse();
            }
        });
        // Checked shows only active buses and unchecked shows all; the markers and the list are
        // then updated.
        chkArrivalSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                traceAllBuses = false;
            } else {
                traceAllBuses = true;
            }
            updateTraceBusesOnMap();
        });
    }

    /**
     * Posted to the main thread. Visibility here uses the moving flag through isStartedTripFlag,
     * while addVehicleOnMap and showAnimateMarker use running status through requireToVisible.
     */
    private void updateTraceBusesOnMap() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String key : markerHashMap.keySet()) {
                Pair<TraceBusesModel, Marker> markerData = markerHashMap.get(key);
                if (markerData != null) {
                    Marker marker = markerData.second;
                    TraceBusesModel busModel = markerData.first;
                    if (marker != null) {
                        marker.setVisible(isStartedTripFlag(busModel));
                        // Each bus that has a marker is stored again by route id from its pair;
                        // after the loop the list is redrawn with the new trace status.
                        vehicleListMap.put(busModel.getRouteId(), busModel);
                    }
                }
            }
            updateAdapter();
        });
    }

    private void bottomSheetExpand() {
        // While an entry is selected, an expand request turns into a collapse.
        if (isSelected) {
            bottomSheetCollapse();
        } else {
            isStateExpanded = true;
            // The arrow icon changes only when the sheet was not already expanded.
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                arrowView.setBackground(ContextCompat.getDrawable(ApplicationController.getContextInstance(), R.drawable.ic_direction_down));
            }
        }
    }

    private void bottomSheetCollapse() {
        // The delay is chosen at call time: 1000 ms if an entry was just selected, else 0.
        // Example: tapping a bus sets isSelected, so the sheet closes one second later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                isStateExpanded = false;
                // Skipped when the fragment has no context or the views are not set up; isSelected
                // then stays true.
                if (getContext() != null && arrowView != null) {
                    isSelected = false;
                    // The search view is told to collapse along with the sheet.
                    ApplicationController.getInstance().searchCollapseViewListener();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    arrowView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_direction_up));
                }
            } catch (Exception ex) {
                TrakomLogger.getTrakomLogger().error(ex);
            }
        }, isSelected ? 1000 : 0);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Set first so that the calls from here on can draw markers.
            isMapReady = true;
            mMap = googleMap;
            if (Commonutils.isAttachedFragment(this)) {
                // The custom info window adapter needs an activity, so it is set only while the
                // fragment is attached.
                mMap.setInfoWindowAdapter(new CustomMarkerInfoAdapter(requireActivity()));
            }

            mMap.setOnMarkerClickListener(this);
            mMap.setOnCameraMoveStartedListener(this);
            // The built-in zoom controls and toolbar are turned off; the zoom buttons from
            // generateId do the zooming.
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            // Buses that arrived before the map was ready are drawn now.
            if (Commonutils.isValidObject(traceBusesModelList)) {
                setAllVehiclesOnMap(traceBusesModelList);
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public void onTraceShuttleTraceBusDtlsSuccess(final List<TraceBusesModel> traceShuttleScheduleData) {
        // Posted to the main thread because it touches views and the map.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh list is built. Null or empty input gives an empty list, which still
                    // clears the map in a rebuild.
                    traceBusesModelList = new ArrayList<>();
                    if (Commonutils.isValidObject(traceShuttleScheduleData)) {
                        traceBusesModelList.addAll(traceShuttleScheduleData);
                    }

                    // commentView exists only after onCreateView, so data that arrives before the
                    // view is only stored in the list.
                    if (commentView != null) {
                        commentView.setText(getString(R.string.not_found_any_route_plans));
                        setAllVehiclesOnMap(traceBusesModelList);
                    }
                } catch (Exception ex) {
                    TrakomLogger.getTrakomLogger().error(ex);
                } finally {
                    // Progress is hidden even when drawing fails.
                    ApplicationController.getInstance().hidePro();
                }
            }
        });
    }

    private void setAllVehiclesOnMap(List<TraceBusesModel> routeDtlsList) {

        // The rebuild is posted so it runs after main-thread work already queued.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {

                // A full rebuild: both lookup maps, every marker on the map and the bounds builder
                // are reset before the buses are added again.
                if (isMapReady) {
                    if (markerHashMap.size() > 0)
                        markerHashMap.clear();
                    if (vehicleListMap.size() > 0) {
                        vehicleListMap.clear();
                    }
                    if (mMap != null) {
                        mMap.clear();
                    }
                    builder = new LatLngBounds.Builder();
                    for (TraceBusesModel traceBusData : routeDtlsList) {
                        addVehicleOnMap(traceBusData);
                    }

                    if (isHavingBounds) {
                        if (mMap != null && builder != null) {
                            LatLngBounds bounds = builder.build();
                            // The camera fits the bounds into the full screen size with a padding
                            // of 15 percent of screen width. Example: on a 1080 px wide screen the
                            // padding is 162 px.
                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            int padding = (int) (width * 0.15); // offset from edges of the map
                            if (bounds != null) {
                                try {
                                    updateBounds(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                                } catch (Exception ex) {
                                    TrakomLogger.getTrakomLogger().error(ex);
                                }
                            }
                        }
                    } else {
                        // No bus has a valid location, so the fallback area is shown with 72 px
                        // padding.
                        updateBounds(CameraUpdateFactory.newLatLngBounds(BOUNDS_INDIA, 72));
                    }
                } else {
                    TrakomLogger.getTrakomLogger().info(TAG, "isMapReady:" + isMapReady);
                }
            } catch (Exception ex) {
                TrakomLogger.getTrakomLogger().error(ex);
            } finally {
                // These run even when the map is not ready. The MQTT channels are then fed from
                // whatever vehicleListMap already holds, and the list keeps the stored list.
                connectMqtt();
                setVehicleAdapter();
                ApplicationController.getInstance().hidePro();

            }
        });
    }

    // The camera is fitted to the vehicles only once.
    private void updateBounds(CameraUpdate cu) {
        try {
            if (mMap != null && !isUpdatedBoundes) {
                // The latch is set before moving, so a failing move is not retried.
                isUpdatedBoundes = true;
                mMap.moveCamera(cu);
            }
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    public void onAddTraceBusDtls(final List<TraceBusesModel> traceShuttleScheduleData, final boolean isFromNotification) {
        // Runs 2000 ms after the call and acts only when is24By7Data is set. Progress views are
        // hidden and the notify status is reset first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                if (TraceBusViewPagerFragment.is24By7Data) {
                    ApplicationController.getInstance().hidePro();
                    ApplicationController.getInstance().hideMenuProgressViewLister();
                    // A pending true is kept; otherwise isFromNotification decides whether the
                    // list is redrawn.
                    if (!isAdded) {
                        isAdded = isFromNotification;
                    }
                    ApplicationController.getInstance().updateTraceFleetNotifyStatus(false);
                    for (TraceBusesModel deliveredBus : traceShuttleScheduleData) {
                        TraceBusesModel storedBus = vehicleListMap.get(deliveredBus.getRouteId());
                        Pair<TraceBusesModel, Marker> markerRoute = markerHashMap.get(deliveredBus.getRouteChannel());
                        // An unknown route id gets a marker and its channel is subscribed. A known
                        // route has its new state compared with the stored model.
                        if (storedBus == null) {
                            addVehicleOnMap(deliveredBus);
                            if (Commonutils.isValidString(deliveredBus.getRouteChannel())) {
                                ApplicationController.getInstance().addTraceShuttleVehicleMqqtChannel(deliveredBus.getRouteChannel());
                            }
                        } else {
                            CurrentLocations oldLocation = storedBus.getCurrentLocations();
                            CurrentLocations currentLocation = deliveredBus.getCurrentLocations();
                            if (currentLocation != null) {
                                boolean isBusMoving = Commonutils.parseInt(currentLocation.getTripBusFlag()) == MOVING;
                                // A change in moving or running state marks the list for redraw.
                                if (isBusMoving != storedBus.isMovingTripFlagStatus()) {
                                    isAdded = true;
                                }
                                if (isBusMoving != storedBus.isMovingTripFlagStatus()
                                        || deliveredBus.isRunningStatus() != storedBus.isRunningStatus()) {
                                    isAdded = true;
                                }
                                deliveredBus.setMovingTripFlagStatus(isBusMoving);
                                // The delivered model replaces the stored one by route id, while
                                // markerHashMap still holds the older model, which
                                // showAnimateMarker updates later. A bus with no current location
                                // leaves the stored model in place.
                                vehicleListMap.put(deliveredBus.getRouteId(), deliveredBus);
                                // Locations are compared by their toString text, ignoring case.
                                // Once isAdded is true, every later known bus with a location in
                                // the batch is queued too. Example: in a batch of three where the
                                // first changes state, all three go on the queue.
                                if ((oldLocation != null && !oldLocation.toString().
                                        equalsIgnoreCase(currentLocation.toString())) || isAdded) {
                                    isAdded = true;
                                    locationQueue.add(deliveredBus);
                                    showAnimateMarker();
                                }
                            }
                        }
                    }
                    // The list is redrawn only when something changed, and not while the search
                    // view is expanded.
                    if (isAdded) {
                        if (!ApplicationController.getInstance().isSerachActionViewExpanded()) {
                            updateAdapter();
                        }
                    }
                }
            } catch (Exception ex) {
                TrakomLogger.getTrakomLogger().error(ex);
            }
        }, 2000);
    }

    private void updateAdapter() {
        try {
            // Skipped when detached; isAdded then stays true for the next call.
            if (Commonutils.isAttachedFragment(this)) {
                requireActivity().runOnUiThread(() -> {
                    ApplicationController.getInstance().hideMenuProgressViewLister();

                    // With no adapter yet nothing is redrawn and isAdded stays true.
                    if (traceFleetBusAdapter != null) {
                        showRecycleData();
                        traceFleetBusAdapter.setTraceStatus(traceAllBuses);
                        // The list is refilled in place from vehicleListMap and sorted by route
                        // name before the adapter is told to redraw.
                        traceBusesModelList.clear();
                        traceBusesModelList.addAll(vehicleListMap.values());
                        Collections.sort(traceBusesModelList, new TraceBusesComparator());
                        traceFleetBusAdapter.notifyDataSetChanged();
                        if (routePlanGroup != null && routePlanGroup.getVisibility() == View.GONE) {
                            // The list group is shown in case it was still hidden from before the
                            // first data.
                            routePlanGroup.setVisibility(View.VISIBLE);
                        }
                        isAdded = false;
                    }
                });
            }
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
        }
    }

    private void showRecycleData() {
        // Acts only when the list is GONE, so an INVISIBLE list is left as is.
        if (planRouteView.getVisibility() == View.GONE) {
            planRouteView.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.GONE);
        }
    }


    public void onTraceShuttleTraceBusDtlsFailed(String errorMsg) {
        // Progress is hidden. The empty text is shown only when no buses are loaded, so a failed
        // refresh keeps the current list.
        ApplicationController.getInstance().hidePro();
        ApplicationController.getInstance().hideMenuProgressViewLister();
        if (!Commonutils.isValidObject(traceBusesModelList)) {
            hideRecycleData();
        }
    }

    public void onMqttLocationReceived(TraceBusesModel mqttBusRide) {
        // The background hop only checks attachment and queues the update; showAnimateMarker then
        // does the map work on the main thread. The pool asked for has 6 threads.
        Needle.onBackgroundThread().withThreadPoolSize(6).
                execute(() -> {
                    if (Commonutils.isAttachedFragment(LiveTraceFleetBusMapFragment.this)) {
                        locationQueue.add(mqttBusRide);
                        showAnimateMarker();
                    }
                });
    }

    public void onMqqtFailToReceive(String vehiclechannel) {
        // Only logged; nothing here retries the channel.
        TrakomLogger.getTrakomLogger().error(TAG, "onMqqtFailToReceive " + vehiclechannel);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stored so that animateTo can follow this marker while its info window is open.
        selectedMarker = marker;
        marker.showInfoWindow();
        float currentZoom = mMap.getCameraPosition().zoom;
        // Zoom is raised to at least 17. Example: zoom 12 becomes 17, while zoom 19 stays 19.
        if (currentZoom <= 17.0f)
            currentZoom = 17.0f;
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(marker.getPosition())
                .zoom(currentZoom)
                .tilt(30)
                .build();
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Returning false lets the map run its default marker handling as well.
        return false;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Only logs the reason the camera started moving.
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The user gestured on the map.");
        } else if (i == GoogleMap.OnCameraMoveStartedListener
                .REASON_API_ANIMATION) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The user tapped something on the map.");
        } else if (i == GoogleMap.OnCameraMoveStartedListener
                .REASON_DEVELOPER_ANIMATION) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The app moved the camera.");
        }

    }

    // Takes the next queued location update and moves (or creates) the matching marker.
    private void showAnimateMarker() {
        Needle.onMainThread().execute(() -> {

            try {
                // Nothing is dequeued while the activity is finishing, so queued entries wait
                // until a later call passes this check.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(() -> {

                        try {
                            // One entry is taken per call. Entries with no location or with
                            // invalid coordinates are logged and dropped.
                            TraceBusesModel mqttLocation = locationQueue.poll();
                            if (mqttLocation != null && mqttLocation.getCurrentLocations() != null) {
                                if (Commonutils.isValidLocation(mqttLocation.getCurrentLocations().getLatitude(), mqttLocation.getCurrentLocations().getLongitude())) {
                                    if (Commonutils.isValidString(mqttLocation.getRouteChannel()) || mqttLocation.getCurrentLocations() != null) {
                                        // Updates whose channel is not in markerHashMap are
                                        // dropped without effect.
                                        Pair<TraceBusesModel, Marker> vehicleAndMarker = markerHashMap.get(mqttLocation.getRouteChannel());
                                        if (vehicleAndMarker != null) {
                                            TraceBusesModel vehicle = vehicleAndMarker.first;
                                            Marker busMarker = vehicleAndMarker.second;
                                            LatLng latLng = new LatLng(Double.parseDouble(mqttLocation.getCurrentLocations().getLatitude()),
                                                    Double.parseDouble(mqttLocation.getCurrentLocations().getLongitude()));
                                            boolean isMoving = Commonutils.parseInt(mqttLocation.getCurrentLocations().getTripBusFlag()) == MOVING;
                                            // A change in moving or running state marks the list
                                            // for redraw.
                                            if (isMoving != vehicle.isMovingTripFlagStatus()
                                                    || mqttLocation.isRunningStatus() != vehicle.isRunningStatus()) {
                                                isAdded = true;
                                            }
                                            // The last applied time is read before the model is
                                            // updated, for the throttle below.
                                            long lastMarkerLocationTime = vehicle.getLogDateTime();
                                            // The stored model takes the update's state and
                                            // location even when the marker move is then skipped.
                                            vehicle.setMovingTripFlagStatus(isMoving);
                                            vehicle.setRunningStatus(mqttLocation.getRunningStatus());
                                            vehicle.setCurrentLocations(mqttLocation.getCurrentLocations());
                                            if (busMarker != null) {
                                                // Example: with a last applied time of 100000, an
                                                // update stamped 105000 is skipped because it is not
                                                // above 110000, and one stamped 111000 is applied. A
                                                // stamp of 0 or less always passes and is replaced
                                                // by the current time.
                                                long currentMqttDateTime = mqttLocation.getLogDateTime();
                                                // Updates within 10 seconds of the last one are skipped.
                                                if (currentMqttDateTime <= 0 || currentMqttDateTime > lastMarkerLocationTime + 10000) {
                                                    BitmapDescriptor markerIcon = Commonutils.bustBusMovingBitmap(vehicle.isMovingTripFlagStatus());
                                                    if (mqttLocation.getLogDateTime() > 0) {
                                                        vehicle.setLogDateTime(mqttLocation.getLogDateTime());
                                                    } else {
                                                        vehicle.setLogDateTime(System.currentTimeMillis());
                                                    }
                                                    busMarker.setIcon(markerIcon);
                                                    busMarker.setTag(vehicle);
                                                    // The pair is stored again under the update's
                                                    // channel.
                                                    markerHashMap.put(mqttLocation.getRouteChannel(), new Pair<>(vehicle, busMarker));
                                                    busMarker.setVisible(requireToVisible(vehicle));
                                                    vehicle.setMarker(busMarker);
                                                    TrakomLogger.getTrakomLogger().info(TAG, "NotExistedLatLng" + latLng.latitude + " lastLogTime " + lastMarkerLocationTime);

                                                    // Hidden markers are not animated, so no animation
                                                    // pulls the next queued entry from here.
                                                    if (requireToVisible(vehicle)) {
                                                        animateMarker(busMarker, latLng);
                                                    }
                                                } else {

                                                    TrakomLogger.getTrakomLogger().info(TAG, "ExistedLatLng" + latLng.latitude + " lastLogTime " + lastMarkerLocationTime);

                                                }

                                            } else {
                                                // The bus had no marker yet, so one is created at
                                                // the reported position and the list is marked for
                                                // redraw.
                                                isAdded = true;
                                                MarkerOptions options = getMarker(vehicle.isMovingTripFlagStatus());

                                                Marker marker = mMap.addMarker(options.position(latLng));
                                                if (marker != null) {
                                                    if (mqttLocation.getLogDateTime() > 0) {
                                                        vehicle.setLogDateTime(mqttLocation.getLogDateTime());
                                                    }
                                                    marker.setTag(vehicle);
                                                    vehicle.setMarker(marker);
                                                    markerHashMap.put(mqttLocation.getRouteChannel(), new Pair<>(vehicle, marker));
                                                    // When this is the only tracked channel, the camera
                                                    // jumps to it at zoom 17.
                                                    if (markerHashMap.size() == 1) {
                                                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
                                                        if (mMap != null)
                                                            mMap.moveCamera(cu);

                                                    }
                                                }

                                            }
                                            // The updated model is stored by route id for the
                                            // list.
                                            vehicleListMap.put(vehicle.getRouteId(), vehicle);
                                        }
                                    }
                                } else {
                                    TrakomLogger.getTrakomLogger().info(TAG, "mqttLocation contains null data 2");
                                }
                            } else {
                                TrakomLogger.getTrakomLogger().info(TAG, "mqttLocation contains null data 2");
                            }

                        } catch (Exception e) {
                            TrakomLogger.getTrakomLogger().error(e);
                        } finally {
                            // Runs after each processed entry, even a failed one; the list is
                            // redrawn only while the search view is collapsed.
                            if (isAdded) {
                                if (!ApplicationController.getInstance().isSerachActionViewExpanded()) {
                                    updateAdapter();
                                }
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });
    }

    private boolean requireToVisible(TraceBusesModel vehicle) {

        // Visible when all buses are traced or the bus is running.
        return traceAllBuses || (vehicle.isRunningStatus());
    }

    private boolean isStartedTripFlag(TraceBusesModel vehicle) {

        // Visible when all buses are traced or the bus's trip flag is moving.
        return traceAllBuses || ((vehicle.isMovingTripFlagStatus()));
    }

    private MarkerOptions getMarker(boolean driving) {
        // A visible, unrotated marker centered on its position, with the moving or stopped icon.
        return new MarkerOptions().anchor(0.5f, 0.5f).visible(true)
                .rotation(0f)
                .icon(Commonutils.bustBusMovingBitmap(driving));
    }

    public void animateMarker(final Marker vehicleMarker, final LatLng toPosition) {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            final long start = SystemClock.uptimeMillis();
            // The start is found by turning the marker position into a screen point and back, so
            // it snaps to a pixel of the current view.
            Projection proj = mMap.getProjection();
            Point startPoint = proj.toScreenLocation(vehicleMarker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            // Each move lasts 3000 ms with linear progress, about 188 frames at 16 ms each.
            final long duration = 3000;
            final Interpolator interpolator = new LinearInterpolator();
            // If either position is invalid nothing happens, and the queue is not advanced from
            // here.
            if (Commonutils.isValidLocation(startLatLng) && Commonutils.isValidLocation(toPosition)) {
                // isValidAnimation decides between a smooth move and an instant jump.
                if (Commonutils.isValidAnimation(vehicleMarker.getPosition(), toPosition)) {
                    // With a marker type above 0 the marker turns toward the target once at the
                    // start; type 0 keeps rotation at 0.
                    vehicleMarker.setRotation(PreferenceHelper.getPref().getMarkerType() > 0 ? Commonutils.bearingBetweenLatLngs(vehicleMarker.getPosition(), toPosition
                    ) : 0);
                    // Moves the marker in 16 ms steps over the duration, then processes the next queued update.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set on every frame and cleared only when the loop reaches its end.
                            isRunning = true;
                            long elapsed = SystemClock.uptimeMillis() - start;
                            float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed
                                    / duration));
                            // Latitude and longitude are blended by t. Example: from (10, 20) to
                            // (10.002, 20.004), at t = 0.5 the marker is at (10.001, 20.002).
                            double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                            double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                            // The camera follows before the marker moves, when this is the
                            // selected marker.
                            animateTo(vehicleMarker, selectedMarker, new LatLng(lat, lng));
                            vehicleMarker.setPosition(new LatLng(lat, lng));
                            if (t < 1.0) {
                                handler.postDelayed(this, 16);
                            } else {
                                try {
                                    Log.d("MARKER", "start animation");
                                    // The finished move pulls the next queued update.
                                    showAnimateMarker();
                                } catch (Exception ex) {
                                    TrakomLogger.getTrakomLogger().error(ex);
                                }
                                isRunning = false;
                            }
                        }
                    });
                } else {

                    // Jump path: the camera follows at once, but the marker moves only when no
                    // frame loop is running and the rotation check passes; otherwise it stays
                    // where it is.
                    animateTo(vehicleMarker, selectedMarker, toPosition);
                    if (!isRunning) {
                        if (Commonutils.isRotationRequired(vehicleMarker.getPosition(), toPosition)) {
                            vehicleMarker.setRotation(PreferenceHelper.getPref().getMarkerType() > 0 ? Commonutils.bearingBetweenLatLngs(vehicleMarker.getPosition(), toPosition
                            ) : 0);
                            vehicleMarker.setPosition(toPosition);
                        }
                    }
                    // The next queued update is pulled right away.
                    showAnimateMarker();
                }
            }
        } catch (Exception ex) {
            TrakomLogger.getTrakomLogger().error(ex);
            // Clearing the flag lets the jump path move markers again after a failure.
            isRunning = false;
        }
    }

    // Keeps the camera on the marker whose info window is open.
    private void animateTo(Marker vehicalMarker, Marker selectedMarker, LatLng toPosition) {
        try {
            // Follows only when the selected marker's info window is open and both markers carry
            // models whose route channels are equal ignoring case.
            if ((selectedMarker != null && (selectedMarker.isInfoWindowShown())
                    && (selectedMarker.getTag() instanceof TraceBusesModel) && (vehicalMarker.getTag() instanceof TraceBusesModel))) {
                TraceBusesModel currentBus = (TraceBusesModel) vehicalMarker.getTag();
                TraceBusesModel selectedVeh = (TraceBusesModel) selectedMarker.getTag();
                if (currentBus.getRouteChannel().equalsIgnoreCase(selectedVeh.getRouteChannel())) {
                    // Zoom is kept at 16 or more. Example: at zoom 14 the camera goes to 16, and
                    // at 18 it stays at 18.
                    float zoomLevel = mMap.getCameraPosition().zoom;
                    if (zoomLevel < 16.0f)
                        zoomLevel = 16.0f;
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, zoomLevel));
                }

            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }
}
