/*
 * Pairs one route's details with a list of its stop records, either built empty and filled through
 * the setters or set all at once through the two-argument constructor.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

public class RouteMapPojo {

    private RouteDtlsPojo RouteTable;

    private List<StopsDtlsPojo> stoppage_detail;

    public RouteMapPojo(){
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show through getStoppage_detail.
     */
    public RouteMapPojo(RouteDtlsPojo routeTable, List<StopsDtlsPojo> stoppage_detail) {
        RouteTable = routeTable;
        this.stoppage_detail = stoppage_detail;
    }

    public RouteDtlsPojo getRouteTable() {
        return RouteTable;
    }

    public void setRouteTable(RouteDtlsPojo routeTable) {
        RouteTable = routeTable;
    }

    public List<StopsDtlsPojo> getStoppage_detail() {
        return stoppage_detail;
    }

    public void setStoppage_detail(List<StopsDtlsPojo> stoppage_detail) {
        this.stoppage_detail = stoppage_detail;
    }
}
