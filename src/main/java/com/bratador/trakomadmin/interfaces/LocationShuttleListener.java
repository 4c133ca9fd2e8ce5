/*
 * Vehicle tracking callbacks. A single TraceBusesModel arrives from MQTT, or an error string if
 * receiving fails. TraceBusesModel and TraceVehicles24By7Model lists carry an isFromNotification
 * flag, and the vehicle fetch has a failure signal. Shuttle trace results report failure with an
 * error string.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;

import java.util.List;

public interface LocationShuttleListener {

    void onMqttLocationReceived(TraceBusesModel traceBusesModel);
    void onMqqtFailToReceive(String error);
    void onAddTraceBusDtls(List<TraceBusesModel> traceBusesModelList, boolean isFromNotification);

    void onTrackVehicles24By7FetchSuccess(List<TraceVehicles24By7Model> traceVehicles24By7ModelList, boolean isFromNotification);
    void onTrackVehiclesFetchFailed();

    void onTraceShuttleTraceBusDtlsSuccess(List<TraceBusesModel> traceBusesModelList);
    void onTraceShuttleTraceBusDtlsFailed(String error);
}
