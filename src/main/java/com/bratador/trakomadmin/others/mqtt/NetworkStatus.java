/*
 * Callback pair for network connect and disconnect, held by MqttManagerUtils.
 */
package com.bratador.trakomadmin.others.mqtt;

public interface NetworkStatus {
    void onConnect();
    void onDisconnect();
}
