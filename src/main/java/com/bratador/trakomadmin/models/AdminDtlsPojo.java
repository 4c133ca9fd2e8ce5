/*
 * Data holder that offers only getters and no constructor or setters, so its fields are set from
 * outside these methods and are read-only to callers. Every field is a String except roles.
 */
package com.bratador.trakomadmin.models;

import java.util.List;

/**
 * The admin's details that a login answers with (res_Obj of AdminAuthentication and
 * FaceAdminLogin); loginType FACEADMIN marks the face-attendance admin.
 */
public class AdminDtlsPojo {
    private String identity;
    private String stoppageId;
    private String school_id;
    private String loginType;
    private String routeid;
    private String school_name;
    private String school_address;
    private String username;
    private String email;
    /**
     * Latitude and longitude stay text; nothing here parses them as numbers.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String mentor_id;
    private String mentor_jid;
    /**
     * The academic dates are kept as the text received; no format is checked here.
     */
    private String academicStartDate;
    private String academicEndDate;
    private String schoollogo;
    private String studentid;
    private String mentorName;
    /**
     * roles is null until filled. getRoles returns the stored list itself, so a caller who changes
     * that list changes this object.
     */
    private List<String> roles;

    public String getIdentity() {
        return identity;
    }

    public String getStoppageId() {
        return stoppageId;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getRouteid() {
        return routeid;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_address() {
        return school_address;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getMentor_id() {
        return mentor_id;
    }

    public String getMentor_jid() {
        return mentor_jid;
    }

    public String getAcademicStartDate() {
        return academicStartDate;
    }

    public String getAcademicEndDate() {
        return academicEndDate;
    }

    public String getSchoollogo() {
        return schoollogo;
    }

    public String getStudentid() {
        return studentid;
    }

    public String getMentorName() {
        return mentorName;
    }

    public List<String> getRoles() {
        return roles;
    }
}
