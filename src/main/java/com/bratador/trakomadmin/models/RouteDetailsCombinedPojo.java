/*
 * Combines one route's information object with the list of coordinate points for its path, so both
 * travel together as one value. Either can be null, and the list is kept by reference, not copied.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

public class RouteDetailsCombinedPojo {
    private RouteMapPojo RouteInfo;
    private List<RouteCoOrdinatesPojo> RoutePath;

    public RouteDetailsCombinedPojo() {
    }

    public RouteDetailsCombinedPojo(RouteMapPojo routeInfo, List<RouteCoOrdinatesPojo> routePath) {
        RouteInfo = routeInfo;
        RoutePath = routePath;
    }

    public RouteMapPojo getRouteInfo() {
        return RouteInfo;
    }

    public void setRouteInfo(RouteMapPojo routeInfo) {
        RouteInfo = routeInfo;
    }

    public List<RouteCoOrdinatesPojo> getRoutePath() {
        return RoutePath;
    }

    public void setRoutePath(List<RouteCoOrdinatesPojo> routePath) {
        RoutePath = routePath;
    }
}
