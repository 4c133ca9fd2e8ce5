/*
 * Shows a fleet of vehicles as markers on a Google map, with a sortable, searchable list in a
 * bottom sheet, and keeps both in step as batch fetches and live MQTT positions arrive. The first
 * batch goes through onTrackVehicles24By7FetchSuccess into setAllVehiclesOnMap, which rebuilds
 * every marker through addVehicleOnMap, fits the camera once, starts MQTT tracking and builds the
 * adapter. Later batches are merged by onAddTraceBusDtls after a 2-second delay. Live positions go
 * into locationQueue and are drained one at a time by showAnimateMarker, and animateMarker calls
 * it again when each 3-second glide ends. vehicleListMap (channel to model) feeds the list,
 * markerHashMap (channel to model and marker) drives the map, and the isAdded flag tells
 * updateAdapter the list must be refreshed. Markers can only be placed once onMapReady has set
 * mMap, so data that arrives earlier is replayed there.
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
import androidx.annotation.Nullable;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.SphericalUtil;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.MenuOptionListener;
import com.bratador.trakomadmin.interfaces.adapters.TraceBusAllFleetAdapter;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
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
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import needle.Needle;

/**
 * Registers itself in onMapReady as the marker-click and camera listener, and through
 * ApplicationController in initListeners as the search and marker-style menu listener, so all of
 * those callbacks land on this single instance.
 */
