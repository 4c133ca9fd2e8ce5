/*
 * Single callback with no arguments for a face attendance sync.
 */
package com.bratador.trakomadmin.interfaces;

public interface SyncFaceAttendanceListener {
    void onSyncFaceAttendance();
}
