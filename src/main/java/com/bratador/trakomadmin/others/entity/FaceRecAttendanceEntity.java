/*
 * Holds one attendance record as a Room row in student_fc_rec_attendance_tb. Each column has a
 * private field with a getter and setter pair, which Room uses to read and write the row.
 */
package com.bratador.trakomadmin.others.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bratador.trakomadmin.others.database.RDatabase;

/**
 * One attendance taken by face recognition. The rows are uploaded to FaceRegAttendanceV2 without
 * isSynced and StudentName; the server answers with the DBLogIds it stored, which are then marked
 * synced.
 */
@Entity(tableName = RDatabase.STD_FACE_REC_ATTENDANCE_TABLE)
public class FaceRecAttendanceEntity {
    /**
     * Left at 0 on insert so SQLite assigns the next value; AUTOINCREMENT counts up from the
     * highest id the table has ever held, so a deleted id is not reused.
     */
    @PrimaryKey(autoGenerate = true)
    private int DBLogId;
    /**
     * Stored as INTEGER 1 or 0; a new object starts false, meaning not yet synced.
     */
    private boolean isSynced;
    private String AdmissionNo;
    private String StudentName;
    /**
     * Times are kept as text in whatever format the caller sets; nothing here parses them.
     */
    private String LogTime;
    private String CreatedOn;
    private String CreatedBy;
    private String ScannerId;
    private String UserId;
    /**
     * A primitive int, so an unset school is stored as 0, which fits the NOT NULL column.
     */
    private int SchoolId;
    private String CameraNo;
    private String IpAddress;

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public int getDBLogId() {
        return DBLogId;
    }

    public void setDBLogId(int dBLogId) {
        this.DBLogId = dBLogId;
    }

    public String getAdmissionNo() {
        return AdmissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.AdmissionNo = admissionNo;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        this.StudentName = studentName;
    }

    public String getLogTime() {
        return LogTime;
    }

    public void setLogTime(String logTime) {
        this.LogTime = logTime;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getScannerId() {
        return ScannerId;
    }

    public void setScannerId(String scannerId) {
        this.ScannerId = scannerId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        this.SchoolId = schoolId;
    }

    public String getCameraNo() {
        return CameraNo;
    }

    public void setCameraNo(String cameraNo) {
        this.CameraNo = cameraNo;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.IpAddress = ipAddress;
    }
}
