/*
 * Holds a class's name, id and student count as Strings. The field named Class is read and written
 * through getClassName and setClassName, and the three-argument constructor takes name, then id,
 * then count.
 */
package com.bratador.trakomadmin.models;

public class ClassDtlsPojo {


    private String Class;


    private String Id;


    private String StudentCount;

    public ClassDtlsPojo(String aClass, String id, String studentCount) {
        Class = aClass;
        Id = id;
        StudentCount = studentCount;
    }

    public ClassDtlsPojo() {
    }

    public String getClassName() {
        return Class;
    }

    public void setClassName(String aClass) {
        this.Class = aClass;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getStudentCount() {
        return StudentCount;
    }

    public void setStudentCount(String studentCount) {
        this.StudentCount = studentCount;
    }
}
