/*
 * Room data access for the registered-face table: one insert, a delete for one school, and three
 * reads, two of them filtered by SchoolId.
 */
package com.bratador.trakomadmin.others.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bratador.trakomadmin.others.entity.StudentFaceTableEntity;

import java.util.List;

/**
 * Registered faces (std_fc_recognize_tb); StudentFaceRecognizeDao_Impl implements it.
 */
@Dao
public interface StudentFaceRecognizeDao {

    /**
     * A new entity keeps id 0, so the insert lets SQLite assign the next id.
     */
    @Insert
    void insert(StudentFaceTableEntity student);

    @Query("DELETE FROM std_fc_recognize_tb WHERE SchoolId = :schoolId")
    void deleteAllStudentBySchoolId(int schoolId);

    @Query("SELECT * FROM std_fc_recognize_tb")
    List<StudentFaceTableEntity> getAllStudents();

    @Query("SELECT * FROM std_fc_recognize_tb WHERE SchoolId = :schoolId")
    List<StudentFaceTableEntity> getAllStudentsbySchoolId(int schoolId);

    /**
     * Returns null when no row matches; if several rows share the admission number and school,
     * only one of them comes back.
     */
    @Query("SELECT * FROM std_fc_recognize_tb WHERE AdmissionNo = :admissionNo AND SchoolId = :schoolId")
    StudentFaceTableEntity getStudentDetails(String admissionNo, int schoolId);
}
