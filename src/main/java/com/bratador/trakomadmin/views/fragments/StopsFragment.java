/*
 * Shows one route on a map: its stops in a bottom-sheet list, a coloured marker per stop, the
 * route polyline, and a bus marker that glides between live positions. onCreateView sets up views
 * and the map, onResume subscribes to the route's MQTT channel and asks TraceBusPresenter for
 * stops and path, and the presenter's callbacks fill the list, markers and polyline. Bus positions
 * from the presenter and MQTT go into locationQueue, and showAnimateMarker drains it one entry per
 * animation, with isRunning gating it. Tapping a stop marker or list row pauses camera follow for
 * 10 seconds through selectedLocation and followPauseTimer.
 */
package com.bratador.trakomadmin.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.MqttRideStatusListener;
import com.bratador.trakomadmin.interfaces.TraceBusDataListener;
import com.bratador.trakomadmin.interfaces.adapters.StopsAdapter;
import com.bratador.trakomadmin.models.CurrentLocations;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.RouteCoOrdinatesPojo;
import com.bratador.trakomadmin.models.RouteDetailsCombinedPojo;
import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.others.widgets.CustomMapView;
import com.bratador.trakomadmin.presenters.TraceBusPresenter;
import com.bratador.trakomadmin.views.dialog.CustomMarkerInfoAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The fragment is its own callback target for the presenter, MQTT updates, map readiness, marker
 * taps and camera moves, so all of these land on the shared fields below.
 */
