package com.bratador.trakomadmin.models;

/**
 * A route an allotted device serves in one direction (the Upward and Downward lists of
 * DeviceDtlsPojo).
 */
public class DeviceRouteDtlsPojo {
    private String RouteName;

    public String getRouteName() {
        return RouteName;
    }
}
