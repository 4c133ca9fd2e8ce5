/*
 * Holds one trip's record: trip and route ids, route and driver details, direction, scheduled and
 * actual start and end times, source and destination addresses, and a running flag. It is filled
 * by the thirteen-argument constructor, or built empty and set field by field. Every field is a
 * plain string except the boolean flag, and no getter or setter checks or converts its value.
 */
package com.bratador.trakomadmin.models;

public class RidesPojoOld {

    /**
     * Twelve string fields share one declaration. The times stay as strings, so nothing here
     * parses, compares or validates them.
     */
    private String TripId,RouteId,RouteName,DriverName,DriverPhone,Direction,
            ScheduledStartTime,ScheduledEndTime,StartedTime,EndedTime,SourceAddress,DestinationAddress;

    /**
     * Starts false when the empty constructor is used. It is read through isRunning() and written
     * through setRunning(), which drop the "Is" prefix of the field name.
     */
    private boolean IsRunning;

    /**
     * Parameter order differs from the field declaration: isRunning sits between endedTime and
     * sourceAddress, and the two addresses come last. Twelve parameters are strings, so misordered
     * arguments compile without error.
     */
    public RidesPojoOld(String tripId, String routeId, String routeName, String driverName, String driverPhone,
                        String direction, String scheduledStartTime, String scheduledEndTime, String startedTime,
                        String endedTime, boolean isRunning,String sourceAddress,String destinationAddress) {
        TripId = tripId;
        RouteId = routeId;
        RouteName = routeName;
        DriverName = driverName;
        DriverPhone = driverPhone;
        Direction = direction;
        ScheduledStartTime = scheduledStartTime;
        ScheduledEndTime = scheduledEndTime;
        StartedTime = startedTime;
        EndedTime = endedTime;
        IsRunning = isRunning;
        SourceAddress = sourceAddress;
        DestinationAddress = destinationAddress;
    }

    /**
     * Leaves every string null and IsRunning false.
     */
    public RidesPojoOld() {
    }

    public String getTripId() {
        return TripId;
    }

    public String getRouteId() {
        return RouteId;
    }

    public String getRouteName() {
        return RouteName;
    }

    public String getDriverName() {
        return DriverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public String getDirection() {
        return Direction;
    }

    public String getScheduledStartTime() {
        return ScheduledStartTime;
    }

    public String getScheduledEndTime() {
        return ScheduledEndTime;
    }

    public String getStartedTime() {
        return StartedTime;
    }

    public String getEndedTime() {
        return EndedTime;
    }

    public boolean isRunning() {
        return IsRunning;
    }

    public void setTripId(String tripId) {
        TripId = tripId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public void setScheduledStartTime(String scheduledStartTime) {
        ScheduledStartTime = scheduledStartTime;
    }

    public void setScheduledEndTime(String scheduledEndTime) {
        ScheduledEndTime = scheduledEndTime;
    }

    public void setStartedTime(String startedTime) {
        StartedTime = startedTime;
    }

    public void setEndedTime(String endedTime) {
        EndedTime = endedTime;
    }

    public void setRunning(boolean running) {
        IsRunning = running;
    }

    public String getDestinationAddress() {
        return DestinationAddress;
    }

    public String getSourceAddress() {
        return SourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        SourceAddress = sourceAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        DestinationAddress = destinationAddress;
    }
}
