/*
 * Carries a driver's and vehicle's account and route data: login credentials, route ids, a scanner
 * id, an IMEI and a list of extra routes. It is built empty and filled by setters, or filled at
 * once by the ten-argument constructor. The getters and setters read and write each field with no
 * checks.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

public class DevicePojo {
    /**
     * Eight string fields share one declaration. All start null, except Scanner_Id when the empty
     * constructor runs.
     */
    private String drivername, Bus_RegisterNo, phone, route_id, password, username,Scanner_Id,downward_route_id;
    /**
     * Holds the caller's list as given, with no copy, so it may be null or shared with the caller.
     */
    private List<ExtraRoutesPojo> availableRoutes;
    private String IMEI;

    public DevicePojo() {
        // The empty constructor defaults the scanner id to "0". The full constructor does not, and
        // stores whatever it is passed, null included.
        this.Scanner_Id = "0";
    }

    /**
     * Parameter order differs from field order: scanner_Id and downward_route_id follow username,
     * and IMEI comes last after the routes list. Every parameter but the list is a String, so
     * misordered arguments still compile.
     */
    public DevicePojo(String drivername, String bus_RegisterNo, String phone, String route_id, String password, String username,
                      String scanner_Id,String downward_route_id, List<ExtraRoutesPojo> availableRoutes,String IMEI) {
        this.drivername = drivername;
        Bus_RegisterNo = bus_RegisterNo;
        this.phone = phone;
        this.route_id = route_id;
        this.password = password;
        this.username = username;
        Scanner_Id = scanner_Id;
        this.downward_route_id = downward_route_id;
        this.availableRoutes = availableRoutes;
        this.IMEI=IMEI;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getBus_RegisterNo() {
        return Bus_RegisterNo;
    }

    public void setBus_RegisterNo(String bus_RegisterNo) {
        Bus_RegisterNo = bus_RegisterNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getScanner_Id() {
        return Scanner_Id;
    }

    public void setScanner_Id(String scanner_Id) {
        Scanner_Id = scanner_Id;
    }

    public String getDownward_route_id() {
        return downward_route_id;
    }

    public void setDownward_route_id(String downward_route_id) {
        this.downward_route_id = downward_route_id;
    }

    public List<ExtraRoutesPojo> getAvailableRoutes() {
        return availableRoutes;
    }

    public void setAvailableRoutes(List<ExtraRoutesPojo> availableRoutes) {
        this.availableRoutes = availableRoutes;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }
}
