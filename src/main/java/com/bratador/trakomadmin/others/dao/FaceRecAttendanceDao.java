/*
 * Room interface for the face-attendance table. Rows whose isSynced is 0 are pending.
 * getNotSyncedData returns them, and updateSyncAttendance sets one row's flag to 1 by DBLogId, so
 * each row can be marked as it is sent.
 */
package com.bratador.trakomadmin.others.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;

import java.util.List;

/**
 * Attendance taken by face (student_fc_rec_attendance_tb); FaceRecAttendanceDao_Impl implements
 * it.
 */
@Dao
public interface FaceRecAttendanceDao {

    @Insert
    void insert(FaceRecAttendanceEntity attendance);

    /**
     * Newest DBLogId first.
     */
    @Query("SELECT * FROM student_fc_rec_attendance_tb WHERE SchoolId = :schoolId ORDER BY DBLogId DESC")
    List<FaceRecAttendanceEntity> getAllBySchoolId(int schoolId);

    @Query("SELECT * FROM student_fc_rec_attendance_tb WHERE isSynced = 0")
    List<FaceRecAttendanceEntity> getNotSyncedData();

    @Query("UPDATE student_fc_rec_attendance_tb SET isSynced = 1 WHERE DBLogId = :dbLogId")
    void updateSyncAttendance(int dbLogId);
}
