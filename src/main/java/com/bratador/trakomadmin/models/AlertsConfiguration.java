package com.bratador.trakomadmin.models;

/**
 * One alert setting of a school: a key such as HoldTime or SpeedLimit and its value, serialised
 * as schoolId, key and value.
 */
public class AlertsConfiguration {
    private String schoolId;
    private String key;
    private String value;

    public AlertsConfiguration(String schoolId, String key, String value) {
        this.schoolId = schoolId;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
