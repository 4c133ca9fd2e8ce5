/*
 * Holds one device's details: four identifying strings plus two lists of route-detail entries, one
 * per direction. Values are set either all at once through the six-argument constructor or one by
 * one through setters after the empty constructor, which leaves every field null.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

public class DeviceDtlsPojo {

    private String DeviceId;
    private String DriverName;
    private String PhoneNo;
    private String BusRegdNo;

    /**
     * Both lists are kept by reference: the constructor and setters store the caller's list, so
     * later changes to it show here. Either list may be null.
     */
    private List<DeviceRouteDtlsPojo> Upward;
    private List<DeviceRouteDtlsPojo> Downward;

    public DeviceDtlsPojo() {
    }

    /**
     * Arguments bind by position and the four strings share a type, so swapping them compiles
     * without error.
     */
    public DeviceDtlsPojo(String deviceId, String driverName, String phoneNo, String busRegdNo, List<DeviceRouteDtlsPojo> upward, List<DeviceRouteDtlsPojo> downward) {
        DeviceId = deviceId;
        DriverName = driverName;
        PhoneNo = phoneNo;
        BusRegdNo = busRegdNo;
        Upward = upward;
        Downward = downward;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getBusRegdNo() {
        return BusRegdNo;
    }

    public void setBusRegdNo(String busRegdNo) {
        BusRegdNo = busRegdNo;
    }

    public List<DeviceRouteDtlsPojo> getUpward() {
        return Upward;
    }

    public void setUpward(List<DeviceRouteDtlsPojo> upward) {
        Upward = upward;
    }

    public List<DeviceRouteDtlsPojo> getDownward() {
        return Downward;
    }

    public void setDownward(List<DeviceRouteDtlsPojo> downward) {
        Downward = downward;
    }
}
