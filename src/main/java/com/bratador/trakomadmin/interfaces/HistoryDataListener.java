/*
 * Reports a notification history fetch: the NotificationHistory list on success, or an
 * argumentless failure.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.NotificationHistory;

import java.util.List;

public interface HistoryDataListener {
    void onHistoryDataFetchSuccess(List<NotificationHistory> list);
    void onHistoryDataFetchFailed();
}
