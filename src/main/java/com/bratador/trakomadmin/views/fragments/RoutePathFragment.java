/*
 * Shows one route on a Google map: a blue polyline built from route JSON passed in the arguments,
 * and coloured markers for the stops fetched from the presenter. The flow is driven by the map:
 * onCreateView asks for the map asynchronously, onMapReady stores it and calls showMap, which
 * reads the arguments, requests the stops and starts a background task that builds the polyline.
 * When the stops arrive, addStoppagesMarkers replaces any earlier markers, records them by
 * stoppage id and fits the camera around them. The MapView lifecycle is forwarded by hand from the
 * fragment callbacks, and the back key returns to the route list in modify mode.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.TraceBusDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.RouteCoOrdinatesPojo;
import com.bratador.trakomadmin.models.RouteDetailsCombinedPojo;
import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.models.StopsDtlsPojo;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.ConnectionDetector;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.TraceBusPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description This is the class which manages the functionality of Routes plan feature
 */

public class RoutePathFragment extends Fragment implements OnMapReadyCallback,TraceBusDataListener,GoogleMap.OnMarkerClickListener {

    private String TAG = "RoutePathFragment";
    private GoogleMap mMap;
    private Context context;
    private ProgressDialog progressDialog;
    private MapView mMapView;
    /**
     * Polyline points parsed from the route JSON; stays null until showMap parses it, and is read
     * by the background polyline task.
     */
    private List<LatLng> lstLatLng = null;
    private List<StopsDtlsPojo> stoppage_detail;
    private ConnectionDetector connectionDetector;
    private PreferenceHelper preferenceHelper;

    private FragmentInteractionListener fragmentInteractionListener;
    private LatLng Source_Point;
    private LatLng Destination_Point;
    private ArrayList<LatLng> markerPoints;
    private String pickupLat = "";
    private String pickupLong = "";
    private String dropLat = "";
    private String dropLong = "";

    /**
     * Captured in onCreate so the stops callback can post its work to the UI thread; if it is
     * null, that callback only hides the dialog.
     */
    FragmentActivity activity;
    private String routeId;

