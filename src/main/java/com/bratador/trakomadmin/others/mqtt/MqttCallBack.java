/*
 * Receives events from the Paho MQTT client and turns incoming messages into bus position updates.
 * Each message is handed to a Needle background thread. It is kept only if its topic has a
 * registered shuttle listener, is parsed from JSON into a TraceBusesModel, and is passed to
 * MqttManagerUtils to notify listeners. Connection loss and completion update MqttManager's static
 * connected and connecting flags. After a loss it starts a reconnect at once and reconnects the
 * app's channels five seconds later on the main thread.
 */
package com.bratador.trakomadmin.others.mqtt;

import android.os.Handler;
import android.os.Looper;

import com.bratador.trakomadmin.interfaces.LocationShuttleListener;
import com.bratador.trakomadmin.models.CurrentLocations;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.views.fragments.LiveTraceFleetBusMapFragment;

import java.util.HashMap;

import needle.Needle;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttCallBack implements MqttCallbackExtended {
    /**
     * A lazily created shared instance used by MqttManager.intializeClient; MqttManager.connect
     * and connectAndSubscribe attach fresh instances instead, so several can be live at once.
     */
    private static MqttCallBack mqttCallBack;

    public static MqttCallBack getMqttCallBack() {
        if (mqttCallBack == null) {
            mqttCallBack = new MqttCallBack();
        }
        return mqttCallBack;
    }

    /**
     * this will be called after some time when connection gets lost
     *
     * @param cause Link to the underlying exception
     */
    @Override
    public void connectionLost(Throwable cause) {

        TrakomLogger.getTrakomLogger().info("MQTT", "Connection Lost");
        // Both flags must be false before connectIfRequired runs, because MqttManager.connect only
        // starts an attempt when neither is set and no manual disconnect happened.
        MqttManager.isConnecting = false;
        MqttManager.isConnected = false;
        ApplicationController.getInstance().getMqttManager().connectIfRequired();
        Handler handler = new Handler(Looper.getMainLooper());
        // Channel reconnection runs 5000 ms later on the main thread, whether or not the connect
        // attempt above has finished by then.
        handler.postDelayed(() -> ApplicationController.getInstance().reconnectMqttChannels(), 5000);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Parsing runs off the Paho callback thread; any exception inside is caught and logged, so
        // nothing propagates back to the client.
        Needle.onBackgroundThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TrakomLogger.getTrakomLogger().info("MQTT", "MessageReceived");
                    TrakomLogger.getTrakomLogger().info("MQTT", "MessageReceived message ===== " + message.toString());
                    HashMap<String, LocationShuttleListener> locationShuttleListener = MqttManagerUtils.getInstance().getLocationShuttleListener();
                    // The message is dropped if the topic is not a valid string, no listeners are
                    // registered, or none is keyed by this exact topic.
                    if (Commonutils.isValidString(topic) && locationShuttleListener != null && locationShuttleListener.size() > 0) {
                        if (locationShuttleListener.get(topic) != null) {
                            String strMessage = message.toString();
                            // Payloads that are not valid JSON, or that fail the location check in
                            // getParsedShutteledInfo, are skipped without notifying anyone.
                            if (Commonutils.isJSONValid(strMessage)) {
                                TraceBusesModel locationUpdate = getParsedShutteledInfo(strMessage);
                                if (locationUpdate != null) {
                                    // Stamps the model with the topic as its route channel before
                                    // listeners are notified.
                                    locationUpdate.setRouteChannel(topic);
                                    MqttManagerUtils.getInstance().notifyLocationShuttleListener(locationUpdate);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        TrakomLogger.getTrakomLogger().info("MQTT", "DeliveryComplte");
    }


    /**
     * Parses pipe-delimited text. A runningStatus message with endRide and a channel that matches
     * the saved vehicle channel (case-insensitive) tells the ride-status listener that the ride
     * ended. Any other message not starting with AFM_SOS is read as
     * topic|lat,lng|accuracy|vehicleId. For example, T|12.5,77.6|8|42 gives latitude 12.5,
     * longitude 77.6, accuracy 8.0 and vehicle id 42.0. Too few fields throw
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    private LocationUpdate getParsedInformation(String message) {
        LocationUpdate locationUpdate = new LocationUpdate();
        String[] temLocationUpdates = message.split("\\|");
        if (temLocationUpdates[0].equalsIgnoreCase("runningStatus")) {
            TrakomLogger.getTrakomLogger().info("MQTT", "Topic ==" + temLocationUpdates[0]);
            TrakomLogger.getTrakomLogger().info("MQTT", "status ==" + temLocationUpdates[1]);
            TrakomLogger.getTrakomLogger().info("MQTT", "channel ==" + temLocationUpdates[2]);

            String message1 = temLocationUpdates[1];
            String vehicalChannel = PreferenceHelper.getPref().getVehicalChannel();

            if (message1.equalsIgnoreCase("endRide") && vehicalChannel.equalsIgnoreCase(temLocationUpdates[2])) {
                if (!Commonutils.isNull(ApplicationController.getInstance().getMqttRideStatusListener())) {
                    ApplicationController.getInstance().getMqttRideStatusListener().rideEnded(temLocationUpdates[2]);
                }
            }
        } else if (!temLocationUpdates[0].startsWith("AFM_SOS")) {
            TrakomLogger.getTrakomLogger().info("MQTT", "Topic ==" + temLocationUpdates[0]);
            TrakomLogger.getTrakomLogger().info("MQTT", "lat lang ==" + temLocationUpdates[1]);
            TrakomLogger.getTrakomLogger().info("MQTT", "Accuracy ==" + temLocationUpdates[2]);
            TrakomLogger.getTrakomLogger().info("MQTT", "Vehical id ==" + temLocationUpdates[3]);
            locationUpdate.setTopic(temLocationUpdates[0]);
            String[] latLongs = temLocationUpdates[1].split("\\,");
            locationUpdate.setLatitude(Double.parseDouble(latLongs[0]));
            locationUpdate.setLongitude(Double.parseDouble(latLongs[1]));
            locationUpdate.setAccuracy(Double.parseDouble(temLocationUpdates[2]));
            locationUpdate.setVehicleId(Double.parseDouble(temLocationUpdates[3]));
            TrakomLogger.getTrakomLogger().info("MQTT", "LOCATION UPDATE OBJ ==" + locationUpdate.toString());

        }
        // In the runningStatus and AFM_SOS cases the returned LocationUpdate has no fields set.
        return locationUpdate;

    }

    /**
     * Builds a TraceBusesModel from JSON holding latitude, longitude and speed. It returns null if
     * either coordinate key is missing (getString throws JSONException, which is caught) or if
     * Commonutils.isValidLocation rejects the pair.
     */
    private TraceBusesModel getParsedShutteledInfo(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (Commonutils.isValidLocation(jsonObject.getString("latitude"), jsonObject.getString("longitude"))) {
                String tripId = jsonObject.optString("tripid");
                String speed = jsonObject.optString("speed");
                String latitude = jsonObject.optString("latitude");
                String longitude = jsonObject.optString("longitude");
                TraceBusesModel traceBusesModel = new TraceBusesModel();
                double value = Commonutils.parseDouble(speed);
                // The test is strictly greater than 1: speed 3.2 gives MOVING, while speed 1 gives
                // 0.
                int runningStatus = value > 1 ? LiveTraceFleetBusMapFragment.MOVING : 0;
                traceBusesModel.setRunningStatus(runningStatus);
                // The log time is the receive time on this device, not a time taken from the
                // payload.
                traceBusesModel.setLogDateTime(System.currentTimeMillis());
                // The same speed rule is applied again for the CurrentLocations status, and the
                // raw speed text is kept alongside it.
                traceBusesModel.setCurrentLocations(new CurrentLocations(latitude, longitude,
                        Commonutils.parseDouble(speed) > 1 ? LiveTraceFleetBusMapFragment.MOVING : 0, "" + speed));
                return traceBusesModel;
            }
        } catch (JSONException e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        return null;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        TrakomLogger.getTrakomLogger().info("MQTT", "Connected");
        // These are MqttManager's static flags reached through the instance; this is where an
        // attempt started by connect gets isConnecting cleared after success.
        ApplicationController.getInstance().getMqttManager().isConnecting = false;
        ApplicationController.getInstance().getMqttManager().isConnected = true;
    }
}
