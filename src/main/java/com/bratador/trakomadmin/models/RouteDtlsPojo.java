/*
 * Holds one route's settings as a plain mutable bean: school and route identity, one stoppage,
 * per-direction times, source and destination with coordinates, image capture settings, schedule
 * windows, and whether a device is assigned for each direction. Every value except three flags is
 * a String, so times, counts and coordinates come in and go out as text, and any parsing or
 * arithmetic happens in the callers. There is no constructor and no validation, so an instance
 * starts with all Strings null and all flags false. Each setter simply replaces its field.
 */
package com.bratador.trakomadmin.models;

public class RouteDtlsPojo

{

    /**
     * Field names mix snake_case and capitalised forms and carry no annotations, so a
     * reflection-based mapper with default settings uses them exactly as spelled, and renaming a
     * field changes its key.
     */
    private String school_id;
    /**
     * A count held as text, so it must be parsed before any comparison or sum; for example, "12"
     * has to become 12 first.
     */
    private String stoppage_count;
    private String route_id;
    private String route_name;
    private String stoppageId;
    private String stoppage_name;

    /**
     * These are per-stoppage times for the two directions, kept apart from the start and end
     * windows declared below.
     */
    private String upward_time;
    private String downward_time;

    private String source;
    private String Destination;
    /**
     * Coordinates are Strings, so a blank or non-numeric value is accepted here and only fails
     * where it is parsed.
     */
    private String SourceLat;
    private String SourceLng;
    private String DestLat;
    private String DestLng;
    /**
     * Defaults to false. ImageInterval is a String that goes with this flag, but nothing here
     * checks the two against each other.
     */
    private boolean ImageNeeded;
    private String ImageInterval;

    private String UpwardStartTime;
    private String UpwardEndTime;
    private String DownwardStartTime;
    private String DownwardEndTime;

    private String ScheduleStartTime;
    private String ScheduleEndTime;

    /**
     * These fields carry an "is" prefix, which the accessors drop: isUpwardDeviceAssigned() reads
     * and setUpwardDeviceAssigned(...) writes, giving the bean property upwardDeviceAssigned.
     */
    private boolean isUpwardDeviceAssigned;
    private boolean isDownwardDeviceAssigned;


    public boolean isUpwardDeviceAssigned() {
        return isUpwardDeviceAssigned;
    }

    public void setUpwardDeviceAssigned(boolean upwardDeviceAssigned) {
        isUpwardDeviceAssigned = upwardDeviceAssigned;
    }

    public boolean isDownwardDeviceAssigned() {
        return isDownwardDeviceAssigned;
    }

    public void setDownwardDeviceAssigned(boolean downwardDeviceAssigned) {
        isDownwardDeviceAssigned = downwardDeviceAssigned;
    }

    public String getStoppageId() {
        return stoppageId;
    }

    public void setStoppageId(String stoppageId) {
        this.stoppageId = stoppageId;
    }

    public String getStoppage_name() {
        return stoppage_name;
    }

    public void setStoppage_name(String stoppage_name) {
        this.stoppage_name = stoppage_name;
    }

    public String getUpward_time() {
        return upward_time;
    }

    public void setUpward_time(String upward_time) {
        this.upward_time = upward_time;
    }

    public String getDownward_time() {
        return downward_time;
    }

    public void setDownward_time(String downward_time) {
        this.downward_time = downward_time;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getStoppage_count() {
        return stoppage_count;
    }

    public void setStoppage_count(String stoppage_count) {
        this.stoppage_count = stoppage_count;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return Destination;
    }

    /**
     * The parameter and the field differ only in the case of the first letter, so the assignment
     * needs no "this".
     */
    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getSourceLat() {
        return SourceLat;
    }

    public void setSourceLat(String sourceLat) {
        SourceLat = sourceLat;
    }

    public String getSourceLng() {
        return SourceLng;
    }

    public void setSourceLng(String sourceLng) {
        SourceLng = sourceLng;
    }

    public String getDestLat() {
        return DestLat;
    }

    public void setDestLat(String destLat) {
        DestLat = destLat;
    }

    public String getDestLng() {
        return DestLng;
    }

    public void setDestLng(String destLng) {
        DestLng = destLng;
    }

    public boolean isImageNeeded() {
        return ImageNeeded;
    }

    public void setImageNeeded(boolean imageNeeded) {
        ImageNeeded = imageNeeded;
    }

    public String getImageInterval() {
        return ImageInterval;
    }

    public void setImageInterval(String imageInterval) {
        ImageInterval = imageInterval;
    }

    public String getUpwardStartTime() {
        return UpwardStartTime;
    }

    public void setUpwardStartTime(String upwardStartTime) {
        UpwardStartTime = upwardStartTime;
    }

    public String getUpwardEndTime() {
        return UpwardEndTime;
    }

    public void setUpwardEndTime(String upwardEndTime) {
        UpwardEndTime = upwardEndTime;
    }

    public String getDownwardStartTime() {
        return DownwardStartTime;
    }

    public void setDownwardStartTime(String downwardStartTime) {
        DownwardStartTime = downwardStartTime;
    }

    public String getDownwardEndTime() {
        return DownwardEndTime;
    }

    public void setDownwardEndTime(String downwardEndTime) {
        DownwardEndTime = downwardEndTime;
    }

    public String getScheduleStartTime() {
        return ScheduleStartTime;
    }

    public void setScheduleStartTime(String scheduleStartTime) {
        ScheduleStartTime = scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return ScheduleEndTime;
    }

    public void setScheduleEndTime(String scheduleEndTime) {
        ScheduleEndTime = scheduleEndTime;
    }
}
