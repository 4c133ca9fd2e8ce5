/*
 * Callback for a ride status request: success flag and message, or failure.
 */
package com.bratador.trakomadmin.interfaces;

public interface StatusRidesDataListener {
    void onStatusRidesSuccess(boolean success, String message);
    void onStatusRidesFailed();
}
