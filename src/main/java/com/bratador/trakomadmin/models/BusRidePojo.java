/*
 * Carries one bus trip's details and live position. Gson maps each field to a JSON key through
 * @SerializedName, so a Java field can be renamed freely, but changing an annotation value changes
 * which key is read. Trip data such as route, driver, times and message counts are Strings.
 * Position is held as double coordinates, two Google Maps LatLng points for the current and
 * previous location, a float bearing and a long speed. Every field has a setter because Gson fills
 * fields directly, and code that builds or updates an instance itself needs them.
 */
package com.bratador.trakomadmin.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusRidePojo implements Serializable {


    /**
     * The keys are case-sensitive and mixed in style: most are capitalised, while movingMarker,
     * bearing, current_speed and lastUpdated are not, so each must match the incoming JSON
     * exactly.
     */
    @SerializedName("DriverPhone")
    private String driverPhone;
    @SerializedName("SourceAddress")
    private String sourceAddress;
    /**
     * Counts arrive and stay as Strings; callers must parse them before doing arithmetic, and a
     * missing key leaves them null.
     */
    @SerializedName("TotalStudentCount")
    private String totalStudentCount;
    @SerializedName("EndedTime")
    private String endedTime;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: String, Double for numbers,
     * Boolean, or a map or list. Callers must check the type before using it.
     */
    @SerializedName("AcConnected")
    private Object acConnected;
    @SerializedName("EnabledSmsCount")
    private String enabledSmsCount;
    /**
     * A primitive boolean, so a missing IsRunning key leaves it false rather than null.
     */
    @SerializedName("IsRunning")
    private boolean isRunning;
    @SerializedName("DriverName")
    private String driverName;
    @SerializedName("RouteId")
    private String routeId;
    @SerializedName("SentStudentCount")
    private String sentStudentCount;
    @SerializedName("ScheduledEndTime")
    private String scheduledEndTime;
    @SerializedName("Direction")
    private boolean direction;
    @SerializedName("TripId")
    private String tripId;
    @SerializedName("DestinationAddress")
    private String destinationAddress;
    @SerializedName("StartedTime")
    private String startedTime;
    @SerializedName("RouteName")
    private String routeName;
    @SerializedName("ActualSmsCount")
    private String actualSmsCount;
    @SerializedName("ScheduledStartTime")
    private String scheduledStartTime;
    @SerializedName("SentMessageCount")
    private String sentMessageCount;
    /**
     * A missing Latitude or Longitude key leaves 0.0. That is a real coordinate, so a missing
     * position cannot be told apart from one at 0,0 by value alone.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    /**
     * Gson builds these points reflectively from LatLng's latitude and longitude fields, so the
     * nested JSON must use those names.
     */
    @SerializedName("CurrentLatLng")
    private LatLng currentLatLng;
    @SerializedName("PreviousLatLng")
    private LatLng previousLatLng;
    /**
     * An int flag rather than a boolean; setIsMovingMarker and isMovingMarker both take or return
     * the raw int.
     */
    @SerializedName("movingMarker")
    private int movingMarker;
    @SerializedName("bearing")
    private float bearing;
    /**
     * Parsed into a long, so a fractional current_speed such as 12.5 makes Gson's parse fail
     * instead of rounding.
     */
    @SerializedName("current_speed")
    private long currentSpeed;
    @SerializedName("lastUpdated")
    private double lastUpdated;

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setTotalStudentCount(String totalStudentCount) {
        this.totalStudentCount = totalStudentCount;
    }

    public String getTotalStudentCount() {
        return totalStudentCount;
    }

    public void setEndedTime(String endedTime) {
        this.endedTime = endedTime;
    }

    public String getEndedTime() {
        return endedTime;
    }

    public void setAcConnected(Object acConnected) {
        this.acConnected = acConnected;
    }

    public Object getAcConnected() {
        return acConnected;
    }

    public void setEnabledSmsCount(String enabledSmsCount) {
        this.enabledSmsCount = enabledSmsCount;
    }

    public String getEnabledSmsCount() {
        return enabledSmsCount;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public boolean isIsRunning() {
        return isRunning;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setSentStudentCount(String sentStudentCount) {
        this.sentStudentCount = sentStudentCount;
    }

    public String getSentStudentCount() {
        return sentStudentCount;
    }

    public void setScheduledEndTime(String scheduledEndTime) {
        this.scheduledEndTime = scheduledEndTime;
    }

    public String getScheduledEndTime() {
        return scheduledEndTime;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public boolean isDirection() {
        return direction;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setStartedTime(String startedTime) {
        this.startedTime = startedTime;
    }

    public String getStartedTime() {
        return startedTime;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteName() {
        return routeName;
    }


    public void setActualSmsCount(String actualSmsCount) {
        this.actualSmsCount = actualSmsCount;
    }

    public String getActualSmsCount() {
        return actualSmsCount;
    }

    public void setScheduledStartTime(String scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }

    public String getScheduledStartTime() {
        return scheduledStartTime;
    }

    public void setSentMessageCount(String sentMessageCount) {
        this.sentMessageCount = sentMessageCount;
    }

    public String getSentMessageCount() {
        return sentMessageCount;
    }

    public void setIsMovingMarker(int flag) {
        this.movingMarker = flag;
    }

    public int isMovingMarker() {
        return movingMarker;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public LatLng getPreviousLatLng() {
        return previousLatLng;
    }

    public void setPreviousLatLng(LatLng previousLatLng) {
        this.previousLatLng = previousLatLng;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(long mCurrentSpeed) {
        this.currentSpeed = mCurrentSpeed;
    }


    /**
     * Lists only the trip fields; coordinates, LatLng points, bearing, speed, the marker flag and
     * lastUpdated are left out, so its output shows no position.
     */
    @Override
    public String toString() {
        return
                "BusRidePojo{" +
                        "driverPhone = '" + driverPhone + '\'' +
                        ",sourceAddress = '" + sourceAddress + '\'' +
                        ",totalStudentCount = '" + totalStudentCount + '\'' +
                        ",endedTime = '" + endedTime + '\'' +
                        ",acConnected = '" + acConnected + '\'' +
                        ",enabledSmsCount = '" + enabledSmsCount + '\'' +
                        ",isRunning = '" + isRunning + '\'' +
                        ",driverName = '" + driverName + '\'' +
                        ",routeId = '" + routeId + '\'' +
                        ",sentStudentCount = '" + sentStudentCount + '\'' +
                        ",scheduledEndTime = '" + scheduledEndTime + '\'' +
                        ",direction = '" + direction + '\'' +
                        ",tripId = '" + tripId + '\'' +
                        ",destinationAddress = '" + destinationAddress + '\'' +
                        ",startedTime = '" + startedTime + '\'' +
                        ",routeName = '" + routeName + '\'' +
                        ",actualSmsCount = '" + actualSmsCount + '\'' +
                        ",scheduledStartTime = '" + scheduledStartTime + '\'' +
                        ",sentMessageCount = '" + sentMessageCount + '\'' +
                        ",sentMessageCount = '" + sentMessageCount + '\'' +
                        "}";
    }

    /**
     * The long argument is widened to the double field, which is exact for values up to 2^53;
     * millisecond timestamps such as 1700000000000 come back unchanged from getLastUpdated.
     */
    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public double getLastUpdated() {
        return lastUpdated;
    }
}
