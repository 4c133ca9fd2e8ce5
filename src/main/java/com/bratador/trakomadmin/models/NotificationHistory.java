/*
 * Mutable record with a setter for every field and a getter for every field except schoolId, which
 * can be set but is not read back here.
 */
package com.bratador.trakomadmin.models;

/**
 * One alert of the notification history, as fetched and as kept in admin_history.
 */
public class NotificationHistory {
    /**
     * The int ids default to 0 until they are set.
     */
    private int schoolId;
    private int notificationId;
    private String notificationType;
    private String notificationMessage;
    /**
     * The time stays text as it was received; nothing here parses it.
     */
    private String notificationTime;

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }
}
