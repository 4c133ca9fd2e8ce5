/*
 * Receives the results of four separate fetches, each with a success and a failure method: bus
 * locations, round-the-clock vehicle tracking with a flag for whether a location was fetched, bus
 * stoppages as StopDetail entries, and a route path as one String.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;

import java.util.List;

public interface TraceBusDataListener {
    void onBusLocationFetchSuccess(List<TraceBusesModel> traceBusesModels);
    void onBusLocationFetchFailed();
    void onTrackVehiclesFetchSuccess(List<TraceVehicles24By7Model> lstTraceVehicles24By7Model, boolean isLocationFetched);
    void onTrackVehiclesFetchFailed();
    void onBusStoppagesFetchSuccess(List<StopDetail> lstStopDetailModel);
    void onBusStoppagesFetchFailed();
    void onRoutePathFetchSuccess(String routePath);
    void onRoutePathFetchFailed();
}
