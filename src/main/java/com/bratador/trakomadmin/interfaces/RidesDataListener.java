/*
 * Ride callbacks: a fetch delivers the BusRidePojo list, and a start reports a flag, ride id and
 * toggle type. Each has a failure callback.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.BusRidePojo;

import java.util.List;

public interface RidesDataListener {

    void ridesDtlsFetchSuccess(List<BusRidePojo> busRidePojoList);

    void ridesDtlsFetchFailed();

    void onStartRidesSuccess(boolean success, String rideId, String toggleType);

    void onStartRidesFailed();
}