    /**
     * Replaced wholesale by each stops result rather than appended to.
     */
    private List<StopDetail> stopDetailArrayList=new ArrayList<>();
    /**
     * Markers now on the map, keyed by stoppage id in insertion (stop) order; emptied by
     * removeAllMarker and read to fit the camera.
     */
    LinkedHashMap<Integer,Marker> hashMap=new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Override Method to Generate Components
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_path_fragment, container, false);
        connectionDetector = new ConnectionDetector(getActivity());
        preferenceHelper = new PreferenceHelper(getActivity());

        mMapView = view.findViewById(R.id.map);
        // A MapView does not follow the fragment lifecycle on its own, so each lifecycle event is
        // forwarded here and in the overrides below; onResume is called at once so the view is
        // live before the map arrives.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        // The map is delivered later to onMapReady, which starts the whole load; nothing is drawn
        // before then.
        mMapView.getMapAsync(this);
        context = getActivity();
        try {
            // Initialising Maps lets BitmapDescriptorFactory be used for marker icons; a failure
            // is only logged.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        return view;
    }


    @Override
    public void onResume() {
        Log.e(TAG, "onResumeCalled");
        super.onResume();
        // Null-checked because onDestroyView destroys and clears the view before the fragment
        // itself is resumed or paused again.
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    public void onDestroyView() {
        if (mMapView != null) {
            // Clearing the field makes the later lifecycle overrides skip forwarding to a
            // destroyed view.
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();

    }


    /**
     * Method to call Generate map view
     *
     */
    private void showMap() {
        // Without connectivity the whole load is skipped: no dialog, no stops request and no
        // polyline.
        if(ConnectionDetector.isConnectingToInternet()) {
            String routePathCoOrdinates = "";
            if (getArguments() != null) {
                // These keys must match the ones RoutesDtlsFragment puts in the bundle when it
                // opens this screen.
                routePathCoOrdinates = getArguments().getString("routePathCoOrdinates");
                pickupLat = getArguments().getString("pickupLat");
                pickupLong = getArguments().getString("pickupLong");
                dropLat = getArguments().getString("dropLat");
                dropLong = getArguments().getString("dropLong");
                routeId = getArguments().getString("routeIdToTrace");

                // The dialog is hidden by either stops callback, success or failure.
                showPro();
                // Markers come from this request's callback, not from stoppage_detail parsed
                // below.
                new TraceBusPresenter(this).getScheduleStops(routeId);
                // With a null or empty JSON string only the stops are shown; no polyline is built.
                if (!Commonutils.isNullString(routePathCoOrdinates)) {
                    RouteDetailsCombinedPojo routeDetailsCombinedPojo = new Gson().fromJson(routePathCoOrdinates, RouteDetailsCombinedPojo.class);
                    new TypeToken<List<RouteCoOrdinatesPojo>>() {
                    }.getType();
                    List<RouteCoOrdinatesPojo> routeCoOrdinatesPojos = routeDetailsCombinedPojo.getRoutePath();
                    stoppage_detail = routeDetailsCombinedPojo.getRouteInfo().getStoppage_detail();
                    lstLatLng = new ArrayList<>();
                    for (RouteCoOrdinatesPojo routeCoOrdinatesPojo : routeCoOrdinatesPojos) {
                        // A coordinate that does not parse as a double is logged and skipped.
                        try {
                            lstLatLng.add(new LatLng(Double.parseDouble(routeCoOrdinatesPojo.getLatitude()), Double.parseDouble(routeCoOrdinatesPojo.getLongitude())));
                        } catch (Exception e) {
                            TrakomLogger.getTrakomLogger().error(e);
                        }
                    }
                    drawMapForRoster();
                }

            }
        }
    }

    private void showPro() {
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if(progressDialog==null || !progressDialog.isShowing()) {
            progressDialog = Commonutils.getProgressDialog(context, "Fetching route stops...");
        }
    }

    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the listener, the exception is logged and the
            // field stays null.
            fragmentInteractionListener=(FragmentInteractionListener)activity;
        }catch(Exception e)
        {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Override method to handle the onBackPress of this fragment
     *
     */
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // The root view must be focusable and focused to receive key events at all.
        requireView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, event) -> {
            // Only ACTION_UP is handled, so one press navigates once; returning true consumes the
            // key.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                RoutesDtlsFragment routesDtlsFragment=new RoutesDtlsFragment();
                Bundle bundle=new Bundle();
                // RoutesDtlsFragment stores this value as its operation type and hands it to its
                // list adapter.
                bundle.putString("routeOperationType","routeModify");
                routesDtlsFragment.setArguments(bundle);
                fragmentInteractionListener.onFragmentMenuInteraction("Route details",routesDtlsFragment);
                return true;
            }
            return false;
        });
    }


    @Override
    public void onPause() {
        Log.e(TAG, "onPauseCalled");
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDEstroyCalled");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }


    /**
     * Starts the polyline task only when at least one point was parsed; any exception while
     * starting it is logged.
     */
    public void drawMapForRoster() {
        try {

            if(!Commonutils.isNull(lstLatLng) && !lstLatLng.isEmpty()) {
                // On API 11 and above the task runs on the thread pool instead of the default
                // serial queue shared with other AsyncTasks.
                if (Build.VERSION.SDK_INT >= 11) {
                    new DrawPolyLineOnMap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new DrawPolyLineOnMap().execute();
                }
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }


    /**
     * Method to call Generate multiple location(multiple stops here)
     *
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before showMap runs, so the polyline task and the markers have a map
        // to draw on.
        mMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Marker clicks go to onMarkerClick below.
        mMap.setOnMarkerClickListener(this);
        showMap();

    }

    private class DrawPolyLineOnMap extends AsyncTask<String, Void, Void> {
        PolylineOptions lineOptions = null;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only the options object is built off the UI thread; the polyline is added to the map
            // in onPostExecute, which runs on the UI thread.
            lineOptions = new PolylineOptions();
            for (LatLng latLng : lstLatLng) {
                lineOptions.add(latLng);
                lineOptions.color(Color.BLUE);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // If the map is gone, the built line is dropped without error.
            if (lineOptions != null) {
                if (mMap != null) {
                    mMap.addPolyline(lineOptions);

                }
            }
            super.onPostExecute(result);
        }


    }

    /**
     * The route-path, vehicle and bus-location callbacks are not used by this screen and do
     * nothing.
     */
    @Override
    public void onRoutePathFetchSuccess(String jsonPath) {

    }

    @Override
    public void onRoutePathFetchFailed() {

    }

    @Override
    public void onTrackVehiclesFetchSuccess(List<TraceVehicles24By7Model> lstBusDtlsObj, boolean isFirstLoadPage) {

    }

    @Override
    public void onTrackVehiclesFetchFailed() {

    }

    @Override
    public void onBusLocationFetchSuccess(List<TraceBusesModel> lstTraceBusDtlsPojo) {

    }

    @Override
    public void onBusLocationFetchFailed() {

    }

    @Override
    public void onBusStoppagesFetchSuccess(List<StopDetail> stopDetails) {
        // Hidden before posting, so the dialog closes even when no activity was captured.
        Commonutils.progressdialog_hide(progressDialog);
      if(activity!=null)
      {
          // Running on the UI thread means addStoppagesMarkers' own runOnUiThread runs
          // immediately, so the markers exist when its finally block fits the camera.
          activity.runOnUiThread(() -> {
                try {
                    stopDetailArrayList = stopDetails;
                    if (Commonutils.isValidObject(stopDetails)) {
                        addStoppagesMarkers(stopDetailArrayList);
                    } else {
                        // An invalid stop list shows a toast and leaves any earlier markers in
                        // place.
                        Commonutils.showtoast("Route Details are not found", getContext());
                    }
                }catch(Exception e){
                    TrakomLogger.getTrakomLogger().error(e);
                }
            });

      }
    }
    @Override
    public void onBusStoppagesFetchFailed() {
        Commonutils.showtoast("Route Details are not found", getContext());
      Commonutils.progressdialog_hide(progressDialog);

    }

    private void addStoppagesMarkers(List<StopDetail> stopDetails)  {
      try {
          // If the list is invalid or the fragment is not attached, no markers are added, but the
          // finally block still frames whatever markers are recorded.
          if(Commonutils.isValidObject(stopDetails) && Commonutils.isAttachedFragment(RoutePathFragment.this)) {
              requireActivity().runOnUiThread(() -> {
                            if (mMap != null) {
                                // Earlier markers are removed first, so a repeated stops result
                                // does not duplicate them.
                                removeAllMarker();
                                for(int i=0;i<stopDetails.size();i++)
                                {
                                    StopDetail stopDetail=stopDetails.get(i);
                                    if(Commonutils.isValidLocation(stopDetail.getLatitude(),stopDetail.getLongitude())) {
                                        LatLng latLng = new LatLng(Double.parseDouble(stopDetail.getLatitude()),
                                                Double.parseDouble(stopDetail.getLongitude()));
                                        // Colour depends on the index in the full list: three
                                        // stops give green Source, violet Stoppage, red
                                        // Destination; one stop gives only a green Source. If stop
                                        // 0 has an invalid location it is skipped, and no green
                                        // marker appears.
                                        if(i==0)
                                        {
                                            Marker marker= addLocationMarker(latLng,BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN),"Source",stopDetail.getStoppageAddress());
                                            if(marker!=null) {
                                                marker.setTag(stopDetail);
                                                // Keyed by stoppage id, so a repeated id keeps only
                                                // the later marker in the map.
                                                hashMap.put(stopDetail.getStoppageId(),marker);
                                            }
                                        } else if(i+1==stopDetails.size()) {
                                            Marker marker=addLocationMarker(latLng, BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED),"Destination", stopDetail.getStoppageAddress());
                                            if(marker!=null) {
                                                marker.setTag(stopDetail);
                                                hashMap.put(stopDetail.getStoppageId(),marker);
                                            }
                                        }else
                                        {
                                            Marker marker=addLocationMarker(latLng, BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET),  "Stoppage", stopDetail.getStoppageAddress());
                                            if(marker!=null) {
                                                marker.setTag(stopDetail);
                                                hashMap.put(stopDetail.getStoppageId(),marker);
                                            }
                                            }
                                    }
                                }
                            }
                        });
          }
      }catch(Exception e)
    {
        TrakomLogger.getTrakomLogger().error(e);
    }
      finally{
          // This runs in finally, so the camera is framed even when adding markers threw.
          if(Commonutils.isValidObject(hashMap)) {
              LatLngBounds.Builder builder = new LatLngBounds.Builder();
              for (Marker marker : hashMap.values()) {
                  builder.include(marker.getPosition());
              }
              LatLngBounds bounds = builder.build();
              int width = getResources().getDisplayMetrics().widthPixels;
              int height = getResources().getDisplayMetrics().heightPixels;
              // For example, a screen 1080 px wide gives (int)(1080 × 0.15) = 162 px of padding.
              int padding = (int) (width * 0.15); // offset from edges of the map 15% of screen width
              if (bounds != null) {
                  try {
                      // Passing the screen width and height lets the bounds update be computed
                      // without waiting for the map's own layout size; failures are only logged.
                      mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                  } catch (Exception e) {
                      TrakomLogger.getTrakomLogger().error(e);
                  }
              }

          }
      }
    }
    private void removeAllMarker() {
        try {
            for (Marker marker:hashMap.values()) {
                marker.remove();
            }
            // Cleared after removal so the map holds no entries for markers already taken off the
            // map.
            hashMap.clear();
        }catch(Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * The address becomes the info-window snippet only when it is a valid string; the callers
     * null-check the result.
     */
    private Marker addLocationMarker(LatLng location, BitmapDescriptor bitmapDescriptor, String locationtitle,String locationSubtitle) {
        MarkerOptions markerOptions = new MarkerOptions().title(locationtitle).position(location).icon(bitmapDescriptor);
        if (Commonutils.isValidString(locationSubtitle)) {
            markerOptions.snippet(locationSubtitle);
        }

        return mMap.addMarker(markerOptions);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the info window and jumps to the marker at zoom 17 with a 30° tilt; returning
        // false lets the map also apply its default marker-click handling.
        marker.showInfoWindow();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(marker.getPosition())
                .zoom(17).tilt(30).build();

        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
        }
        return false;
    }

}
