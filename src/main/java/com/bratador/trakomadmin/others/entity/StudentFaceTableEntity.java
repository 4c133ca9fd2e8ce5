/*
 * Holds one registered face as a Room row in std_fc_recognize_tb, with a private field plus a
 * getter and setter for each column.
 */
package com.bratador.trakomadmin.others.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bratador.trakomadmin.others.database.RDatabase;

/**
 * A student's registered face: the admission number and name, the face embedding as text
 * (Commonutils.float2DArrayToString) and the photo's address. The same names are the JSON keys
 * of FaceEncoded and the columns of std_fc_recognize_tb.
 */
@Entity(tableName = RDatabase.STD_FACE_REC_TABLE)
public class StudentFaceTableEntity {
    /**
     * A new object has 0 here, so an insert lets SQLite assign the next id; the DAO's lookups use
     * AdmissionNo and SchoolId instead.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Primitive ints default to 0 when never set, which fits the NOT NULL columns.
     */
    private int StudentId;
    private int SchoolId;
    private String AdmissionNo;
    private String StudentName;
    /**
     * Nullable text; a row inserted without it has NULL in EncodedText.
     */
    private String EncodedText;
    private String ImageFilePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        this.StudentId = studentId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        this.SchoolId = schoolId;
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

    public String getEncodedText() {
        return EncodedText;
    }

    public void setEncodedText(String encodedText) {
        this.EncodedText = encodedText;
    }

    public String getImageFilePath() {
        return ImageFilePath;
    }

    /**
     * Stored as given; nothing here checks that the path or address exists.
     */
    public void setImageFilePath(String imageFilePath) {
        this.ImageFilePath = imageFilePath;
    }
}
