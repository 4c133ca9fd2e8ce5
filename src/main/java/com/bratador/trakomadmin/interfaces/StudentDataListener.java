/*
 * Callback for a student fetch: the StudentDtlsPojo list on success, or failure.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.StudentDtlsPojo;

import java.util.List;

public interface StudentDataListener {
    void onStudentDataFetchSuccess(List<StudentDtlsPojo> lstStudentDtlsPojo);
    void onStudentDataFetchFailed();
}
