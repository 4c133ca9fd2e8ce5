/*
 * Holds one reported position: latitude and longitude as strings, a trip bus flag and a speed
 * string. It can be read from JSON through Gson annotations and passed between Android components
 * as a Parcel. The Parcel constructor reads the four fields in the same order writeToParcel writes
 * them: latitude, longitude, tripBusFlag, then speed.
 */
package com.bratador.trakomadmin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentLocations implements Parcelable, Serializable {

    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * A boxed Integer, so a missing TripBusFlag stays null rather than becoming 0.
     */
    @SerializedName("TripBusFlag")
    @Expose
    private Integer tripBusFlag;
    @SerializedName("Speed")
    @Expose
    private String speed;

    /**
     * No args constructor for use in serialization
     */
    public CurrentLocations() {
    }

    public CurrentLocations(String latitude, String longitude, Integer tripBusFlag, String speed) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.tripBusFlag = tripBusFlag;
        this.speed = speed;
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

    public Integer getTripBusFlag() {
        return tripBusFlag;
    }

    public void setTripBusFlag(Integer tripBusFlag) {
        this.tripBusFlag = tripBusFlag;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * readValue pairs with writeValue, which records a type tag before each value, so null fields
     * come back as null. The casts rely on the writer having put a String, an Integer, a String
     * and a String in exactly this order.
     */
    protected CurrentLocations(Parcel in) {
        latitude = (String) in.readValue(String.class.getClassLoader());
        longitude = (String) in.readValue(String.class.getClassLoader());
        tripBusFlag = (Integer) in.readValue(Integer.class.getClassLoader());

        speed = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<CurrentLocations> CREATOR = new Creator<CurrentLocations>() {
        @Override
        public CurrentLocations createFromParcel(Parcel in) {
            return new CurrentLocations(in);
        }

        @Override
        public CurrentLocations[] newArray(int size) {
            return new CurrentLocations[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(tripBusFlag);

        dest.writeValue(speed);
    }

    @Override
    public String toString() {
        return "CurrentLocations{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", tripBusFlag=" + tripBusFlag +
                '}';
    }
}
