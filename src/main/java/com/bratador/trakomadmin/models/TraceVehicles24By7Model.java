/*
 * Represents one tracked vehicle's latest log entry, parsed from a feed with Gson, and can be
 * passed between Android components as a Parcelable. Position arrives as Double latitude and
 * longitude, while speed and log time arrive as strings. getLogTime converts the log time to a
 * long, and isMoving combines distance, speed and that time to decide whether the vehicle is
 * moving. writeToParcel and the Parcel constructor exchange twenty-eight values in one fixed
 * order, so the two must always be edited together.
 */
package com.bratador.trakomadmin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bratador.trakomadmin.others.utils.Commonutils;

public class TraceVehicles24By7Model implements Parcelable {

	@Expose
	@SerializedName("TripId")
	private Long tripId;
	@Expose
	@SerializedName("Latitude")
	private Double latitude;
	@Expose
	@SerializedName("Longitude")
	private Double longitude;
	@Expose
	@SerializedName("Speed")
	private String speed;
	@Expose
	@SerializedName("LogTime")
	private String logTime;
	/**
	 * Primitive booleans stay false when the JSON omits their key.
	 */
	@Expose
	@SerializedName("IsOffline")
	private boolean isOffline;
	@Expose
	@SerializedName("EventId")
	private Integer eventId;
	@Expose
	@SerializedName("Route_id")
	private Integer routeId;
	@Expose
	@SerializedName("Vehicle_no")
	private String vehicleNo;
	/**
	 * Object-typed fields take whatever Gson produces for the JSON value, such as a string,
	 * number, map or null. They are also written with writeValue, which only succeeds for types
	 * that Parcel supports.
	 */
	@Expose
	@SerializedName("Route_name")
	private Object routeName;
	@Expose
	@SerializedName("Driver_name")
	private String driverName;
	@Expose
	@SerializedName("Trip_Channel")
	private String tripChannel;
	@Expose
	@SerializedName("Started_At")
	private Object startedAt;
	@Expose
	@SerializedName("IsConventionalDevice")
	private boolean isConventionalDevice;
	@Expose
	@SerializedName("IsRFIDDevice")
	private boolean isRFIDDevice;
	@Expose
	@SerializedName("Direction")
	private Integer direction;
	@Expose
	@SerializedName("Schedule_Id")
	private Integer scheduleId;
	@Expose
	@SerializedName("IMEI")
	private String imei;
	@Expose
	@SerializedName("LogDateTimeStr")
	private String logDateTimeStr;
	@Expose
	@SerializedName("IsDeleted")
	private boolean isDeleted;
	@Expose
	@SerializedName("CreatedBy")
	private String createdBy;
	@Expose
	@SerializedName("CreatedOn")
	private Object createdOn;
	@Expose
	@SerializedName("UpdatedBy")
	private String updatedBy;
	@Expose
	@SerializedName("UpdatedOn")
	private Object updatedOn;
	@Expose
	@SerializedName("DeletedBy")
	private String deletedBy;
	@Expose
	@SerializedName("DeletedOn")
	private Object deletedOn;
	@Expose
	@SerializedName("LastUpdatedVersion")
	private Object lastUpdatedVersion;

	/**
	 * Carries Gson annotations but is never really parcelled. writeToParcel puts null in its slot,
	 * so a copy rebuilt from a parcel must be given a marker again.
	 */
	@Expose
	@SerializedName("marker")
	Marker marker;

	/**
	 * Android looks up this static field to rebuild instances. createFromParcel delegates to the
	 * Parcel constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<TraceVehicles24By7Model> CREATOR = new Creator<TraceVehicles24By7Model>() {
		@Override
		public TraceVehicles24By7Model createFromParcel(Parcel in) {
			return new TraceVehicles24By7Model(in);
		}

		@Override
		public TraceVehicles24By7Model[] newArray(int size) {
			return (new TraceVehicles24By7Model[size]);
		}
	};

	/**
	 * Reads values in exactly the order writeToParcel wrote them. Reading one out of order shifts
	 * every later field and typically ends in a ClassCastException. The boolean fields unbox
	 * Booleans that were written from primitives, so they are never null here.
	 */
	protected TraceVehicles24By7Model(Parcel in) {
		this.tripId = ((Long) in.readValue((Integer.class.getClassLoader())));
		this.latitude = ((Double) in.readValue((Double.class.getClassLoader())));
		this.longitude = ((Double) in.readValue((Double.class.getClassLoader())));
		this.speed = ((String) in.readValue((String.class.getClassLoader())));
		this.logTime = ((String) in.readValue((String.class.getClassLoader())));
		this.isOffline = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.eventId = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.routeId = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.vehicleNo = ((String) in.readValue((String.class.getClassLoader())));
		this.routeName = in.readValue((Object.class.getClassLoader()));
		this.driverName = ((String) in.readValue((String.class.getClassLoader())));
		this.tripChannel = ((String) in.readValue((String.class.getClassLoader())));
		this.startedAt = in.readValue((Object.class.getClassLoader()));
		this.isConventionalDevice = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.isRFIDDevice = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.direction = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.scheduleId = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.imei = ((String) in.readValue((String.class.getClassLoader())));
		this.logDateTimeStr = ((String) in.readValue((String.class.getClassLoader())));
		this.isDeleted = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.createdBy = ((String) in.readValue((String.class.getClassLoader())));
		this.createdOn = in.readValue((Object.class.getClassLoader()));
		this.updatedBy = ((String) in.readValue((String.class.getClassLoader())));
		this.updatedOn = in.readValue((Object.class.getClassLoader()));
		this.deletedBy = ((String) in.readValue((String.class.getClassLoader())));
		this.deletedOn = in.readValue((Object.class.getClassLoader()));
		this.lastUpdatedVersion = in.readValue((Object.class.getClassLoader()));
		// This slot was written as null, so the marker always ends up null.
		this.marker = ((Marker) in.readValue((Object.class.getClassLoader())));
	}

