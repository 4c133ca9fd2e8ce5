/*
 * Mutable pair of a student id and a name, both strings that stay null until their setters are
 * called.
 */
package com.bratador.trakomadmin.models;

/**
 * A student who has no NFC card yet.
 */
public class StudentnonRfidPojo {
    private String studentId;
    private String studentName;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
