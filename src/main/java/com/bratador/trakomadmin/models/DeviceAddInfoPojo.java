/*
 * Groups a device's driver, bus and login details with its route assignments as plain fields
 * behind getters and setters. Its field names mix styles (drivername, Bus_RegisterNo, route_id,
 * Scanner_Id) and have no @SerializedName, so a reflection-based serializer such as Gson would use
 * these exact spellings as keys. Renaming a field would change that key.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

public class DeviceAddInfoPojo {
    private String drivername;
    private String Bus_RegisterNo;
    private String phone;
    private String route_id;
    private String password;
    private String username;
    private String Scanner_Id;
    private String downward_route_id;
    /**
     * Null when the no-argument constructor is used and setAvailableRoutes is never called.
     */
    private List<AvailableRoutesPojo> availableRoutes;

    public DeviceAddInfoPojo() {
    }

    /**
     * Eight of the parameters are Strings, so swapping two of them (for example password and
     * username, or route_id and downward_route_id) still compiles and silently stores values in
     * the wrong fields.
     */
    public DeviceAddInfoPojo(String drivername, String bus_RegisterNo, String phone, String route_id, String password, String username, String scanner_Id, String downward_route_id, List<AvailableRoutesPojo> availableRoutesPojos) {
        this.drivername = drivername;
        Bus_RegisterNo = bus_RegisterNo;
        this.phone = phone;
        this.route_id = route_id;
        this.password = password;
        this.username = username;
        Scanner_Id = scanner_Id;
        this.downward_route_id = downward_route_id;
        // The list is stored by reference, not copied, so later changes to the caller's list show
        // through getAvailableRoutes.
        this.availableRoutes = availableRoutesPojos;
    }

    public String getDrivername() {
        return drivername;
    }

    public String getBus_RegisterNo() {
        return Bus_RegisterNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getRoute_id() {
        return route_id;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getScanner_Id() {
        return Scanner_Id;
    }

    public String getDownward_route_id() {
        return downward_route_id;
    }

    public List<AvailableRoutesPojo> getAvailableRoutes() {
        return availableRoutes;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public void setBus_RegisterNo(String bus_RegisterNo) {
        Bus_RegisterNo = bus_RegisterNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setScanner_Id(String scanner_Id) {
        Scanner_Id = scanner_Id;
    }

    public void setDownward_route_id(String downward_route_id) {
        this.downward_route_id = downward_route_id;
    }

    public void setAvailableRoutes(List<AvailableRoutesPojo> availableRoutes) {
        this.availableRoutes = availableRoutes;
    }
}
