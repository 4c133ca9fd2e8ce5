/*
 * A callback that delivers a parsed location update or reports that fetching it failed.
 */
package com.bratador.trakomadmin.others.mqtt;

public interface LocatonListener {

    void onLocationReceived(LocationUpdate locationUpdate);
    void onFailureCallback();
}