	/**
	 * Used by Gson, which leaves unset boxed fields null and booleans false.
	 */
	public TraceVehicles24By7Model() {
	}

	public Long getTripId() {
		return tripId;
	}

	public void setTripId(Long tripId) {
		this.tripId = tripId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	/**
	 * Converts the stored text through Commonutils.getDateTimeHHmmInstance on every call. isMoving
	 * treats the result as epoch milliseconds, comparing it with System.currentTimeMillis.
	 */
	public long getLogTime() {
		return Commonutils.getDateTimeHHmmInstance(logTime);
	}

	/**
	 * Stores the reverse conversion, so the field keeps its text form for the parcel and for JSON.
	 */
	public void setLogTime(long logTime) {
		this.logTime = Commonutils.getDateTimeHHmmInstance(logTime);
	}

	public boolean getIsOffline() {
		return isOffline;
	}

	public void setIsOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getRouteId() {
		return routeId;
	}

	public void setRouteId(Integer routeId) {
		this.routeId = routeId;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public Object getRouteName() {
		return routeName;
	}

	public void setRouteName(Object routeName) {
		this.routeName = routeName;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getTripChannel() {
		return tripChannel;
	}

	public void setTripChannel(String tripChannel) {
		this.tripChannel = tripChannel;
	}

	public Object getStartedAt() {
		return startedAt;
	}

	public void setStartedAt(Object startedAt) {
		this.startedAt = startedAt;
	}

	public boolean getIsConventionalDevice() {
		return isConventionalDevice;
	}

	public void setIsConventionalDevice(boolean isConventionalDevice) {
		this.isConventionalDevice = isConventionalDevice;
	}

	public boolean getIsRFIDDevice() {
		return isRFIDDevice;
	}

	public void setIsRFIDDevice(boolean isRFIDDevice) {
		this.isRFIDDevice = isRFIDDevice;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public Integer getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(Integer scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLogDateTimeStr() {
		return logDateTimeStr;
	}

	public void setLogDateTimeStr(String logDateTimeStr) {
		this.logDateTimeStr = logDateTimeStr;
	}

	public boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Object getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Object createdOn) {
		this.createdOn = createdOn;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Object getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Object updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getDeletedBy() {
		return deletedBy;
	}

	public void setDeletedBy(String deletedBy) {
		this.deletedBy = deletedBy;
	}

	public Object getDeletedOn() {
		return deletedOn;
	}

	public void setDeletedOn(Object deletedOn) {
		this.deletedOn = deletedOn;
	}

	public Object getLastUpdatedVersion() {
		return lastUpdatedVersion;
	}

	public void setLastUpdatedVersion(Object lastUpdatedVersion) {
		this.lastUpdatedVersion = lastUpdatedVersion;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These writes define the parcel layout and must match the Parcel constructor read for
		// read. The flags argument is not used.
		dest.writeValue(tripId);
		dest.writeValue(latitude);
		dest.writeValue(longitude);
		dest.writeValue(speed);
		dest.writeValue(logTime);
		dest.writeValue(isOffline);
		dest.writeValue(eventId);
		dest.writeValue(routeId);
		dest.writeValue(vehicleNo);
		dest.writeValue(routeName);
		dest.writeValue(driverName);
		dest.writeValue(tripChannel);
		dest.writeValue(startedAt);
		dest.writeValue(isConventionalDevice);
		dest.writeValue(isRFIDDevice);
		dest.writeValue(direction);
		dest.writeValue(scheduleId);
		dest.writeValue(imei);
		dest.writeValue(logDateTimeStr);
		dest.writeValue(isDeleted);
		dest.writeValue(createdBy);
		dest.writeValue(createdOn);
		dest.writeValue(updatedBy);
		dest.writeValue(updatedOn);
		dest.writeValue(deletedBy);
		dest.writeValue(deletedOn);
		dest.writeValue(lastUpdatedVersion);
		// A null placeholder fills the marker's slot, so the reader, which consumes twenty-eight
		// values, stays aligned.
		dest.writeValue(null);

	}

	/**
	 * Reports movement when the caller's distance exceeds 10. It also reports movement when the
	 * parsed speed is positive and the log time is either at or below zero or less than 300000 ms
	 * (five minutes) old. Example: distance 3, speed "12" and a log two minutes old give 120000 <
	 * 300000, so true. The same log ten minutes old gives 600000, so false. Speed "0" with
	 * distance 3 is false whatever the time.
	 */
	public boolean isMoving(double distanceBetweenPoint) {
		return (distanceBetweenPoint > 10) || (Commonutils.parseDouble(this.getSpeed()) > 0 && (this.getLogTime()<=0L||((System.currentTimeMillis()-this.getLogTime())<300000L)));
	}


}
