/*
 * Keeps one process-wide registry of MQTT-related listeners and state, all in static fields, so
 * every instance from getInstance reads and writes the same data. Plain location updates go to
 * every registered LocatonListener in registration order. Shuttle updates and failures go to the
 * one LocationShuttleListener registered under the matching route channel, and are dropped when
 * none is registered. It also tracks the last successful transit time per channel, the current
 * connection and network status listeners, and two flags for reconnection and HTTP fallback.
 */
package com.bratador.trakomadmin.others.mqtt;

import com.bratador.trakomadmin.interfaces.LocationShuttleListener;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MqttManagerUtils {

    /**
     * Receives every LocationUpdate. The ArrayList allows the same listener twice, and each entry
     * is called.
     */
    private static ArrayList<LocatonListener> locatonListeners = new ArrayList<>();
    /**
     * Maps a topic to the single listener for it: a second put for the same topic replaces the
     * first. Insertion order is kept by the LinkedHashMap.
     */
    private static LinkedHashMap<String, LocationShuttleListener> locationShuttleListeners = new LinkedHashMap<>();

    /**
     * Created lazily on first getInstance; since all state is static, the instance only gives
     * access to it.
     */
    private static MqttManagerUtils mqttManagerUtils = null;
    private static ConnectionStatus status;
    private static ConnectionStatusListener connectionStatusListener;
    private static NetworkStatus networkStatus;
    private static boolean isReconnectionRequired;

    /**
     * Channel id to last successful transit time; channels never set read back as 0.
     */
    private static LinkedHashMap<String, Long> lastTransitedTopics = new LinkedHashMap<>();
    private static boolean isHttpCallbackRequired = false;

    public static MqttManagerUtils getInstance() {
        if (mqttManagerUtils == null) {
            mqttManagerUtils = new MqttManagerUtils();
        }
        return mqttManagerUtils;
    }

    public static boolean isReconnectionRequired() {
        return isReconnectionRequired;
    }

    public static void setIsReconnectionRequired(boolean isReconnectionRequired) {
        MqttManagerUtils.isReconnectionRequired = isReconnectionRequired;
    }

    public static boolean isHttpCallbackRequired() {
        return isHttpCallbackRequired;
    }

    public static void setIsHttpCallbackRequired(boolean isHttpCallbackRequired) {
        MqttManagerUtils.isHttpCallbackRequired = isHttpCallbackRequired;
    }


    /**
     * A missing channel gives 0, so an unknown channel looks the same as a stored 0.
     */
    public static long getLastSuccessfullTransit(String channelId) {
        Long aLong = lastTransitedTopics.get(channelId);
        return aLong == null ? 0 : aLong;
    }

    public static void setLastSuccessfullTransit(String channelId, long lastTransit) {
        lastTransitedTopics.put(channelId, lastTransit);
    }

    /**
     * Appends without a duplicate check; adding the same listener twice makes it receive each
     * update twice.
     */
    public void setLocationListner(LocatonListener locationUpdate) {
        locatonListeners.add(locationUpdate);
    }

    public void notifyLocationListener(LocationUpdate locationObject) {
        for (LocatonListener locationListener : locatonListeners) {
            locationListener.onLocationReceived(locationObject);
        }
    }

    /**
     * remove(Object) drops only the first occurrence, so a listener added twice stays registered
     * once.
     */
    public void removeLocationUpdateListener(LocatonListener locationUpdate) {
        if (locatonListeners.contains(locationUpdate)) {
            locatonListeners.remove(locationUpdate);
        }
    }

    /**
     * Topics failing Commonutils.isValidString are ignored silently; a valid topic overwrites any
     * listener already under it.
     */
    public void setLocationShuttleListener(LocationShuttleListener locationUpdate, String topic) {
        if (Commonutils.isValidString(topic)) {
            locationShuttleListeners.put(topic, locationUpdate);
        }
    }

    /**
     * Swaps in a new empty map, so a map obtained earlier from getLocationShuttleListener keeps
     * the old entries.
     */
    public void resetLocationShuttleListener() {
        locationShuttleListeners = new LinkedHashMap<>();
    }

    /**
     * Routes by the model's route channel, e.g. a model on channel "A" reaches only the listener
     * put under topic "A".
     */
    public void notifyLocationShuttleListener(TraceBusesModel traceBusesModel) {
        String channelId = traceBusesModel.getRouteChannel();
        if (locationShuttleListeners != null && Commonutils.isValidString(channelId)) {
            LocationShuttleListener locationShuttleListener = locationShuttleListeners.get(channelId);
            if (locationShuttleListener != null) {
                locationShuttleListener.onMqttLocationReceived(traceBusesModel);
            }
        }
    }

    public void notifyMqttFailedLocation(String channelId) {
        if (locationShuttleListeners != null && Commonutils.isValidString(channelId)) {
            LocationShuttleListener locationShuttleListener = locationShuttleListeners.get(channelId);
            if (locationShuttleListener != null) {
                locationShuttleListener.onMqqtFailToReceive(channelId);
            }
        }
    }

    /**
     * Returns the live map itself, so changes through it change routing until
     * resetLocationShuttleListener replaces the field.
     */
    public HashMap<String, LocationShuttleListener> getLocationShuttleListener() {
        return locationShuttleListeners;
    }

    /**
     * Removes through the values view, so every topic mapped to this listener is cleared, e.g. one
     * registered under "A" and "B" loses both.
     */
    public void removeLocationUpdateListener(LocationShuttleListener locationUpdateShuttle) {
        if (locationShuttleListeners != null && locationShuttleListeners.containsValue(locationUpdateShuttle)) {
            locationShuttleListeners.values().removeAll(Collections.singleton(locationUpdateShuttle));
        }
    }

    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    public void setConnectionStatus(ConnectionStatus status) {
        MqttManagerUtils.status = status;
    }

    public ConnectionStatusListener getConnectionStatusListener() {
        return connectionStatusListener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener connectionStatusListener) {
        MqttManagerUtils.connectionStatusListener = connectionStatusListener;
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkStatus networkStatus) {
        MqttManagerUtils.networkStatus = networkStatus;
    }
}
