/*
 * Holds one stop on a route as mutable string fields: identifiers, name and address, route name,
 * coordinates, two times, two message flags and two student counts. Every value is kept as text,
 * including the coordinates, times, flags and counts. A caller that needs numbers or comparisons
 * must parse them first. The class does no parsing or checking, and any field may be null.
 */
package com.bratador.trakomadmin.models;

public class StopsDtlsPojo {

	private String stoppage_id;
	private String Route_id;
	private String stoppage_name;
	private String stoppage_address;
	private String route_name;
	/**
	 * Latitude and longitude are strings, so a map or distance calculation must convert them to
	 * numbers. A null or blank value reaches the caller unchanged.
	 */
	private String latitude;
	private String longitude;

	 private String upward_time;
	 private String downward_time;
	 /**
	  * The message-sent flags are strings rather than booleans. Their accepted values are whatever
	  * the producer writes, and nothing here normalizes them.
	  */
	 private String IsMessageSent;

	private String IsStudentDropMessageSent;
	/**
	 * The student counts are text. A numeric total needs parsing, and an empty or non-numeric
	 * value passes through as it is.
	 */
	private String NumberOfStudentsUpwards;
	private String NumberOfStudentsDownwards;



	/**
	 * Leaves every field null. An instance built this way and filled through setters may have any
	 * subset of its fields set.
	 */
	public StopsDtlsPojo() {
	}

	/**
	 * All thirteen parameters are strings, so the compiler cannot catch two arguments passed in
	 * swapped order. Callers must follow this exact order, which matches the field declarations
	 * from the stop id through the downward student count.
	 */
	public StopsDtlsPojo(String stoppage_id, String route_id, String stoppage_name, String stoppage_address, String route_name, String latitude, String longitude, String upward_time, String downward_time, String isMessageSent, String isStudentDropMessageSent, String numberOfStudentsUpwards, String numberOfStudentsDownwards) {
		this.stoppage_id = stoppage_id;
		Route_id = route_id;
		this.stoppage_name = stoppage_name;
		this.stoppage_address = stoppage_address;
		this.route_name = route_name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.upward_time = upward_time;
		this.downward_time = downward_time;
		IsMessageSent = isMessageSent;
		IsStudentDropMessageSent = isStudentDropMessageSent;
		NumberOfStudentsUpwards = numberOfStudentsUpwards;
		NumberOfStudentsDownwards = numberOfStudentsDownwards;
	}

	public String getStoppage_id() {
		return stoppage_id;
	}

	public void setStoppage_id(String stoppage_id) {
		this.stoppage_id = stoppage_id;
	}

	public String getRoute_id() {
		return Route_id;
	}

	public void setRoute_id(String route_id) {
		Route_id = route_id;
	}

	public String getStoppage_name() {
		return stoppage_name;
	}

	public void setStoppage_name(String stoppage_name) {
		this.stoppage_name = stoppage_name;
	}

	public String getStoppage_address() {
		return stoppage_address;
	}

	public void setStoppage_address(String stoppage_address) {
		this.stoppage_address = stoppage_address;
	}

	public String getRoute_name() {
		return route_name;
	}

	public void setRoute_name(String route_name) {
		this.route_name = route_name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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

	public String getIsMessageSent() {
		return IsMessageSent;
	}

	public void setIsMessageSent(String isMessageSent) {
		IsMessageSent = isMessageSent;
	}

	public String getIsStudentDropMessageSent() {
		return IsStudentDropMessageSent;
	}

	public void setIsStudentDropMessageSent(String isStudentDropMessageSent) {
		IsStudentDropMessageSent = isStudentDropMessageSent;
	}

	public String getNumberOfStudentsUpwards() {
		return NumberOfStudentsUpwards;
	}

	public void setNumberOfStudentsUpwards(String numberOfStudentsUpwards) {
		NumberOfStudentsUpwards = numberOfStudentsUpwards;
	}

	public String getNumberOfStudentsDownwards() {
		return NumberOfStudentsDownwards;
	}

	public void setNumberOfStudentsDownwards(String numberOfStudentsDownwards) {
		NumberOfStudentsDownwards = numberOfStudentsDownwards;
	}
}
