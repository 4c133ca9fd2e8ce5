/*
 * Formats a position as one pipe-separated string through toString; the setters only store values.
 */
package com.bratador.trakomadmin.others.mqtt;

/**
 * A position in the older pipe-separated MQTT format: topic, latitude, longitude, accuracy and
 * vehicle id.
 */
public class LocationUpdate {
    private String topic;
    private double latitude;
    private double longitude;
    private double accuracy;
    private double vehicleId;

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setVehicleId(double vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public String toString() {
        // Unset fields print as null or 0.0. For example, topic "t", 12.5, 77.25, accuracy 3 and
        // vehicle id 7 give "t|12.5,77.25|3.0|7.0".
        return topic + "|" + latitude + "," + longitude + "|" + accuracy + "|" + vehicleId;
    }
}
