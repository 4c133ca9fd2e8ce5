/*
 * Lists the states an MQTT connection can be in, including reconnecting.
 */
package com.bratador.trakomadmin.others.mqtt;

public enum ConnectionStatus {

    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    RECONNECTING
}
