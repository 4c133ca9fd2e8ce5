/*
 * Describes one notice: its text, author, creation date, participant and notice ids, a board type
 * and a recipient, all stored as plain strings. Implementing Serializable lets an instance be
 * written through Java serialization, and since every field is a String, no field needs extra
 * handling for that.
 */
package com.bratador.trakomadmin.models;

import java.io.Serializable;

public class NoticeBoardPojo implements Serializable {

    private String message;
    private String createdby;
    /**
     * The date stays a string; nothing here parses or checks its format.
     */
    private String createddate;
    private String ParticipantsId;
    private String NoticeId;
    private String NoticeBoardType;
    private String NoticeTo;

    public NoticeBoardPojo() {
    }

    /**
     * All seven parameters are strings and bind by position, so passing them in the wrong order
     * compiles silently. The empty constructor above leaves every field null.
     */
    public NoticeBoardPojo(String message, String createdby, String createddate, String participantsId, String noticeId, String noticeBoardType, String noticeTo) {
        this.message = message;
        this.createdby = createdby;
        this.createddate = createddate;
        ParticipantsId = participantsId;
        NoticeId = noticeId;
        NoticeBoardType = noticeBoardType;
        NoticeTo = noticeTo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getParticipantsId() {
        return ParticipantsId;
    }

    public void setParticipantsId(String participantsId) {
        ParticipantsId = participantsId;
    }

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public String getNoticeBoardType() {
        return NoticeBoardType;
    }

    public void setNoticeBoardType(String noticeBoardType) {
        NoticeBoardType = noticeBoardType;
    }

    public String getNoticeTo() {
        return NoticeTo;
    }

    public void setNoticeTo(String noticeTo) {
        NoticeTo = noticeTo;
    }
}
