package com.bratador.trakomadmin.models;

/**
 * A route of the school with the directions it runs (Direction: null for both, 2 pick-up only,
 * 1 drop only) and whether a device already serves each direction.
 */
public class SchoolRoutePojo {
    private String RouteId;
    private String RouteName;
    private Integer Direction;
    private boolean UpwardDeviceAssigned;
    private boolean DownwardDeviceAssigned;

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public Integer getDirection() {
        return Direction;
    }

    public boolean isUpwardDeviceAssigned() {
        return UpwardDeviceAssigned;
    }

    public void setUpwardDeviceAssigned(boolean upwardDeviceAssigned) {
        UpwardDeviceAssigned = upwardDeviceAssigned;
    }

    public boolean isDownwardDeviceAssigned() {
        return DownwardDeviceAssigned;
    }

    public void setDownwardDeviceAssigned(boolean downwardDeviceAssigned) {
        DownwardDeviceAssigned = downwardDeviceAssigned;
    }
}
