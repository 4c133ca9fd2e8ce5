/*
 * Maps one bus trip record from JSON through Gson annotations and can also be Java-serialized. It
 * converts the log time between the stored string and a long through Commonutils. It passes the
 * running status through Commonutils.parseInt. It reports motion by comparing that status with the
 * map fragment's MOVING constant. The map marker is attached after parsing and is left out of both
 * Gson and Java serialization.
 */
package com.bratador.trakomadmin.models;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.fragments.LiveTraceFleetBusMapFragment;

import java.io.Serializable;

public class TraceBusesModel implements Serializable {
	@SerializedName("Direction")
	int direction;
	@Expose
	@SerializedName("TripStartedOn")
	private String tripStartedOn;
	@Expose
	@SerializedName("TripEndedOn")
	private String tripEndedOn;
	@Expose
	@SerializedName("RouteId")
	private Long routeId;
	@Expose
	@SerializedName("RouteName")
	private String routeName;
	@Expose
	@SerializedName("RouteChannel")
	private String routeChannel;
	@Expose
	@SerializedName("CurrentLocations")
	private CurrentLocations currentLocations;
	/**
	 * Declared as Object, so Gson fills it with its generic list or map types rather than a typed
	 * stop class. Callers must inspect and cast the value.
	 */
	@Expose
	@SerializedName("StopDetail")
	private Object stopDetail;
	/**
	 * Because it is transient, the marker is skipped by default Gson and by Java serialization,
	 * despite the annotations. A deserialized instance has a null marker.
	 */
	@Expose
	@SerializedName("locationMarker")
	private transient Marker marker;
	@Expose
	@SerializedName("DriverName")
	private String driverName;
	@Expose
	@SerializedName("VehicleNo")
	private String vehicleNo;
	@Expose
	@SerializedName("StartTime")
	private String startTime;
	@Expose
	@SerializedName("EndTime")
	private String endTime;
	@Expose
	@SerializedName("movingStatus")
	boolean movingStatus;

	@Expose
	@SerializedName("LogDateTime")
	String logDateTime;

	@Expose
	@SerializedName("RunningStatus")
	int runningStatus;

	/**
	 * Fixed so that previously serialized instances stay readable. Changing it makes them fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7044113948556478022L;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getTripStartedOn() {
		return tripStartedOn;
	}

	public void setTripStartedOn(String tripStartedOn) {
		this.tripStartedOn = tripStartedOn;
	}

	public String getTripEndedOn() {
		return tripEndedOn;
	}

	public void setTripEndedOn(String tripEndedOn) {
		this.tripEndedOn = tripEndedOn;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getRouteId() {
		return routeId;
	}

	public void setRouteId(Long routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getRouteChannel() {
		return routeChannel;
	}

	public void setRouteChannel(String routeChannel) {
		this.routeChannel = routeChannel;
	}

	public CurrentLocations getCurrentLocations() {
		return currentLocations;
	}

	public void setCurrentLocations(CurrentLocations currentLocations) {
		this.currentLocations = currentLocations;
	}

	public Object getStopDetail() {
		return stopDetail;
	}

	public void setStopDetail(Object stopDetail) {
		this.stopDetail = stopDetail;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	/**
	 * Parses the stored text through Commonutils.getDateTimeInstance on every call. The setter
	 * stores the reverse conversion, so the field stays a string in the JSON form.
	 */
	public long getLogDateTime() {
		return Commonutils.getDateTimeInstance(logDateTime);
	}

	public void setLogDateTime(long logDateTime) {
		this.logDateTime = Commonutils.getDateTimeInstance(logDateTime);
	}

	/**
	 * True only when the stored status equals LiveTraceFleetBusMapFragment.MOVING. Any other value
	 * gives false.
	 */
	public boolean isRunningStatus() {
		return this.runningStatus == LiveTraceFleetBusMapFragment.MOVING;
	}

	public Integer getRunningStatus() {
		return runningStatus;
	}

	public void setRunningStatus(Integer runningStatus) {
		this.runningStatus = Commonutils.parseInt(runningStatus);
	}

	public boolean isMovingTripFlagStatus() {
		return movingStatus;
	}

	/**
	 * Both branches store the given value unchanged, so the flag simply mirrors the argument.
	 */
	public void setMovingTripFlagStatus(boolean movingStatus) {
		if (movingStatus == true) {
			this.movingStatus = movingStatus;
		} else {

			this.movingStatus = movingStatus;
		}
	}
}
