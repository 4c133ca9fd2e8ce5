/*
 * Tracks shuttle vehicle positions by mixing periodic fetches through TraceBusPresenter with MQTT
 * channel subscriptions. refreshTrace posts a delayed fetch, either for all 24x7 vehicles or for
 * the selected route's buses. Results come back through the TraceBusDataListener overrides and are
 * passed to the LocationShuttleListener, and route results re-arm a CountDownTimer that calls
 * refreshTrace again. startTracingCabs and startTrackAll24By7Cabs hand a sorted vehicle list to a
 * GetCabLocations task, which subscribes to each vehicle's channel and relays incoming locations.
 * stopCallTraceFleet nulls the listener, and that null turns pending delayed tasks and relayed
 * callbacks into no-ops.
 */
package com.bratador.trakomadmin.presenters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bratador.trakomadmin.interfaces.LocationShuttleListener;
import com.bratador.trakomadmin.interfaces.TraceBusDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.mqtt.MqttManager;
import com.bratador.trakomadmin.others.mqtt.MqttManagerUtils;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.views.fragments.LiveTraceFleetBusMapFragment;
import com.bratador.trakomadmin.views.fragments.TraceBusAllTimeMapFragment;
import com.bratador.trakomadmin.views.fragments.TraceBusViewPagerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class TraceShuttleVehicleMqttPresenter implements TraceBusDataListener {

    private static final String TAG = "TraceCabMqttPresenter";
    /**
     * Timer lengths for initGetLocationCounter: FAST (15 s) when no MQTT location arrived in the
     * last minute, SLOW (50 s) when one did.
     */
    private static final long FAST = 15000;//15sec
    private static final long SLOW = 50000;//50sec
    TraceBusPresenter traceBusPresenter;
    public boolean isFromNotification;
    private Context context;
    private LocationShuttleListener locationShuttleListener;
    private MqttManager mqttManager;
    Integer branchId;
    /**
     * Set true in GetCabLocations.onPostExecute once a subscription pass ends; this class never
     * sets it back to false.
     */
    public boolean isTracing = false;
    /**
     * Guards the route-bus subscription pass. It is set before GetCabLocations starts and cleared
     * in that task's finally block, so map-based starts are skipped while a pass runs.
     */
    boolean initTraceBusMqttVehicle;
    boolean initMqtt24by7Vehicle;
    private String selectedRouteId;
    private CountDownTimer countDownTimer;
    private boolean is24By7Data;
    /**
     * Wall-clock millis of the last MQTT location. It stays 0 until the first one arrives, which
     * keeps isUpdatedRecently false.
     */
    private long lastUpdatedMqttTime;
    long time;
    /**
     * Last route-bus map given to startTracingCabs. Whether it is valid decides in
     * updateTraceBuses if results count as a first load or as additions.
     */
    private LinkedHashMap<Long, TraceBusesModel> traceBusesMap = new LinkedHashMap<>();
    private LinkedHashMap<String, TraceVehicles24By7Model> traceAllVehicleModel = new LinkedHashMap<>();

    public TraceShuttleVehicleMqttPresenter(Context context, LocationShuttleListener locationShuttleListener) {
        this.context = context;
        this.locationShuttleListener = locationShuttleListener;
        // The presenter gets this object as its TraceBusDataListener, so fetch results arrive at
        // the overrides below.
        traceBusPresenter = new TraceBusPresenter(this);
        initComponents();
    }

    private void initComponents() {

        // The manager comes from the application singleton and is connected at once, so it can be
        // ready before any channel is subscribed.
        mqttManager = ApplicationController.getInstance().getMqttManager();
        if (mqttManager != null) {
            mqttManager.connect();
        }

    }

    public void getTraceBusDetails(String routeId, boolean is24By7Data) {
        this.selectedRouteId = routeId;
        this.is24By7Data = is24By7Data;
        refreshTrace(false);
    }


    /**
     * A false argument clears the public field. A true argument leaves the field as the caller set
     * it, and the lambda reads the argument rather than the field.
     */
    public void refreshTrace( boolean isFromNotification) {
        // The mode is re-read from the fragment's static flag on every refresh, which overrides
        // the value stored by getTraceBusDetails.
        is24By7Data = TraceBusViewPagerFragment.is24By7Data;
        if (!isFromNotification)
            this.isFromNotification = isFromNotification;
        // Login and listener are checked when the 100 ms delay ends, not when posting. A stop in
        // between, or a logout, leads to stopCallTraceFleet.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (PreferenceHelper.getPref().isLoggedIn() && locationShuttleListener != null) {
                if (traceBusPresenter != null) {
                    time = System.currentTimeMillis();
                    // Both branches pick the same call, with 24x7 first. If the route id is
                    // invalid no fetch is made, so no success or failure callback re-arms the
                    // timer.
                    if (isFromNotification) {
                        if (is24By7Data) {
                            traceBusPresenter.getTraceVehicles24By7();
                        } else if (Commonutils.isValidString(selectedRouteId)) {
                            traceBusPresenter.getBusLocationWithoutRouteId(selectedRouteId);
                        }
                    } else {

                        if (is24By7Data) {
                            traceBusPresenter.getTraceVehicles24By7();
                            return;
                        }

                        if (Commonutils.isValidString(selectedRouteId)) {
                            traceBusPresenter.getBusLocationWithoutRouteId(selectedRouteId);
                            return;
                        }
                    }
                }
            } else {
                stopCallTraceFleet();
            }
        }, 100);
    }

    /**
     * Re-runs the subscription pass for the current mode using the last stored map, without
     * fetching again.
     */
    public void reconnectMqttChannels() {
        if (locationShuttleListener != null) {
            if (is24By7Data) {
                if (Commonutils.isValidObject(traceAllVehicleModel)) {
                    startTrackAll24By7Cabs(traceAllVehicleModel);
                }
            } else {
                if (Commonutils.isValidObject(traceBusesMap)) {
                    startTracingCabs(traceBusesMap);
                }
            }
        }
    }


    /**
     * The stored map is replaced even when the guard below skips the pass.
     */
    public void startTracingCabs(LinkedHashMap<Long, TraceBusesModel> vehicleListMap) {

        this.traceBusesMap = vehicleListMap;


        if (mqttManager != null) {
            mqttManager.connect();
        }

        // A pass starts only if none is running, the map has entries, and tracking has not been
        // stopped.
        if (!initTraceBusMqttVehicle && Commonutils.isValidObject(traceBusesMap) && traceBusesMap.keySet().size() > 0 && locationShuttleListener != null) {
            initTraceBusMqttVehicle = true;
            ArrayList<TraceBusesModel> traceBuses = new ArrayList<>(traceBusesMap.values());
            // Sorting a copy sets the subscription order and leaves the stored map's insertion
            // order unchanged.
            Collections.sort(traceBuses, new LiveTraceFleetBusMapFragment.TraceBusesComparator());
            // A pool executor is used because the task sleeps per channel, and on the default
            // serial executor that would hold up other AsyncTasks.
            new GetCabLocations(traceBuses, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    public void startTrackAll24By7Cabs(LinkedHashMap<String, TraceVehicles24By7Model> vehicleListMap) {

        this.traceAllVehicleModel = vehicleListMap;


        if (mqttManager != null) {
            mqttManager.connect();
        }

        if (!initMqtt24by7Vehicle && Commonutils.isValidObject(traceAllVehicleModel) && traceAllVehicleModel.keySet().size() > 0 && locationShuttleListener != null) {
            initMqtt24by7Vehicle = true;
            ArrayList<TraceVehicles24By7Model> traceBuses = new ArrayList<>(traceAllVehicleModel.values());
            Collections.sort(traceBuses, new TraceBusAllTimeMapFragment.TraceBusesComparator());
            new GetCabLocations(null, traceBuses).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    /**
     * Sets the guard without checking it, so a map-based pass is blocked until this task's finally
     * clears it. It also arms the refresh timer.
     */
    public void startTracingCabs(TraceBusesModel traceBus) {


        initTraceBusMqttVehicle = true;
        List<TraceBusesModel> vehicleMqttListMap = new ArrayList<>();

        vehicleMqttListMap.add(traceBus);
        new GetCabLocations(vehicleMqttListMap, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        initGetLocationCounter();

    }

    /**
     * Disconnects only when the shared static flag reports a connection.
     */
    public void diconnectMqtt() {
        if (MqttManager.isConnected && mqttManager != null)
            mqttManager.Disconnect();


    }


    /**
     * Runs one subscription pass and is also the per-channel listener, relaying MQTT callbacks to
     * the outer listener field. After a stop that field is null, so the relays do nothing.
     */
    private class GetCabLocations extends AsyncTask<String, Void, Void> implements LocationShuttleListener {

        List<TraceBusesModel> vehicleMqttListMap = new ArrayList<>();
        List<TraceVehicles24By7Model> vehicles24By7;

        public GetCabLocations(List<TraceBusesModel> buses, List<TraceVehicles24By7Model> vehicles24By7) {
            this.vehicleMqttListMap = buses;
            this.vehicles24By7 = vehicles24By7;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            TrakomLogger.getTrakomLogger().info(getClass().getName(), "Inside GetCab Locations");

            // Callers pass exactly one non-null list. If both were filled, only the route buses
            // would be handled.
            if (Commonutils.isValidObject(vehicleMqttListMap) && vehicleMqttListMap.size() > 0) {
                try {
                    for (TraceBusesModel vehicle : vehicleMqttListMap) {
                        // The per-vehicle catch means one bad vehicle does not end the loop for
                        // the rest.
                        try {
                        if (Commonutils.isValidString(vehicle.getRouteChannel())) {
                            // The listener is registered before subscribing, so the first message
                            // on the channel already has a receiver.
                            MqttManagerUtils.getInstance().setLocationShuttleListener(this, vehicle.getRouteChannel());
                            // stagger subscriptions between channels
                            try {
                                // A 2 s pause per channel means n channels take about 2n seconds.
                                // For example, 5 channels take about 10 s before onPostExecute
                                // runs.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                TrakomLogger.getTrakomLogger().error(e);
                            }
                            if (mqttManager != null) {
                                mqttManager.connectIfRequiredAndSubscribe(vehicle.getRouteChannel());
                            }
                        }
                        } catch (Exception e) {
                            TrakomLogger.getTrakomLogger().error(e);
                        }
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                } finally {
                    // The guard is cleared even after an exception, so later startTracingCabs
                    // calls can start a new pass.
                    initTraceBusMqttVehicle = false;
                }
            } else if (Commonutils.isValidObject(vehicles24By7) && vehicles24By7.size() > 0) {

                try {
                    for (TraceVehicles24By7Model vehicle : vehicles24By7) {
                        try {
                        if (Commonutils.isValidString(vehicle.getTripChannel())) {
                            MqttManagerUtils.getInstance().setLocationShuttleListener(this, vehicle.getTripChannel());
                            // stagger subscriptions between channels
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                TrakomLogger.getTrakomLogger().error(e);
                            }
                            if (mqttManager != null) {
                                mqttManager.connectIfRequiredAndSubscribe(vehicle.getTripChannel());
                            }
                        }
                        } catch (Exception e) {
                            TrakomLogger.getTrakomLogger().error(e);
                        }
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                } finally {
                    // The 24x7 guard is cleared in the same way for startTrackAll24By7Cabs.
                    initMqtt24by7Vehicle = false;
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after every channel has been tried.
            isTracing = true;
        }

        @Override
        public void onTraceShuttleTraceBusDtlsSuccess(List<TraceBusesModel> tvsmList) {
            // Goes through the same first-load or add decision as polled results.
            updateTraceBuses(tvsmList);
        }

        @Override
        public void onAddTraceBusDtls(List<TraceBusesModel> tvsmList, boolean isFromNotification) {
            if (locationShuttleListener != null)
                locationShuttleListener.onAddTraceBusDtls(tvsmList, isFromNotification);
        }

        @Override
        public void onTraceShuttleTraceBusDtlsFailed(String msg) {


        }

        @Override
        public void onTrackVehiclesFetchFailed() {


        }

        @Override
        public void onTrackVehicles24By7FetchSuccess(List<TraceVehicles24By7Model> traceVehicles24By7ModelList, boolean isFromNotification) {
            // Forwards the callback's own isFromNotification value.
            if (locationShuttleListener != null)
                locationShuttleListener.onTrackVehicles24By7FetchSuccess(traceVehicles24By7ModelList, isFromNotification);
        }

        @Override
        public void onMqttLocationReceived(TraceBusesModel traceShuttleScheduleVehicle) {
            // This timestamp picks the next timer length: a recent update gives the SLOW interval.
            lastUpdatedMqttTime = System.currentTimeMillis();
            if (locationShuttleListener != null) {

                locationShuttleListener.onMqttLocationReceived(traceShuttleScheduleVehicle);
            }

            // Each location also goes to the application-wide ride status listener, even when the
            // screen listener is null.
            ApplicationController.getInstance().updateMqttRideStatusListener(traceShuttleScheduleVehicle);

        }

        @Override
        public void onMqqtFailToReceive(String channel) {


            if (locationShuttleListener != null) {

                locationShuttleListener.onMqqtFailToReceive(channel);

                // Retries the same channel after 5 s, but only while tracking is active.
                reconnectChannel(channel);
            }

        }


    }

    /**
     * With no valid stored map the list is a first load. Otherwise it is treated as additions,
     * tagged with the field isFromNotification. A null listener or invalid list is reported as a
     * fetch failure, which also re-arms the timer.
     */
    private void updateTraceBuses(List<TraceBusesModel> tvsmList) {
        if (locationShuttleListener != null && Commonutils.isValidObject(tvsmList)) {
            if (!Commonutils.isValidObject(traceBusesMap)) {
                locationShuttleListener.onTraceShuttleTraceBusDtlsSuccess(tvsmList);
            } else {
                locationShuttleListener.onAddTraceBusDtls(tvsmList, isFromNotification);
            }
        } else
            onBusLocationFetchFailed();
    }

    /**
     * The listener is nulled first so delayed lambdas see the stop. Then the timer and channel
     * listeners are cleared and the connection closed. Both static flags are forced false even if
     * disconnect was skipped.
     */
    public void stopCallTraceFleet() {
        locationShuttleListener = null;
        stopLocationThread();
        diconnectMqtt();
        MqttManager.isConnected = false;
        MqttManager.isConnecting = false;


    }


    public void stopLocationThread() {
        try {
            // Unhooks the channel listeners before cancelling the timer. Any exception is logged
            // so the cancel is not left half done.
            MqttManagerUtils.getInstance().resetLocationShuttleListener();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);

        }
    }


    @Override
    public void onBusLocationFetchSuccess(List<TraceBusesModel> tvsmList) {
        updateTraceBuses(tvsmList);
        initGetLocationCounter();
    }


    @Override
    public void onBusLocationFetchFailed() {
        if (locationShuttleListener != null) {
            locationShuttleListener.onTraceShuttleTraceBusDtlsFailed("Failed to find trace bus data");
        }
        // A failure also re-arms the timer, so polling keeps going after errors.
        initGetLocationCounter();
    }

    @Override
    public void onBusStoppagesFetchSuccess(List<StopDetail> busStopFeatureCollectionPojoList) {

    }

    @Override
    public void onTrackVehiclesFetchSuccess(List<TraceVehicles24By7Model> traceVehicles24By7ModelList, boolean isFromNotification) {
        // Forwards the field isFromNotification, not the parameter, and does not re-arm the timer,
        // so 24x7 polling relies on other refresh calls.
        if (locationShuttleListener != null)
            locationShuttleListener.onTrackVehicles24By7FetchSuccess(traceVehicles24By7ModelList, this.isFromNotification);
    }

    @Override
    public void onTrackVehiclesFetchFailed() {
        if (locationShuttleListener != null)
            locationShuttleListener.onTrackVehiclesFetchFailed();
    }

    @Override
    public void onBusStoppagesFetchFailed() {
    }

    @Override
    public void onRoutePathFetchSuccess(String polyline) {

    }

    @Override
    public void onRoutePathFetchFailed() {

        if (locationShuttleListener != null) {
            locationShuttleListener.onTraceShuttleTraceBusDtlsFailed("Failed to find trace bus route path data");
        }
    }

    boolean isMqttConnected() {
        // Reads the static flag on MqttManager, so it reflects the shared connection state.
        return (mqttManager != null && MqttManager.isConnected);
    }

    public void reconnectChannel(String channel) {
        // After the 5 s delay, the manager and listener are checked again, so a stop made in the
        // meantime cancels the retry.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mqttManager != null && locationShuttleListener != null) {
                mqttManager.connectIfRequiredAndSubscribe(channel);
            }
        }, 5000);

    }


    /**
     * At most one timer exists at a time. onFinish nulls the field before refreshTrace, so the
     * next fetch callback can arm a new one.
     */
    void initGetLocationCounter() {
        try {
            if (countDownTimer == null) {
                CountDownTimer countDownTimer1;
                // poll less often while MQTT updates are arriving
                countDownTimer1 = new CountDownTimer(isUpdatedRecently() ? SLOW : FAST, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        countDownTimer = null;
                        refreshTrace(false);

                    }
                };

                countDownTimer = countDownTimer1.start();
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }

    }


    private boolean isUpdatedRecently() {
        // True within 60 s of the last MQTT update. A last update at t with now at t+30000 gives
        // true, so SLOW (50 s). At t+61000 it gives false, so FAST (15 s).
        return System.currentTimeMillis() < (lastUpdatedMqttTime + (60000));
    }


}
