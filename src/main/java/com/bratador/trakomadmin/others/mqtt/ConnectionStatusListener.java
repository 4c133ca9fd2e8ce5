/*
 * A pair of callbacks that fire when the MQTT link comes up or goes down.
 */
package com.bratador.trakomadmin.others.mqtt;

public interface ConnectionStatusListener {

    void onConnected();
    void onDisconnected();

}
