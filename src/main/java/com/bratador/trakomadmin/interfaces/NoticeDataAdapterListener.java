package com.bratador.trakomadmin.interfaces;

/**
 * Each callback receives a single id string (class, route or student) when a selection is
 * added or removed.
 */
public interface NoticeDataAdapterListener {

    void onClassRemoved(String classId);
    void onClassAdded(String classId);
    void onRouteRemoved(String routeId);
    void onRouteAdded(String routeId);
    void onStudentRemoved(String studentId);
    void onStudentAdded(String studentId);
}