public class StopsFragment extends Fragment implements GoogleMap.OnMarkerClickListener, MqttRideStatusListener, TraceBusDataListener, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Used as the tag for the camera-move debug logs in onCameraMoveStarted.
     */
    public static String TAG = "TraceBusRoutesStoppages";
    /**
     * The same list instance is handed to StopsAdapter and is only ever refilled in place, never
     * reassigned, so notifyDataSetChanged is enough to show new stops.
     */
    private List<StopDetail> stopDetailArrayList = new ArrayList<>();
    TraceBusPresenter traceBusPresenter;

    ListView stopsListView;
    private View view;
    private Context context;
    private CustomMapView busLocateMap;
    /**
     * Static so the static DrawPolyLineOnMap task can reach it. It is set in onMapReady and nulled
     * in onDestroyView, and callbacks check it for null to skip work before the map is ready or
     * after the view is gone.
     */
    private static GoogleMap mMap;
    /**
     * Created once, on the first valid location in updateLocation. Every later position moves this
     * same marker through the queue.
     */
    Marker busLocMarker;
    /**
     * Tells the routeViewFl tap whether to expand or collapse next. Only bottomSheetExpand and
     * bottomSheetCollapse change it.
     */
    boolean isStateExpanded;
    ImageView zoom_in_iv, zoom_out_iv, arrowView;
    TextView commentView;
    FrameLayout routeViewFl;
    SupportMapFragment mapFragment;
    PowerManager.WakeLock wl;
    /**
     * Route passed in the "selected_route" argument. processBundle calls getRouteId on it with no
     * null check, so it must be set by the first onResume. onBusLocationFetchSuccess replaces it
     * and MQTT updates overwrite its current location. Its route channel is what incoming data is
     * matched against.
     */
    TraceBusesModel traceBusesModel;
    StopsAdapter stopsAdapter;
    /**
     * Counts down the 10-second pause in camera follow started by startTimer.
     */
    CountDownTimer followPauseTimer;


    /**
     * Pending bus positions, filled by updateLocation and onMqttLocationReceived and drained by
     * showAnimateMarker. Entries can be the same traceBusesModel reference, so a polled entry
     * carries whatever location that object holds at poll time.
     */
    private final ConcurrentLinkedQueue<TraceBusesModel> locationQueue = new ConcurrentLinkedQueue<>();
    /**
     * True while a marker animation is posting frames. showAnimateMarker does nothing while it is
     * set, so only one animation runs at a time. It is cleared when the animation finishes or
     * throws.
     */
    private boolean isRunning;
    /**
     * When true, animateMarker stops moving the camera with the bus, so a stop the user tapped
     * stays in view.
     */
    private boolean selectedLocation;
    /**
     * Maps stoppage id to its map marker. A tapped list row finds its marker here, and an empty
     * map is what lets onBusStoppagesFetchSuccess draw the stop markers.
     */
    LinkedHashMap<Integer, Marker> hashMap = new LinkedHashMap<Integer, Marker>();
    private LinearLayout noDataLayout;
    private BottomSheetBehavior<LinearLayout> sheetBehavior;

    /**
     * Releases any lock this fragment already holds before making a new one, so repeated calls
     * never stack locks. The partial lock keeps the CPU running and expires by itself after
     * 1,800,000 ms even if onDestroy never releases it.
     */
    void screenOnWakelock() {
        PowerManager pm = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);
        if (wl != null && wl.isHeld())
            wl.release();
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Trakom:traceBusTag");
        wl.acquire(30 * 60 * 1000L /*30 minutes*/);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.stops_fragment, container, false);
        // Order matters: initComponents creates the presenter and reads the route model that later
        // steps use, and generateId looks up busLocateMap before initMap calls it.
        initComponents();
        generateId();
        initMap(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        busLocateMap.onResume();
        // Registered on every resume and removed in onPause, so MQTT updates reach this fragment
        // only while it is in the foreground.
        ApplicationController.getInstance().addMqttRideStatusListener(this);
        // Subscribes to this route's channel so onMqttLocationReceived gets its positions.
        if (traceBusesModel != null)
            ApplicationController.getInstance().addTraceShuttleVehicleMqqtChannel(traceBusesModel.getRouteChannel());
        // Runs on every resume, so stops and path are fetched again each time the screen returns
        // to the foreground.
        processBundle();
    }

    @Override
    public void onPause() {
        try {
            // The listener is removed before the map is paused, so no MQTT update arrives for a
            // paused map.
            ApplicationController.getInstance().removeMqttRideStatusListener();
            if (busLocMarker != null && busLocMarker.isInfoWindowShown()) {
                busLocMarker.hideInfoWindow();
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        busLocateMap.onPause();
        super.onPause();
    }

    private void initComponents() {
        // Keeps the display on while the route is watched. onDestroyView clears the flag.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = requireContext();
        traceBusPresenter = new TraceBusPresenter(this);
        if (getArguments() != null && getArguments().containsKey("selected_route"))
            traceBusesModel = (TraceBusesModel) getArguments().getSerializable("selected_route");
        screenOnWakelock();
    }

    /**
     * With a route id, it requests stops and path and shows the list state right away: the
     * empty-state text before any stops arrive, or a refresh of an existing adapter. Without a
     * route id, it shows a toast and leaves the screen.
     */
    private void processBundle() {
        if (traceBusesModel.getRouteId() != null) {
            traceBusPresenter.getScheduleStops(traceBusesModel.getRouteId() + "");
            traceBusPresenter.fetchRoutePath(traceBusesModel.getRouteId() + "");
            populateListView();
        } else {
            Commonutils.showtoast("route information not found.", requireContext());
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the presenter's location work and releases the wake lock so neither outlives
            // the fragment. Any exception is logged so teardown goes on.
            if (traceBusPresenter != null)
                traceBusPresenter.stopLocationThread();
            if (wl != null && wl.isHeld())
                wl.release();
            ApplicationController.getInstance().updateMqttRideStatusListener(traceBusesModel);
            if (mapFragment != null && getActivity() != null)
                getActivity().getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void onDestroyView() {
        busLocateMap.onDestroy();
        // Clearing the static reference makes a late polyline task or callback skip drawing on a
        // destroyed map.
        mMap = null;
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
    }

    private void generateId() {
        busLocateMap = view.findViewById(R.id.busLocateMap);
        zoom_in_iv = view.findViewById(R.id.zoom_in_iv);
        zoom_out_iv = view.findViewById(R.id.zoom_out_iv);

        // Both zoom buttons do nothing until onMapReady has set mMap.
        zoom_in_iv.setOnClickListener(view -> {
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
        });

        zoom_out_iv.setOnClickListener(view -> {
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
        });
        initializeBottomSheetViews();
    }

    private void initMap(Bundle savedInstanceState) {
        // The map view is driven by hand: onCreate with the saved state, then onResume, then
        // getMapAsync, which calls onMapReady later.
        busLocateMap.onCreate(savedInstanceState);
        busLocateMap.onResume();
        busLocateMap.getMapAsync(this);
    }


    private void initializeBottomSheetViews() {
        sheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.rootLL2));
        stopsListView = view.findViewById(R.id.stopsListView);
        commentView = view.findViewById(R.id.commentView);
        arrowView = view.findViewById(R.id.removeDialogIv);
        routeViewFl = view.findViewById(R.id.routeViewFl);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Any drag, in either direction, is turned into a full expand.
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetExpand();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Tapping the header toggles the sheet based on isStateExpanded, not on the sheet's
        // current state.
        routeViewFl.setOnClickListener(view -> {
            if (!isStateExpanded)
                bottomSheetExpand();
            else
                bottomSheetCollapse();

        });
    }

    private void bottomSheetExpand() {
        isStateExpanded = true;
        // The flag is set even when the sheet is already expanded; only then are the state and the
        // arrow icon left alone.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            arrowView.setBackground(ContextCompat.getDrawable(ApplicationController.getContextInstance(), R.drawable.ic_direction_down));
        }
    }

    private void bottomSheetCollapse() {
        isStateExpanded = false;
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Collapsing always resets the state and the arrow, with no check of the current state.
        arrowView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_direction_up));
    }

    /**
     * Picks one of three outcomes on the UI thread. If an adapter already exists, it only
     * refreshes it. If stops exist and there is no adapter yet, it builds one and shows the list.
     * Otherwise it shows the "no stops" text. Once an adapter exists, later calls never switch
     * back to the empty-state text.
     */
    private void populateListView() {
        if (Commonutils.isAttachedFragment(this)) {
            try {
                getActivity().runOnUiThread(() -> {
                    if (stopsAdapter != null) {
                        stopsAdapter.notifyDataSetChanged();
                    } else if (Commonutils.isValidObject(stopDetailArrayList)) {
                        // A row tap reuses onMarkerClick on that stop's marker, so it centres the
                        // map, opens the info window and pauses follow, just like tapping the
                        // marker.
                        stopsAdapter = new StopsAdapter(context, stopDetailArrayList, item -> {
                            try {
                                if (item instanceof StopDetail) {
                                    requireActivity().runOnUiThread(() -> {
                                        StopDetail stopDetail = (StopDetail) item;
                                        // Rows whose stop has no id, or whose marker was never
                                        // drawn, do nothing when tapped.
                                        if (stopDetail.getStoppageId() != null) {
                                            Marker marker = hashMap.get(stopDetail.getStoppageId());
                                            if (marker != null)
                                                onMarkerClick(marker);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                TrakomLogger.getTrakomLogger().error(e);
                            }
                        });
                        stopsListView.setAdapter(stopsAdapter);
                        stopsListView.setVisibility(View.VISIBLE);
                        commentView.setVisibility(View.GONE);
                    } else {
                        stopsListView.setVisibility(View.GONE);
                        commentView.setText(getString(R.string.no_stops_available));
                        commentView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                TrakomLogger.getTrakomLogger().error(e);
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.setOnCameraMoveStartedListener(this);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.setOnMarkerClickListener(this);
            if (Commonutils.isAttachedFragment(this))
                mMap.setInfoWindowAdapter(new CustomMarkerInfoAdapter(getActivity()));
            updateLocation();
            if (traceBusPresenter != null)
                traceBusPresenter.traceBusById(traceBusesModel.getRouteId() + "");
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public boolean onMarkerClick(@NonNull final Marker marker) {
        // Returning false leaves the map's own marker-click handling in place. startTimer then
        // stops the bus animation from pulling the camera away for 10 seconds.
        marker.showInfoWindow();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(marker.getPosition())
                .zoom(17)
                .tilt(30)
                .build();
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        startTimer();
        return false;
    }

    /**
     * The first valid location creates the bus marker and snaps the camera to it. Every later one
     * is queued and animated. The moving flag is true only when the bus is running and its trip
     * flag equals LiveTraceFleetBusMapFragment.MOVING, and it picks the marker icon.
     */
    private void updateLocation() {
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().runOnUiThread(() -> {
                try {
                    if (traceBusesModel.getCurrentLocations() != null && Commonutils.isValidLocation(traceBusesModel.getCurrentLocations().getLatitude(), traceBusesModel.getCurrentLocations().getLongitude())) {
                        LatLng latLng = new LatLng(ParseDouble(traceBusesModel.getCurrentLocations().getLatitude()), ParseDouble(traceBusesModel.getCurrentLocations().getLongitude()));
                        if (mMap != null) {
                            traceBusesModel.setMovingTripFlagStatus(traceBusesModel.isRunningStatus() && Commonutils.parseInt(traceBusesModel.getCurrentLocations().getTripBusFlag()) == LiveTraceFleetBusMapFragment.MOVING);
                            if (busLocMarker == null) {
                                MarkerOptions markerOptions = getMarker(traceBusesModel.isMovingTripFlagStatus());
                                busLocMarker = mMap.addMarker(markerOptions.position(latLng));
                                if (busLocMarker != null)
                                    busLocMarker.setTag(traceBusesModel);
                                moveCamera(latLng);
                            } else {
                                locationQueue.add(traceBusesModel);
                                showAnimateMarker();
                            }
                        }
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }
            });
    }

    /**
     * A null or empty string gives 0. For example, "12.5" gives 12.5 and "" gives 0.
     */
    double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch (Exception e) {
                return -1;   // marks an unparsable value
            }
        } else return 0;
    }


    @Override
    public void onBusLocationFetchSuccess(List<TraceBusesModel> lstTraceBusDtlsPojo) {
        if (Commonutils.isValidObject(lstTraceBusDtlsPojo)) {
            TraceBusesModel fetchedModel = lstTraceBusDtlsPojo.get(0);
            if (fetchedModel != null && fetchedModel.getRouteChannel().equalsIgnoreCase(traceBusesModel.getRouteChannel())) {
                this.traceBusesModel = fetchedModel;
                updateLocation();
            }
        }
    }

    @Override
    public void onBusStoppagesFetchSuccess(List<StopDetail> stopDetail) {
        if (Commonutils.isAttachedFragment(this)) {
            requireActivity().runOnUiThread(() -> {
                try {
                    // The list is refilled in place, so an adapter that was built earlier sees
                    // the new stops.
                    stopDetailArrayList.clear();
                    if (stopDetail != null)
                        stopDetailArrayList.addAll(stopDetail);
                    // Stop markers are drawn only while hashMap is empty. If the map was not ready
                    // the first time, nothing was added, so a later fetch can still draw them.
                    if (!Commonutils.isValidObject(hashMap) || hashMap.size() == 0)
                        addStoppagesMarkers(stopDetailArrayList);
                    populateListView();
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }

            });
        }

    }

    @Override
    public void onBusStoppagesFetchFailed() {
        Commonutils.showtoast("Stoppages are not found!", getContext());
        // Even on failure, the list area is refreshed, so without an adapter the "no stops" text
        // shows.
        populateListView();
    }


    @Override
    public void onBusLocationFetchFailed() {
        Commonutils.showtoast("route information not found.", getContext());
    }


    @Override
    public void onRoutePathFetchSuccess(String routeDetailsCombinedPojoStr) {
        // The JSON is parsed with Gson. Any point whose coordinates fail to parse is logged and
        // skipped, so the line may have fewer points than the response. The camera jumps to the
        // first point only when there is no bus marker yet, so the bus position wins. The polyline
        // is built off the main thread and added in onPostExecute.
        if (!Commonutils.isNullString(routeDetailsCombinedPojoStr)) {
            RouteDetailsCombinedPojo routeDetailsCombinedPojo = new Gson().fromJson(routeDetailsCombinedPojoStr, RouteDetailsCombinedPojo.class);
            new TypeToken<List<RouteCoOrdinatesPojo>>() {
            }.getType();
            List<RouteCoOrdinatesPojo> routePath = routeDetailsCombinedPojo.getRoutePath();
            ArrayList<LatLng> lstLatLng = new ArrayList<>();
            for (RouteCoOrdinatesPojo pojo : routePath) {
                try {
                    lstLatLng.add(new LatLng(Double.parseDouble(pojo.getLatitude()), Double.parseDouble(pojo.getLongitude())));
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }
            }
            if (lstLatLng.size() > 0) {
                if (busLocMarker == null)
                    moveCamera(lstLatLng.get(0));
                Log.e("RoutePath", routeDetailsCombinedPojoStr);
                new DrawPolyLineOnMap(lstLatLng).execute();
            }
        }
    }

    private void moveCamera(LatLng latLng) {
        // Uses zoom 17 and tilt 30, the same framing as onMarkerClick.
        if (mMap != null && Commonutils.isValidLocation(latLng)) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).tilt(30).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onRoutePathFetchFailed() {
        Commonutils.showtoast("Route path not found to this route", getContext());
    }


    /**
     * This screen shows one route, so fleet-tracking results, MQTT failures and ride-end events
     * are ignored.
     */
    @Override
    public void onTrackVehiclesFetchFailed() {

    }

    @Override
    public void onTrackVehiclesFetchSuccess(List<TraceVehicles24By7Model> lstTraceBusDtlsPojo, boolean isFromNotification) {

    }

    @Override
    public void onMqqtFailToReceive(String vehiclechannel) {
    }

    @Override
    public void rideEnded(String vehiclechannel) {

    }

    @Override
    public void onMqttLocationReceived(TraceBusesModel traceShuttleScheduleVehicles) {
        if (getActivity() != null && Commonutils.isAttachedFragment(this))
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (traceShuttleScheduleVehicles != null && Commonutils.isValidObject(traceShuttleScheduleVehicles.getCurrentLocations()) && traceShuttleScheduleVehicles.getRouteChannel().equalsIgnoreCase(traceBusesModel.getRouteChannel())) {
                        CurrentLocations currentLocations = traceShuttleScheduleVehicles.getCurrentLocations();
                        if (Commonutils.isValidLocation(currentLocations.getLatitude(), currentLocations.getLongitude())) {
                            traceBusesModel.setCurrentLocations(currentLocations);
                            traceBusesModel.setMovingTripFlagStatus(traceShuttleScheduleVehicles.isRunningStatus() && Commonutils.parseInt(traceShuttleScheduleVehicles.getCurrentLocations().getTripBusFlag()) == LiveTraceFleetBusMapFragment.MOVING);
                            locationQueue.add(traceBusesModel);
                            showAnimateMarker();
                        }
                    }
                }
            });
    }

    /**
     * The start point goes through a screen-pixel round trip, so it is the marker's position
     * snapped to the projection. If isValidAnimation passes, the marker slides linearly over 3000
     * ms, one frame every 16 ms (about 188 frames). For example, at 1500 ms t is 0.5 and the
     * marker sits halfway. If it fails, the marker jumps only when no animation is running and
     * isRotationRequired holds. If either point fails isValidLocation, nothing moves and the queue
     * waits for the next showAnimateMarker call.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition) {
        try {
            // A new handler on the main looper for each call, so every frame runs on the UI
            // thread, where the map and marker can be touched.
            final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            final long start = SystemClock.uptimeMillis();
            Projection proj = mMap.getProjection();
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final Interpolator interpolator = new LinearInterpolator();
            if (Commonutils.isValidLocation(startLatLng) && Commonutils.isValidLocation(toPosition)) {
                if (Commonutils.isValidAnimation(marker.getPosition(), toPosition)) {
                    // Rotation uses the bearing to the new point only when the saved marker type
                    // is above 0; otherwise the icon stays at 0 degrees.
                    marker.setRotation(PreferenceHelper.getPref().getMarkerType() > 0 ? Commonutils.bearingBetweenLatLngs(marker.getPosition(), toPosition) : 0);
                    isRunning = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isRunning = true;
                            long elapsed = SystemClock.uptimeMillis() - start;
                            float t = interpolator.getInterpolation(Math.min(1f, elapsed / 3000f));
                            double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                            double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                            marker.setPosition(new LatLng(lat, lng));
                            float zoomvalue = 0;
                            if (!selectedLocation && mMap != null) {
                                // Follows the bus with a zoom of at least 16: a camera at zoom 14
                                // goes to 16, one at 18 stays at 18.
                                zoomvalue = mMap.getCameraPosition().zoom < 16 ? 16 : mMap.getCameraPosition().zoom;
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, zoomvalue));
                            }
                            if (t < 1.0) {
                                // Post again 16ms later.
                                handler.postDelayed(this, 16);
                            } else {
                                // Clearing isRunning before showAnimateMarker chains the next
                                // queued position straight onto this one.
                                isRunning = false;
                                try {
                                    Log.d("MARKER", "start animation");
                                    showAnimateMarker();
                                } catch (Exception e) {
                                    TrakomLogger.getTrakomLogger().error(e);
                                }
                            }
                        }
                    });
                } else {
                    float zoomvalue = 0;
                    if (!selectedLocation) {
                        zoomvalue = mMap.getCameraPosition().zoom < 16 ? 16 : mMap.getCameraPosition().zoom;
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, zoomvalue));
                    }
                    if (!isRunning && Commonutils.isRotationRequired(marker.getPosition(), toPosition)) {
                        marker.setRotation(PreferenceHelper.getPref().getMarkerType() > 0 ? Commonutils.bearingBetweenLatLngs(marker.getPosition(), toPosition) : 0);
                        marker.setPosition(toPosition);
                    }
                    // Drains the next queued position at once, since no animation callback will do
                    // it on this path.
                    showAnimateMarker();
                }
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
            // Resetting the flag keeps a failed animation from blocking the queue for good.
            isRunning = false;
        }
    }

    /**
     * Takes one queued position, sets the marker's tag and its icon from the moving flag, then
     * animates toward that position. An entry polled while busLocMarker is null is dropped.
     */
    private void showAnimateMarker() {
        if (!isRunning) {
            TraceBusesModel traceShuttleScheduleVehicles = locationQueue.poll();
            if (traceShuttleScheduleVehicles != null && busLocMarker != null) {
                CurrentLocations currentLocations = traceShuttleScheduleVehicles.getCurrentLocations();
                BitmapDescriptor fromBitmap = Commonutils.bustBusMovingBitmap(traceShuttleScheduleVehicles.isMovingTripFlagStatus());
                busLocMarker.setTag(traceShuttleScheduleVehicles);
                busLocMarker.setIcon(fromBitmap);
                animateMarker(busLocMarker, new LatLng(Double.parseDouble(currentLocations.getLatitude()), Double.parseDouble(currentLocations.getLongitude())));
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment and reaches the map only through the static
     * mMap. The points are collected in doInBackground and added in onPostExecute on the main
     * thread, and nothing is drawn if the map has been cleared by then.
     */
    private static class DrawPolyLineOnMap extends AsyncTask<String, Void, Void> {
        ArrayList<LatLng> lstLatLng;
        PolylineOptions lineOptions = null;

        public DrawPolyLineOnMap(ArrayList<LatLng> lstLatLng) {
            this.lstLatLng = lstLatLng;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            lineOptions = new PolylineOptions();
            for (LatLng latLng : lstLatLng) {
                lineOptions.add(latLng);
                // The colour is set on each pass, but it is always blue, so the result is one blue
                // line.
                lineOptions.color(Color.BLUE);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (lineOptions != null && mMap != null)
                mMap.addPolyline(lineOptions);
            super.onPostExecute(result);
        }
    }

    /**
     * Markers are coloured by position in the full list: index 0 is green "Source", the last index
     * is red "Destination", and any other is violet "Stoppage". With 4 stops, index 0 is green, 1
     * and 2 are violet, and 3 is red; with a single stop, only the green marker is drawn. A stop
     * skipped for a bad name or location still takes its index. Each marker carries its StopDetail
     * as a tag for the info window and is stored by stoppage id.
     */
    private void addStoppagesMarkers(final List<StopDetail> stopDetails) {
        try {
            if (Commonutils.isValidObject(stopDetails) && Commonutils.isAttachedFragment(this)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the map is not ready, nothing is drawn and hashMap stays empty, so
                        // the next stop fetch tries again.
                        if (mMap != null) {
                            removeAllMarker();
                            for (int i = 0; i < stopDetails.size(); i++) {
                                StopDetail stopDetail = stopDetails.get(i);
                                if (Commonutils.isValidString(stopDetail.getStoppageName()) && Commonutils.isValidLocation(stopDetail.getLatitude(), stopDetail.getLongitude())) {
                                    LatLng latLng = new LatLng(Double.parseDouble(stopDetail.getLatitude()), Double.parseDouble(stopDetail.getLongitude()));
                                    if (i == 0) {
                                        Marker locationMarker = addLocationMarker(latLng, BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN), "Source");
                                        if (locationMarker != null) {
                                            locationMarker.setTag(stopDetail);
                                            hashMap.put(stopDetail.getStoppageId(), locationMarker);
                                        }
                                    } else if ((i + 1) == stopDetails.size()) {
                                        Marker locationMarker = addLocationMarker(latLng, BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED), "Destination");
                                        if (locationMarker != null) {
                                            locationMarker.setTag(stopDetail);
                                            hashMap.put(stopDetail.getStoppageId(), locationMarker);
                                        }
                                    } else {
                                        Marker locationMarker = addLocationMarker(latLng, BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET), "Stoppage");
                                        if (locationMarker != null) {
                                            locationMarker.setTag(stopDetail);
                                            hashMap.put(stopDetail.getStoppageId(), locationMarker);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }


    /**
     * Callers must have checked mMap, because it is dereferenced here without a check.
     */
    private Marker addLocationMarker(LatLng latLng, BitmapDescriptor icon, String title) {
        return mMap.addMarker(new MarkerOptions().title(title).position(latLng).icon(icon));
    }


    /**
     * Each marker is removed from the map, while its entry stays in hashMap until a new marker
     * with the same id replaces it. A failure is logged and the remaining markers are left as they
     * are.
     */
    private void removeAllMarker() {
        try {
            for (Marker marker : hashMap.values()) {
                marker.remove();
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    private MarkerOptions getMarker(boolean movingFlag) {
        // Flat with a centred anchor, so the bearing rotation set in animateMarker turns the icon
        // around its middle on the map plane.
        return new MarkerOptions().flat(true).anchor(0.5f, 0.5f).rotation(0).icon(Commonutils.bustBusMovingBitmap(movingFlag));
    }

    /**
     * Each call cancels any running timer and starts a fresh 10-second window, so repeated taps
     * extend the pause. The 500 ms ticks do nothing; only onFinish matters, and it lets the camera
     * follow the bus again.
     */
    private void startTimer() {
        try {
            selectedLocation = true;
            if (followPauseTimer != null) {
                followPauseTimer.cancel();
            }
            followPauseTimer = new CountDownTimer(10000, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    selectedLocation = false;
                }
            }.start();
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The user gestured on the map.");
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The user tapped something on the map.");
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            TrakomLogger.getTrakomLogger().debug(TAG, "The app moved the camera.");
        }
    }

}
