package com.bratador.trakomadmin.interfaces;

/**
 * Each callback receives a single admissionNo string when a selection is added or removed.
 */
public interface NoticeDataAdapterListener {

    void onClassRemoved(String admissionNo);
    void onClassAdded(String admissionNo);
    void onRouteRemoved(String admissionNo);
    void onRouteAdded(String admissionNo);
    void onStudentRemoved(String admissionNo);
    void onStudentAdded(String admissionNo);
}
