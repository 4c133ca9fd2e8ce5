/*
 * Holds one stop record mapped by Gson from JSON and lets it travel between Android components as
 * a Parcelable. Gson fills the fields by the keys given in @SerializedName. writeToParcel flattens
 * the same fields into a Parcel in a fixed order, and CREATOR rebuilds an instance through the
 * protected Parcel constructor, which reads them back in that same order. Getters and setters pass
 * values through without checks, so any field may be null when its key is absent from the JSON.
 */
package com.bratador.trakomadmin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every numeric field is a boxed Integer, so a missing key or a JSON null leaves it null rather
 * than 0, and the Parcel round trip keeps that null.
 */
public class StopDetail implements Parcelable
{

    @SerializedName("stoppage_id")
    @Expose
    private Integer stoppageId;
    @SerializedName("Route_id")
    @Expose
    private Integer routeId;
    @SerializedName("stoppage_name")
    @Expose
    private String stoppageName;
    @SerializedName("stoppage_address")
    @Expose
    private String stoppageAddress;
    /**
     * Typed as Object, so Gson stores whatever JSON value it meets: a string becomes a String, a
     * number a Double, a nested object a map, and null stays null. Callers must check the type
     * before casting.
     */
    @SerializedName("route_name")
    @Expose
    private Object routeName;
    /**
     * Coordinates are kept as the received text, so map or distance code must parse them, and a
     * null or non-numeric value fails there rather than here.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Same Object typing as routeName: a time sent as text arrives as a String, but code reading
     * it must not assume so.
     */
    @SerializedName("upward_time")
    @Expose
    private Object upwardTime;
    @SerializedName("downward_time")
    @Expose
    private Object downwardTime;
    /**
     * These markers are Integers rather than booleans, so the JSON number, or null, is kept as it
     * is and callers compare it themselves. Unboxing a null result into an int throws
     * NullPointerException.
     */
    @SerializedName("IsMessageSent")
    @Expose
    private Integer isMessageSent;
    @SerializedName("IsStudentDropMessageSent")
    @Expose
    private Integer isStudentDropMessageSent;
    @SerializedName("NumberOfStudentsUpwards")
    @Expose
    private Integer numberOfStudentsUpwards;
    @SerializedName("NumberOfStudentsDownwards")
    @Expose
    private Integer numberOfStudentsDownwards;
    /**
     * Distance and time values come in Up/Down pairs, one for each direction of travel. They are
     * stored as received, with no unit conversion here.
     */
    @SerializedName("RoutetoStop1DistanceUp")
    @Expose
    private Integer routetoStop1DistanceUp;
    @SerializedName("RoutetoStop1DistanceDown")
    @Expose
    private Integer routetoStop1DistanceDown;
    @SerializedName("StopToStopDistanceUp")
    @Expose
    private Integer stopToStopDistanceUp;
    @SerializedName("StopToStopDistanceDown")
    @Expose
    private Integer stopToStopDistanceDown;
    @SerializedName("DirectDistanceUp")
    @Expose
    private Integer directDistanceUp;
    @SerializedName("DirectDistanceDown")
    @Expose
    private Integer directDistanceDown;
    @SerializedName("RouteDistanceUp")
    @Expose
    private Integer routeDistanceUp;
    @SerializedName("RouteDistanceDown")
    @Expose
    private Integer routeDistanceDown;
    @SerializedName("DirectDistanceUpTime")
    @Expose
    private Integer directDistanceUpTime;
    @SerializedName("DirectDistanceDownTime")
    @Expose
    private Integer directDistanceDownTime;
    @SerializedName("RouteDistanceUpTime")
    @Expose
    private Integer routeDistanceUpTime;
    @SerializedName("RouteDistanceDownTime")
    @Expose
    private Integer routeDistanceDownTime;
    /**
     * Kept as the raw Integer from the JSON; this class does nothing else with it.
     */
    @SerializedName("IsDelete")
    @Expose
    private Integer isDelete;
    @SerializedName("checkCount")
    @Expose
    private Integer checkCount;
    @SerializedName("presentCount")
    @Expose
    private Integer presentCount;
    /**
     * A plain String, and the last value written to and read from the Parcel.
     */
    @SerializedName("ReachedTime")
    @Expose
    private String reachedTime;

