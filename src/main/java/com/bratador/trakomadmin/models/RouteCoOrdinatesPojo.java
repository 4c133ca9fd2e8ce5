package com.bratador.trakomadmin.models;

/**
 * One point of a route's path (RoutePath of GetRoutePath).
 */
public class RouteCoOrdinatesPojo {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
