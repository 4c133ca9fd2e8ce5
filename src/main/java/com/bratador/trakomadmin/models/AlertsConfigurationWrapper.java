/*
 * Holds a list of AlertsConfiguration entries behind a getter and setter; the no-argument
 * constructor leaves that list null.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

public class AlertsConfigurationWrapper {

    private List<AlertsConfiguration> config;


    public AlertsConfigurationWrapper() {
    }

    public AlertsConfigurationWrapper(String schoolId, List<AlertsConfiguration> config) {
        this.config = config;
    }

    public List<AlertsConfiguration> getConfig() {
        return config;
    }

    public void setConfig(List<AlertsConfiguration> config) {
        this.config = config;
    }
}
