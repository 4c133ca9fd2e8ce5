/*
 * Callbacks for fetching alert configurations as a list and for sending them, where a successful
 * send carries a flag and message.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.AlertsConfiguration;

import java.util.List;

public interface ConfigurationAlertsDataListener {
    void onFetchConfigSuccess(List<AlertsConfiguration> list);

    void onFetchConfigFailed();

    void onSendConfigSuccess(boolean success, String message);

    void onSendConfigFailed();
}