    /**
     * Rebuilds a stop from a Parcel by reading the 29 values in exactly the order writeToParcel
     * wrote them. readValue returns an object of the type writeValue tagged it with, and each cast
     * restores the field type. A field added to one method must go in the same position in the
     * other: if one read is skipped, every later field takes its neighbour's value, and a String
     * landing in an Integer field throws ClassCastException. The constructor is protected, so it
     * is normally reached through CREATOR.
     */
    protected StopDetail(Parcel in) {
        stoppageId = (Integer) in.readValue(Integer.class.getClassLoader());
        routeId = (Integer) in.readValue(Integer.class.getClassLoader());
        stoppageName = (String) in.readValue(String.class.getClassLoader());
        stoppageAddress = (String) in.readValue(String.class.getClassLoader());
        // The Object fields need no cast; they come back as the same kind of value that was
        // written.
        routeName = in.readValue(Object.class.getClassLoader());
        latitude = (String) in.readValue(String.class.getClassLoader());
        longitude = (String) in.readValue(String.class.getClassLoader());
        upwardTime = in.readValue(Object.class.getClassLoader());
        downwardTime = in.readValue(Object.class.getClassLoader());
        isMessageSent = (Integer) in.readValue(Integer.class.getClassLoader());
        isStudentDropMessageSent = (Integer) in.readValue(Integer.class.getClassLoader());
        numberOfStudentsUpwards = (Integer) in.readValue(Integer.class.getClassLoader());
        numberOfStudentsDownwards = (Integer) in.readValue(Integer.class.getClassLoader());
        routetoStop1DistanceUp = (Integer) in.readValue(Integer.class.getClassLoader());
        routetoStop1DistanceDown = (Integer) in.readValue(Integer.class.getClassLoader());
        stopToStopDistanceUp = (Integer) in.readValue(Integer.class.getClassLoader());
        stopToStopDistanceDown = (Integer) in.readValue(Integer.class.getClassLoader());
        directDistanceUp = (Integer) in.readValue(Integer.class.getClassLoader());
        directDistanceDown = (Integer) in.readValue(Integer.class.getClassLoader());
        routeDistanceUp = (Integer) in.readValue(Integer.class.getClassLoader());
        routeDistanceDown = (Integer) in.readValue(Integer.class.getClassLoader());
        directDistanceUpTime = (Integer) in.readValue(Integer.class.getClassLoader());
        directDistanceDownTime = (Integer) in.readValue(Integer.class.getClassLoader());
        routeDistanceUpTime = (Integer) in.readValue(Integer.class.getClassLoader());
        routeDistanceDownTime = (Integer) in.readValue(Integer.class.getClassLoader());
        isDelete = (Integer) in.readValue(Integer.class.getClassLoader());
        checkCount = (Integer) in.readValue(Integer.class.getClassLoader());
        presentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        reachedTime = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by Gson and by code that builds a stop by hand; every field starts out null.
     */
    public StopDetail() {
    }

    public Integer getStoppageId() {
        return stoppageId;
    }

    public void setStoppageId(Integer stoppageId) {
        this.stoppageId = stoppageId;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public String getStoppageName() {
        return stoppageName;
    }

    public void setStoppageName(String stoppageName) {
        this.stoppageName = stoppageName;
    }

    public String getStoppageAddress() {
        return stoppageAddress;
    }

    public void setStoppageAddress(String stoppageAddress) {
        this.stoppageAddress = stoppageAddress;
    }

    public Object getRouteName() {
        return routeName;
    }

    public void setRouteName(Object routeName) {
        this.routeName = routeName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Object getUpwardTime() {
        return upwardTime;
    }

    public void setUpwardTime(Object upwardTime) {
        this.upwardTime = upwardTime;
    }

    public Object getDownwardTime() {
        return downwardTime;
    }

    public void setDownwardTime(Object downwardTime) {
        this.downwardTime = downwardTime;
    }

    public Integer getIsMessageSent() {
        return isMessageSent;
    }

    public void setIsMessageSent(Integer isMessageSent) {
        this.isMessageSent = isMessageSent;
    }

    public Integer getIsStudentDropMessageSent() {
        return isStudentDropMessageSent;
    }

    public void setIsStudentDropMessageSent(Integer isStudentDropMessageSent) {
        this.isStudentDropMessageSent = isStudentDropMessageSent;
    }

    public Integer getNumberOfStudentsUpwards() {
        return numberOfStudentsUpwards;
    }

    public void setNumberOfStudentsUpwards(Integer numberOfStudentsUpwards) {
        this.numberOfStudentsUpwards = numberOfStudentsUpwards;
    }

    public Integer getNumberOfStudentsDownwards() {
        return numberOfStudentsDownwards;
    }

    public void setNumberOfStudentsDownwards(Integer numberOfStudentsDownwards) {
        this.numberOfStudentsDownwards = numberOfStudentsDownwards;
    }

    public Integer getRoutetoStop1DistanceUp() {
        return routetoStop1DistanceUp;
    }

    public void setRoutetoStop1DistanceUp(Integer routetoStop1DistanceUp) {
        this.routetoStop1DistanceUp = routetoStop1DistanceUp;
    }

    public Integer getRoutetoStop1DistanceDown() {
        return routetoStop1DistanceDown;
    }

    public void setRoutetoStop1DistanceDown(Integer routetoStop1DistanceDown) {
        this.routetoStop1DistanceDown = routetoStop1DistanceDown;
    }

    public Integer getStopToStopDistanceUp() {
        return stopToStopDistanceUp;
    }

    public void setStopToStopDistanceUp(Integer stopToStopDistanceUp) {
        this.stopToStopDistanceUp = stopToStopDistanceUp;
    }

    public Integer getStopToStopDistanceDown() {
        return stopToStopDistanceDown;
    }

    public void setStopToStopDistanceDown(Integer stopToStopDistanceDown) {
        this.stopToStopDistanceDown = stopToStopDistanceDown;
    }

    public Integer getDirectDistanceUp() {
        return directDistanceUp;
    }

    public void setDirectDistanceUp(Integer directDistanceUp) {
        this.directDistanceUp = directDistanceUp;
    }

    public Integer getDirectDistanceDown() {
        return directDistanceDown;
    }

    public void setDirectDistanceDown(Integer directDistanceDown) {
        this.directDistanceDown = directDistanceDown;
    }

    public Integer getRouteDistanceUp() {
        return routeDistanceUp;
    }

    public void setRouteDistanceUp(Integer routeDistanceUp) {
        this.routeDistanceUp = routeDistanceUp;
    }

    public Integer getRouteDistanceDown() {
        return routeDistanceDown;
    }

    public void setRouteDistanceDown(Integer routeDistanceDown) {
        this.routeDistanceDown = routeDistanceDown;
    }

    public Integer getDirectDistanceUpTime() {
        return directDistanceUpTime;
    }

    public void setDirectDistanceUpTime(Integer directDistanceUpTime) {
        this.directDistanceUpTime = directDistanceUpTime;
    }

    public Integer getDirectDistanceDownTime() {
        return directDistanceDownTime;
    }

    public void setDirectDistanceDownTime(Integer directDistanceDownTime) {
        this.directDistanceDownTime = directDistanceDownTime;
    }

    public Integer getRouteDistanceUpTime() {
        return routeDistanceUpTime;
    }

    public void setRouteDistanceUpTime(Integer routeDistanceUpTime) {
        this.routeDistanceUpTime = routeDistanceUpTime;
    }

    public Integer getRouteDistanceDownTime() {
        return routeDistanceDownTime;
    }

    public void setRouteDistanceDownTime(Integer routeDistanceDownTime) {
        this.routeDistanceDownTime = routeDistanceDownTime;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(Integer checkCount) {
        this.checkCount = checkCount;
    }

    public Integer getPresentCount() {
        return presentCount;
    }

    public void setPresentCount(Integer presentCount) {
        this.presentCount = presentCount;
    }

    public String getReachedTime() {
        return reachedTime;
    }

    public void setReachedTime(String reachedTime) {
        this.reachedTime = reachedTime;
    }

    /**
     * Returns 0, which declares that the written values include no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeValue, which records a type tag before the value, so null
     * Integers and Strings survive and the Object fields keep their runtime type. This order is
     * the contract the Parcel constructor reads back, and the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(stoppageId);
        dest.writeValue(routeId);
        dest.writeValue(stoppageName);
        dest.writeValue(stoppageAddress);
        dest.writeValue(routeName);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(upwardTime);
        dest.writeValue(downwardTime);
        dest.writeValue(isMessageSent);
        dest.writeValue(isStudentDropMessageSent);
        dest.writeValue(numberOfStudentsUpwards);
        dest.writeValue(numberOfStudentsDownwards);
        dest.writeValue(routetoStop1DistanceUp);
        dest.writeValue(routetoStop1DistanceDown);
        dest.writeValue(stopToStopDistanceUp);
        dest.writeValue(stopToStopDistanceDown);
        dest.writeValue(directDistanceUp);
        dest.writeValue(directDistanceDown);
        dest.writeValue(routeDistanceUp);
        dest.writeValue(routeDistanceDown);
        dest.writeValue(directDistanceUpTime);
        dest.writeValue(directDistanceDownTime);
        dest.writeValue(routeDistanceUpTime);
        dest.writeValue(routeDistanceDownTime);
        dest.writeValue(isDelete);
        dest.writeValue(checkCount);
        dest.writeValue(presentCount);
        dest.writeValue(reachedTime);
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public, static and named this way. createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Parcelable.Creator<StopDetail> CREATOR = new Parcelable.Creator<StopDetail>() {
        @Override
        public StopDetail createFromParcel(Parcel in) {
            return new StopDetail(in);
        }

        @Override
        public StopDetail[] newArray(int size) {
            return new StopDetail[size];
        }
    };
}