public class TraceBusAllTimeMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, MenuOptionListener,
        GoogleMap.OnCameraMoveListener {

    private static final String TAG = "LiveTraceFleet";
    /**
     * Fallback camera area, used by setAllVehiclesOnMap when no vehicle in the batch has a valid
     * location.
     */
    public static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(7.798000, 68.14712), new LatLng(37.090000, 97.34466));
    public static int MOVING = 1;
    /**
     * List handed to the adapter's constructor; updateAdapter clears and refills this same list
     * object before notifyDataSetChanged, while setVehicleAdapter replaces it only when the map is
     * ready.
     */
    List<TraceVehicles24By7Model> traceBusesModelList = new ArrayList<>();
    TraceBusAllFleetAdapter traceFleetBusAdapter;
    /**
     * Keyed by trip channel in insertion order; it is the source for the list, the filter that
     * onMqttLocationReceived uses to accept a channel, and the map passed to MQTT tracking.
     */
    private final LinkedHashMap<String, TraceVehicles24By7Model> vehicleListMap = new LinkedHashMap<>();
    /**
     * Channel to (model, marker); the marker half is null when the vehicle had no valid
     * coordinates when it was added, and showAnimateMarker creates it later.
     */
    private final HashMap<String, Pair<TraceVehicles24By7Model, Marker>> markerHashMap = new HashMap<>();
    /**
     * Becomes true once any vehicle adds a point to builder, and decides between fitting those
     * points and falling back to BOUNDS_INDIA.
     */
    boolean isHavingBounds = false;
    RecyclerView planRouteView;
    TextView commentView;
    BottomSheetBehavior sheetBehavior;
    private boolean isSingleTraceBus;
    private boolean isSelected;
    ImageView arrowView;
    private Context context;
    private View view;
    private FragmentInteractionListener fragmentInteractionListener;
    private CustomMapView busLocateMap;
    ImageView zoomInIv, zoomOutIv;
    private GoogleMap mMap;
    TabLayout menuTablayout;
    FrameLayout routeViewFl;
    boolean isStateExpanded;
    /**
     * Makes updateBounds move the camera only once for this fragment instance, so later rebuilds
     * keep whatever view the user has panned to.
     */
    private boolean isUpdatedBoundes;

    /**
     * Recreated at each full rebuild in setAllVehiclesOnMap and extended by every valid location
     * that addVehicleOnMap places.
     */
    LatLngBounds.Builder builder;

    RadioGroup filterRadioGroup;
    RadioButton radioButton1, radioButton2, radioButton3;
    /**
     * Flipped by the arrival-setting switch (checked means false) and passed to the adapter
     * through setTraceStatus.
     */
    private boolean traceAllBuses = true;
    /**
     * Dirty flag meaning the list must be re-read from vehicleListMap; it is raised on new
     * vehicles, offline changes and moves, and cleared only after updateAdapter has notified the
     * adapter.
     */
    public boolean isAdded = true;

    /**
     * Last marker opened by a click; animateTo keeps the camera on it while its info window is
     * showing.
     */
    private Marker selectedMarker;
    /**
     * Marker style last applied in initListeners; it starts at 0, so a saved style of 0 causes no
     * repaint on the first call.
     */
    private int updatedMarkerType;

    public static TraceBusAllTimeMapFragment getInstance() {
        return new TraceBusAllTimeMapFragment();
    }

    /**
     * The host activity is cast to FragmentInteractionListener, so a host that does not implement
     * it throws ClassCastException here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fragmentInteractionListener = (FragmentInteractionListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.trace_bus_map_fragment, container, false);
        try {
            filterRadioGroup = view.findViewById(R.id.radioGroup);
            radioButton1 = view.findViewById(R.id.radioButton1);
            radioButton2 = view.findViewById(R.id.radioButton2);
            radioButton3 = view.findViewById(R.id.radioButton3);
            // The third filter is checked by default and each change is passed to the adapter's
            // filter once it exists, but the whole group is hidden just below.
            radioButton3.setChecked(true);
            filterRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (traceFleetBusAdapter != null) {
                    traceFleetBusAdapter.filterRadioButton(checkedId);
                }
            });
            filterRadioGroup.setVisibility(View.GONE);
            // Order matters: initComponents stores the context, generateId binds busLocateMap and
            // the sheet views, and only then can initMap use the map view.
            initComponents(container);
            generateId();

            // Any setup failure is only printed, and the partly bound view is still returned.
            initMap(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Forwards the lifecycle to the MapView and resumes it at once so it draws, and getMapAsync
     * later calls onMapReady on this fragment.
     */
    private void initMap(Bundle savedInstanceState) {
        busLocateMap.onCreate(savedInstanceState);
        busLocateMap.onResume();
        busLocateMap.getMapAsync(this);
    }

    /**
     * Needs mMap, so it is a no-op before onMapReady; only valid coordinates get a marker and a
     * point in builder, the marker pair is stored only the first time a channel is seen, and
     * vehicleListMap is always overwritten for that channel.
     */
    private void addVehicleOnMap(TraceVehicles24By7Model traceBus) {
        try {
            if (mMap == null) {
                return;
            }
            Marker marker = null;
            LatLng latLng;
            // A log time of zero or less means it has not been parsed yet, so it is derived from
            // the date-time string once.
            if (traceBus.getLogTime() <= 0) {
                traceBus.setLogTime(Commonutils.getDateTimeInstance(traceBus.getLogDateTimeStr()));
            }
            if (Commonutils.isValidLocation(traceBus.getLatitude(), traceBus.getLongitude())) {
                latLng = new LatLng(traceBus.getLatitude(), traceBus.getLongitude());
                isHavingBounds = true;
                builder.include(latLng);
                MarkerOptions markerOptions = getMarker(traceBus.isMoving(0));
                marker = mMap.addMarker(markerOptions.position(latLng));
                if (marker != null) {
                    marker.setTag(traceBus);
                }
            }

            // An existing pair is never replaced, so a repeated channel keeps its first model and
            // marker, while isAdded asks for a list refresh.
            if (Commonutils.isValidString(traceBus.getTripChannel()) && markerHashMap.get(traceBus.getTripChannel()) == null) {
                isAdded = true;
                markerHashMap.put(traceBus.getTripChannel(), new Pair<>(traceBus, marker));
            }
            vehicleListMap.put(traceBus.getTripChannel(), traceBus);
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Keeps the screen on while the map is open; onDestroy clears the same flag.
     */
    private void initComponents(ViewGroup container) {
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = container.getContext();
    }

    /**
     * Builds a new adapter each call from vehicleListMap (once the map is ready) sorted by driver
     * name, or shows the empty message when there is nothing to list.
     */
    void setVehicleAdapter() {
        try {
            if (mMap != null)
                traceBusesModelList = new ArrayList<>(vehicleListMap.values());
            if (Commonutils.isValidObject(traceBusesModelList)) {
                Collections.sort(traceBusesModelList, new TraceBusesComparator());
                showRecycleData();
                ApplicationController.getInstance().hideMenuProgressViewLister();
                traceFleetBusAdapter = new TraceBusAllFleetAdapter(traceBusesModelList, data -> {
                    // Adapter events arrive as a Pair: "contains_trace_buses" carries a Boolean
                    // that switches between the list and the empty message, and any other tag
                    // carries the clicked vehicle.
                    if (data instanceof Pair) {
                        Pair<?, ?> clickedPair = (Pair<?, ?>) data;
                        String text = clickedPair.first.toString();
                        if (text.equalsIgnoreCase("contains_trace_buses")) {
                            boolean isListAvailable = (Boolean) clickedPair.second;
                            if (!isListAvailable) {
                                hideRecycleData();
                            } else
                                showRecycleData();
                        } else {
                            // Setting isSelected first makes the collapse below wait 1000 ms and
                            // makes any bottomSheetExpand in that window collapse instead.
                            isSelected = true;
                            bottomSheetCollapse();
                            Commonutils.hideKeyBoard(getActivity());
                            TraceVehicles24By7Model clickedVehicle = (TraceVehicles24By7Model) clickedPair.second;
                            TraceVehicles24By7Model traceModel =
                                    vehicleListMap.get(clickedVehicle.getTripChannel());
                            if (traceModel != null) {
                                // A "stoppages" click only closes the sheet; any other tag centres
                                // the map on the vehicle by reusing onMarkerClick, and a toast
                                // shows when it has no marker.
                                if (!text.equalsIgnoreCase("stoppages")) {
                                    Pair<TraceVehicles24By7Model, Marker> mapPair =
                                            markerHashMap.get(traceModel.getTripChannel());
                                    if (mapPair != null && mapPair.second != null) {
                                        onMarkerClick(mapPair.second);
                                    } else {
                                        Commonutils.showtoast("This route location not found", getContext());
                                    }
                                }
                            } else {
                                Commonutils.showtoast("This route location not found", getContext());
                            }
                        }
                    }
                });
                traceFleetBusAdapter.setTraceStatus(traceAllBuses);
                planRouteView.setLayoutManager(new LinearLayoutManager(getContext()));
                planRouteView.setAdapter(traceFleetBusAdapter);
            } else {
                hideRecycleData();
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Acts only when the list is visible, swapping it for the not-found message; calling it again
     * changes nothing.
     */
    private void hideRecycleData() {
        try {
            if (planRouteView.getVisibility() == View.VISIBLE) {
                commentView.setText(getString(R.string.not_found_any_route_plans));
                planRouteView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * After resuming the map, initListener replays the known vehicles so any missed changes reach
     * the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (busLocateMap != null) {
            busLocateMap.onResume();
        }
        initListener();
    }

    /**
     * Search text from the menu goes to loadTraceBus, which expands the sheet and filters the
     * adapter.
     */
    @Override
    public void onSearch(String charSequence) {
        loadTraceBus(charSequence);
    }

    /**
     * Posted to the tab layout so it runs after layout; the listener is removed while the saved
     * style's tab is selected in code, so that selection does not repaint the markers or hide the
     * tabs.
     */
    @Override
    public void onShowMarkerChange() {
        menuTablayout.post(() -> {
            menuTablayout.setVisibility(View.VISIBLE);
            if (menuTablayout.getTabCount() > 0) {
                menuTablayout.removeOnTabSelectedListener(tabSelectedListener);
                TabLayout.Tab savedTypeTab = menuTablayout.getTabAt(PreferenceHelper.getPref().getMarkerType());
                if (savedTypeTab != null) {
                    savedTypeTab.select();
                }
            }
            menuTablayout.addOnTabSelectedListener(tabSelectedListener);
        });
    }

    /**
     * Positions 0 to 2 are marker styles: the choice is saved, the bitmaps are rebuilt and every
     * marker is repainted; any other tab just closes the strip.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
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


    /**
     * Iterates over a copy of the pairs on the main thread and gives each marker the icon for its
     * model's moving state, with rotation 0 for style 0 and otherwise the bearing from the
     * marker's position to the model's stored coordinates.
     */
    private void changeVehicleMarkers() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Commonutils.isValidObject(markerHashMap)) {
                ArrayList<Pair<TraceVehicles24By7Model, Marker>> markerList = new ArrayList<>(markerHashMap.values());
                for (Pair<TraceVehicles24By7Model, Marker> markerPair : markerList) {
                    Marker marker = markerPair.second;
                    if (marker != null) {
                        boolean isMoving = false;
                        float bearing = 0;
                        if (marker.getTag() instanceof TraceVehicles24By7Model) {
                            TraceVehicles24By7Model traceModel = (TraceVehicles24By7Model) marker.getTag();
                            isMoving = traceModel.isMoving(0);
                            if (PreferenceHelper.getPref().getMarkerType() > 0) {
                                bearing = Commonutils.bearingBetweenLatLngs(marker.getPosition(), new LatLng(traceModel.getLatitude(), traceModel.getLongitude()));
                            }
                        }
                        marker.setRotation(bearing);
                        marker.setIcon(Commonutils.bustBusMovingBitmap(isMoving));
                    }
                }
            }
        });
    }

    /**
     * Collapses the sheet and passes every known vehicle back through onAddTraceBusDtls, where
     * each one follows the known-channel branch and refreshes the list if isAdded is set.
     */
    private void initListener() {
        bottomSheetCollapse();
        List<TraceVehicles24By7Model> knownVehicles = new ArrayList<>(vehicleListMap.values());
        if (Commonutils.isValidObject(knownVehicles)) {
            onAddTraceBusDtls(knownVehicles, isAdded);
        }
    }

    /**
     * Shows the menu progress, registers this fragment for search callbacks, shows the main
     * progress while no data is loaded, and repaints the markers only if the saved style has
     * changed since the last call.
     */
    public void initListeners() {
        ApplicationController.getInstance().showMenuProViewLister();
        ApplicationController.getInstance().registerSearchFilterListener(this);
        if (!Commonutils.isValidObject(traceBusesModelList)) {
            ApplicationController.getInstance().showPro();
        }
        if (updatedMarkerType != PreferenceHelper.getPref().getMarkerType()) {
            updatedMarkerType = PreferenceHelper.getPref().getMarkerType();
            changeVehicleMarkers();
        }
    }

    /**
     * Passes vehicleListMap itself to ApplicationController to start 24/7 tracking.
     */
    private void connectMqtt() {
        ApplicationController.getInstance().startTrackAll24By7Cabs(vehicleListMap);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (busLocateMap != null) {
            busLocateMap.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * The MapView is destroyed with the fragment's view, which matches initMap being called from
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (busLocateMap != null) {
            busLocateMap.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Posted to the UI thread because search callbacks may come from elsewhere; it is a no-op once
     * the fragment has no activity.
     */
    private void loadTraceBus(String traceName) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    bottomSheetExpand();
                    if (traceFleetBusAdapter != null) {
                        traceFleetBusAdapter.getFilter().filter(traceName);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The zoom buttons do nothing until mMap is set; isSingleTraceBus is cleared before the sheet
     * views are set up, so the sheet arrow stays visible.
     */
    private void generateId() {
        busLocateMap = view.findViewById(R.id.busLocateMap);
        zoomInIv = view.findViewById(R.id.zoom_in_iv);
        zoomOutIv = view.findViewById(R.id.zoom_out_iv);
        menuTablayout = view.findViewById(R.id.menuTablayout);
        zoomInIv.setOnClickListener(v -> {
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        zoomOutIv.setOnClickListener(v -> {
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });
        isSingleTraceBus = false;
        initializeBottomSheetViews();
    }

    /**
     * The hide is posted to the tab layout, so it runs after any pending post from
     * onShowMarkerChange.
     */
    private void hideChangeMarkerTab() {
        if (menuTablayout != null && menuTablayout.getVisibility() == View.VISIBLE) {
            menuTablayout.post(() -> menuTablayout.setVisibility(View.GONE));
        }
    }

    /**
     * Links the bottom sheet: a drag expands it, a tap on the header toggles it using
     * isStateExpanded, and the hidden arrival switch flips traceAllBuses and rebuilds the list.
     */
    private void initializeBottomSheetViews() {
        sheetBehavior = BottomSheetBehavior.from((LinearLayout) view.findViewById(R.id.rootLL));
        planRouteView = view.findViewById(R.id.planRouteView);
        commentView = view.findViewById(R.id.commentView);
        arrowView = view.findViewById(R.id.removeDialogIv);
        SwitchCompat chkArrivalSetting = view.findViewById(R.id.chk_arrival_setting);
        chkArrivalSetting.setVisibility(View.GONE);
        routeViewFl = view.findViewById(R.id.routeViewFl);
        if (isSingleTraceBus) {
            arrowView.setVisibility(View.INVISIBLE);
        }

        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                    bottomSheetExpand();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        routeViewFl.setOnClickListener(view -> {
            if (!isStateExpanded) {
                bottomSheetExpand();
            } else {
                bottomSheetCollapse();
            }
        });
        chkArrivalSetting.setOnCheckedChangeListener((compoundButton, status) -> {
            if (status) {
                traceAllBuses = false;
            } else {
                traceAllBuses = true;
            }
            updateTraceBusesOnMap();
        });
    }

    /**
     * On the main thread, copies every model that has a marker back into vehicleListMap under its
     * channel, then refreshes the list; vehicles without a marker keep their current entry.
     */
    private void updateTraceBusesOnMap() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Set<String> markerkeys = markerHashMap.keySet();
                for (String key : markerkeys) {
                    Pair<TraceVehicles24By7Model, Marker> vehicleAndMarker = markerHashMap.get(key);
                    if (vehicleAndMarker != null) {
                        Marker marker = vehicleAndMarker.second;
                        TraceVehicles24By7Model markerObj = vehicleAndMarker.first;
                        if (marker != null) {
                            vehicleListMap.put(markerObj.getTripChannel(), markerObj);
                        }
                    }
                }
                updateAdapter();
            }
        });
    }

    /**
     * Right after a list selection, an expand request becomes a collapse; otherwise the state and
     * arrow icon change only if the sheet is not already expanded.
     */
    private void bottomSheetExpand() {
        if (isSelected) {
            bottomSheetCollapse();
        } else {
            isStateExpanded = true;
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                arrowView.setBackground(ContextCompat.getDrawable(ApplicationController.getContextInstance(), R.drawable.ic_direction_down));
            }
        }
    }


    /**
     * The delay is read when this is called: 1000 ms just after a list selection, otherwise 0. The
     * runnable checks context and arrowView because it may run after the fragment has detached.
     */
    private void bottomSheetCollapse() {
        isStateExpanded = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            isSelected = false;
            ApplicationController.getInstance().searchCollapseViewListener();
            if (getContext() != null && arrowView != null) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                arrowView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_direction_up));
            }
        }, isSelected ? 1000 : 0);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ApplicationController.deleteCache(getContext());
    }

    /**
     * Built-in zoom controls and the map toolbar are turned off because the fragment has its own
     * zoom buttons; a batch that arrived before the map was ready is drawn now.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            googleMap.setInfoWindowAdapter(new CustomMarkerInfoAdapter(getActivity()));
            mMap.setOnMarkerClickListener(this);
            mMap.setOnCameraMoveListener(this);
            mMap.setOnCameraMoveStartedListener(this);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            if (Commonutils.isValidObject(traceBusesModelList)) {
                setAllVehiclesOnMap(traceBusesModelList);
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Acts only while the 24/7 tab flag is set. The first non-empty batch becomes the list and
     * triggers a full rebuild, later batches are merged only when they come from a notification,
     * and other refreshes are ignored once data exists.
     */
    public void onTrackVehicles24By7FetchSuccess(List<TraceVehicles24By7Model> traceShuttleScheduleData, boolean isFromNotification) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (TraceBusViewPagerFragment.is24By7Data) {
                    ApplicationController.getInstance().hidePro();
                    if (!Commonutils.isValidObject(traceBusesModelList)) {
                        traceBusesModelList = new ArrayList<>();
                        if (Commonutils.isValidObject(traceShuttleScheduleData)) {
                            traceBusesModelList.addAll(traceShuttleScheduleData);
                        }
                        // commentView is null until the view exists, so before that the batch is
                        // kept in traceBusesModelList and drawn only by onMapReady.
                        if (commentView != null) {
                            commentView.setText(getString(R.string.not_found_any_route_plans));
                            setAllVehiclesOnMap(traceBusesModelList);
                        }
                    } else {
                        if (isFromNotification) {
                            onAddTraceBusDtls(traceShuttleScheduleData, isFromNotification);
                        }
                    }
                }
            } catch (Exception e) {
                TrakomLogger.getTrakomLogger().error(e);
            }
        });
    }

    /**
     * Posted to the main thread; when the map is ready it wipes both maps and every map overlay
     * before re-adding each vehicle, so no pair is left pointing at a removed marker.
     */
    private void setAllVehiclesOnMap(List<TraceVehicles24By7Model> routeDtlsList) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (mMap != null) {
                    if (markerHashMap.size() > 0) markerHashMap.clear();
                    if (vehicleListMap.size() > 0) vehicleListMap.clear();
                    if (mMap != null) mMap.clear();
                    builder = new LatLngBounds.Builder();
                    for (TraceVehicles24By7Model traceBus : routeDtlsList) {
                        addVehicleOnMap(traceBus);
                    }

                    if (isHavingBounds) {

                        if (this.mMap != null && builder != null) {
                            LatLngBounds bounds = builder.build();
                            // Example: on a 1080-pixel-wide screen the padding is (int)(1080 ×
                            // 0.15) = 162 px around the fitted bounds.
                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            int padding = (int) (width * 0.15); // offset from edges of the map 15% of screen width
                            if (bounds != null) {
                                updateBounds(CameraUpdateFactory.newLatLngBounds(
                                        bounds, width, height, padding));
                            }
                        }
                    }else {
                        updateBounds(CameraUpdateFactory.newLatLngBounds(
                                BOUNDS_INDIA, 72));
                    }
                } else {
                    TrakomLogger.getTrakomLogger().info(TAG, "isMapReady:false");
                }
            } catch (Exception e) {
                TrakomLogger.getTrakomLogger().error(e);
            } finally {
                connectMqtt();
                setVehicleAdapter();
            }
        });
    }

    /**
     * Only the first camera update ever applies, whether it is a fit to the vehicles or the India
     * fallback.
     */
    private void updateBounds(CameraUpdate cameraUpdate) {
        try {
            if (!isUpdatedBoundes) {
                isUpdatedBoundes = true;
                mMap.moveCamera(cameraUpdate);
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Runs 2 seconds after the call on the main thread. A new channel is drawn and subscribed on
     * MQTT, and for a known channel the incoming model replaces the stored one in vehicleListMap.
     */
    public void onAddTraceBusDtls(List<TraceVehicles24By7Model> traceShuttleScheduleData, boolean isFromNotification) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                ApplicationController.getInstance().hideMenuProgressViewLister();
                // A notification can raise isAdded here, but this step never lowers it.
                if (!isAdded) {
                    isAdded = isFromNotification;
                }
                ApplicationController.getInstance().updateTraceFleetNotifyStatus(false);
                for (TraceVehicles24By7Model traceShuttle : traceShuttleScheduleData) {
                    TraceVehicles24By7Model traceModel =
                            vehicleListMap.get(traceShuttle.getTripChannel());
                    if (traceModel == null) {
                        addVehicleOnMap(traceShuttle);
                        if (Commonutils.isValidString(traceShuttle.getTripChannel())) {
                            ApplicationController.getInstance().addTraceShuttleVehicleMqqtChannel(traceShuttle.getTripChannel());
                        }
                    } else {
                        // A change in online or offline state needs a list refresh even when the
                        // position is the same.
                        if (traceShuttle.getIsOffline() != traceModel.getIsOffline()) {
                            isAdded = true;
                        }
                        vehicleListMap.put(traceShuttle.getTripChannel(), traceShuttle);
                        // Only latitude is compared: stored 12.9716 with incoming 12.9720 queues
                        // an animation, but the same latitude with a new longitude does not;
                        // showAnimateMarker later writes the marker's own model back under this
                        // channel.
                        if (Commonutils.isValidLocation(traceShuttle.getLatitude(), traceShuttle.getLongitude())
                                && !traceModel.getLatitude().equals(traceShuttle.getLatitude())) {
                            isAdded = true;
                            locationQueue.add(traceShuttle);
                            showAnimateMarker();
                        }
                    }
                }
                // The list is not refreshed while the search view is expanded, so a live filter is
                // not reset; isAdded stays set until a later refresh.
                if (isAdded && !ApplicationController.getInstance().isSerachActionViewExpanded()) {
                    updateAdapter();
                }

            } catch (Exception e) {
                TrakomLogger.getTrakomLogger().error(e);
            }
        }, 2000);
    }

    /**
     * Does nothing when detached or before the adapter exists; otherwise it refills the adapter's
     * list in place from vehicleListMap, sorts it, notifies the adapter and clears isAdded.
     */
    private void updateAdapter() {
        try {
            if (Commonutils.isAttachedFragment(this)) {
                requireActivity().runOnUiThread(() -> {
                    ApplicationController.getInstance().hideMenuProgressViewLister();
                    if (traceFleetBusAdapter != null) {
                        showRecycleData();
                        traceFleetBusAdapter.setTraceStatus(traceAllBuses);
                        traceBusesModelList.clear();
                        traceBusesModelList.addAll(vehicleListMap.values());
                        Collections.sort(traceBusesModelList, new TraceBusesComparator());
                        traceFleetBusAdapter.notifyDataSetChanged();
                        isAdded = false;
                    }
                });
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    private void showRecycleData() {
        if (planRouteView.getVisibility() == View.GONE) {
            planRouteView.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.GONE);
        }

    }

    /**
     * The empty message is shown only when nothing was loaded before, so a failed refresh keeps
     * showing the old list.
     */
    public void onTrackVehiclesFetchFailed() {
        ApplicationController.getInstance().hideMenuProgressViewLister();
        ApplicationController.getInstance().hidePro();
        if (!Commonutils.isValidObject(traceBusesModelList)) {
            hideRecycleData();
        }
    }

    public void onMqttLocationReceived(TraceBusesModel mqttBusRide) {
        // Runs on the UI thread and accepts only channels already in vehicleListMap, and only while
        // the 24/7 tab is shown, as showAnimateMarker drains nothing otherwise. Each update becomes
        // a fresh model marked online and reaches the UI through locationQueue.
        Needle.onMainThread().execute(() -> {
            // Messages without a current location, or with invalid coordinates, are dropped before
            // the channel lookup.
            if (mqttBusRide.getCurrentLocations() != null && Commonutils.isValidLocation(mqttBusRide.getCurrentLocations().getLatitude(), mqttBusRide.getCurrentLocations().getLongitude())) {
                TraceVehicles24By7Model traceModel = vehicleListMap.get(mqttBusRide.getRouteChannel());
                if (traceModel != null && TraceBusViewPagerFragment.is24By7Data) {
                    TraceVehicles24By7Model traceShuttle = new TraceVehicles24By7Model();
                    traceShuttle.setLatitude(Double.valueOf(mqttBusRide.getCurrentLocations().getLatitude()));
                    traceShuttle.setLongitude(Double.valueOf(mqttBusRide.getCurrentLocations().getLongitude()));
                    traceShuttle.setTripChannel(mqttBusRide.getRouteChannel());
                    // A non-positive log time here is replaced with the current time when
                    // showAnimateMarker applies it.
                    traceShuttle.setLogTime(mqttBusRide.getLogDateTime());
                    traceShuttle.setSpeed(mqttBusRide.getCurrentLocations().getSpeed());
                    traceShuttle.setIsOffline(false);
                    locationQueue.add(traceShuttle);
                    showAnimateMarker();
                }
            }
        });
    }

    public void onMqqtFailToReceive(String vehiclechannel) {
        TrakomLogger.getTrakomLogger().error(TAG, "onMqqtFailToReceive " + vehiclechannel);
    }

    /**
     * Zooms to at least 17, or keeps a closer zoom, with a 30° tilt and no animation; returning
     * false lets the map also apply its default click handling. List clicks come through here too.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        marker.showInfoWindow();
        float zoom = mMap.getCameraPosition().zoom;
        if (zoom <= 17) {
            zoom = 17;
        }
        CameraPosition position = new CameraPosition.Builder().target(marker.getPosition()) // Sets the center of the map to the marker
                .zoom(zoom)
                .tilt(30)
                // Creates a CameraPosition from the builder
                .build();
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
        return false;
    }


    /**
     * Only logs why the camera moved; the REASON constants come from the implemented listener
     * interface.
     */
    @Override
    public void onCameraMoveStarted(int i) {

        if (i == REASON_GESTURE) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The user gestured on the map.");
        } else if (i == REASON_API_ANIMATION) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The user tapped something on the map.");
        } else if (i == REASON_DEVELOPER_ANIMATION) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The app moved the camera.");
        }
    }

    @Override
    public void onCameraMove() {

    }

    /**
     * Filled from MQTT callbacks and from the delayed batch merge, and polled
     * only on the UI thread. Each showAnimateMarker call
     * takes at most one entry.
     */
    private final ConcurrentLinkedQueue<TraceVehicles24By7Model> locationQueue = new ConcurrentLinkedQueue<>();
    /**
     * True while a frame loop in animateMarker is running; the non-animating branch uses it to
     * skip snapping a marker while another glide is in progress.
     */
    private boolean isRunning;

    /**
     * Takes at most one queued position per call, only while the 24/7 tab flag is set, and drops
     * positions whose channel has no pair in markerHashMap. It updates the pair's model in place,
     * then either glides the existing marker or creates one, and the next entry is taken when that
     * glide ends.
     */
    private void showAnimateMarker() {
        if (getActivity() != null && Commonutils.isAttachedFragment(this)) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (TraceBusViewPagerFragment.is24By7Data) {
                        TraceVehicles24By7Model queuedLocation = locationQueue.poll();
                        LatLng latLng;
                        if (queuedLocation != null && Commonutils.isValidLocation(queuedLocation.getLatitude(), queuedLocation.getLongitude()) && Commonutils.isValidString(queuedLocation.getTripChannel())) {
                            Pair<TraceVehicles24By7Model, Marker> mapPair =
                                    markerHashMap.get(queuedLocation.getTripChannel());
                            if (mapPair != null) {
                                TraceVehicles24By7Model vehicle = mapPair.first;
                                Marker vehicleMarker = mapPair.second;
                                latLng = new LatLng(queuedLocation.getLatitude(), queuedLocation.getLongitude());
                                if (queuedLocation.getIsOffline() != vehicle.getIsOffline()) {
                                    isAdded = true;
                                }
                                vehicle.setIsOffline(queuedLocation.getIsOffline());
                                vehicle.setLatitude(queuedLocation.getLatitude());
                                vehicle.setLongitude(queuedLocation.getLongitude());
                                vehicle.setSpeed(queuedLocation.getSpeed());
                                if (vehicleMarker != null) {
                                    // Distance from where the marker is drawn to the new point; it
                                    // is 0 when the latitudes match, so a move along longitude
                                    // alone counts as not moving.
                                    double meter = getDistanceBetweenPoint(vehicleMarker.getPosition(), latLng);
                                    if (queuedLocation.getLogTime() > 0) {
                                        vehicle.setLogTime(queuedLocation.getLogTime());
                                    } else {
                                        vehicle.setLogTime(System.currentTimeMillis());
                                    }
                                    if (vehicle.isMoving(meter)) {
                                        vehicleMarker.setIcon(Commonutils.bustBusMovingBitmap(true));
                                    } else {
                                        vehicleMarker.setIcon(Commonutils.bustBusMovingBitmap(false));
                                    }
                                    vehicle.setMarker(vehicleMarker);
                                    markerHashMap.put(queuedLocation.getTripChannel(),
                                            new Pair<>(vehicle, vehicleMarker));
                                    animateMarker(vehicleMarker, latLng);
                                } else {
                                    // The vehicle had no marker because its first location was
                                    // invalid, so one is created here and the list is marked for
                                    // refresh.
                                    isAdded = true;
                                    MarkerOptions markerOptions = getMarker(vehicle.isMoving(0));
                                    Marker marker = mMap.addMarker(markerOptions.position(latLng));
                                    if (marker != null) {
                                        marker.setTag(vehicle);
                                        vehicle.setMarker(marker);
                                        markerHashMap.put(queuedLocation.getTripChannel(), new Pair<>(vehicle, marker));
                                        // When this is the only marker on the map, the camera
                                        // centres on it at zoom 17.
                                        if (markerHashMap.size() == 1) {
                                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                                            if (mMap != null) mMap.moveCamera(center);
                                        }
                                    }
                                }
                                vehicleListMap.put(vehicle.getTripChannel(), vehicle);
                            }
                        }
                    }
                } catch (Exception e) {
                    isRunning = false;
                    TrakomLogger.getTrakomLogger().error(e);
                } finally {
                    // Runs even after an error, so a state change seen before the failure still
                    // reaches the list.
                    if (isAdded && !ApplicationController.getInstance().isSerachActionViewExpanded()) {
                        updateAdapter();
                    }
                }
            });
        }
    }


    /**
     * Returns 0 whenever the two latitudes are equal, even if the longitudes differ; otherwise it
     * gives the great-circle distance in metres from SphericalUtil.
     */
    public double getDistanceBetweenPoint(LatLng lastpoint, LatLng current) {
        double meters = 0.0;
        if (lastpoint.latitude != current.latitude) {
            meters = SphericalUtil.computeDistanceBetween(lastpoint, current);
        }
        return meters;
    }

    /**
     * The icon is anchored at its centre so rotation turns it in place; the icon shows the moving
     * or stopped state.
     */
    private MarkerOptions getMarker(boolean moving) {
        return new MarkerOptions().anchor(0.5f, 0.5f).visible(true).rotation(0)
                .icon(Commonutils.bustBusMovingBitmap(moving));
    }

    /**
     * The start point is taken from the marker's position converted to screen pixels and back.
     * When isValidAnimation passes, the marker is turned toward the target once and then moved
     * each frame; otherwise it jumps straight to the target, and either way the next queued
     * position follows.
     */
    private void animateMarker(final Marker marker, final LatLng target) {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            final long start = SystemClock.uptimeMillis();
            Projection proj = mMap.getProjection();
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final Interpolator interpolator = new LinearInterpolator();
            if (!Commonutils.isValidLocation(startLatLng) || !Commonutils.isValidLocation(target)) {
                return;
            }

            if (Commonutils.isValidAnimation(marker.getPosition(), target)) {
                marker.setRotation(PreferenceHelper.getPref().getMarkerType() > 0 ? Commonutils.bearingBetweenLatLngs(marker.getPosition(), target) : 0);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isRunning = true;
                        long elapsed = SystemClock.uptimeMillis() - start;
                        // Linear progress over 3000 ms in frames about 16 ms apart: at 1500 ms t
                        // is 0.5, so the marker is halfway between the start and target
                        // coordinates.
                        float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed
                                / (float) 3000));
                        double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
                        double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
                        marker.setPosition(new LatLng(lat, lng));
                        // Each frame the camera is moved to follow the marker if it is the one
                        // whose info window is open.
                        if (selectedMarker != null) {
                            animateTo(marker, selectedMarker, new LatLng(lat, lng));
                        }

                        if (t < 1.0) {
                            handler.postDelayed(this, 16);
                        } else {
                            try {
                                Log.d("MARKER", "start animation");
                                showAnimateMarker();
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                            }

                            // isRunning is cleared only after showAnimateMarker has been asked for
                            // the next entry, so that call still sees this animation as running.
                            isRunning = false;
                        }
                    }
                });
            } else {
                animateTo(marker, selectedMarker, target);
                // The snap, and the turn that goes with it, is skipped while another marker is
                // gliding; showAnimateMarker is still called to move the queue on.
                if (!isRunning && Commonutils.isRotationRequired(marker.getPosition(), target)) {
                    marker.setRotation(PreferenceHelper.getPref().getMarkerType() > 0 ? Commonutils.bearingBetweenLatLngs(marker.getPosition(), target) : 0);
                    marker.setPosition(target);
                }
                showAnimateMarker();
            }
        } catch (Exception e) {
            // An error resets isRunning and still asks for the next queued position, so the queue
            // keeps draining.
            TrakomLogger.getTrakomLogger().error(e);
            isRunning = false;
            showAnimateMarker();
        }
    }

    /**
     * Moves the camera only when the selected marker's info window is open and both markers carry
     * models whose channels match, ignoring case; the zoom is raised to at least 16 and a closer
     * zoom is kept.
     */
    private void animateTo(Marker marker, Marker selectedMarker, LatLng latLng) {
        try {
            if (selectedMarker != null && selectedMarker.isInfoWindowShown() && selectedMarker.getTag() instanceof TraceVehicles24By7Model
                    && marker.getTag() instanceof TraceVehicles24By7Model &&
                    ((TraceVehicles24By7Model) marker.getTag()).getTripChannel().equalsIgnoreCase(
                            ((TraceVehicles24By7Model) selectedMarker.getTag()).getTripChannel()
                    )) {
                float zoomLevel = mMap.getCameraPosition().zoom < 16 ? 16 : mMap.getCameraPosition().zoom;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Orders vehicles by driver name using case-sensitive natural String order.
     */
    public static class TraceBusesComparator implements Comparator<TraceVehicles24By7Model> {
        @Override
        public int compare(TraceVehicles24By7Model category1, TraceVehicles24By7Model category2) {
            return category1.getDriverName().compareTo(category2.getDriverName());
        }

    }
}
