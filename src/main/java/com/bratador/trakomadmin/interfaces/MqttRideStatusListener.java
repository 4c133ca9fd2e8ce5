/*
 * MQTT callbacks reporting a ride end by its id, a received TraceBusesModel location, or a receive
 * error.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.TraceBusesModel;

public interface MqttRideStatusListener {

    void rideEnded(String rideId);
    void onMqttLocationReceived(TraceBusesModel traceBusesModel);
    void onMqqtFailToReceive(String error);
}
