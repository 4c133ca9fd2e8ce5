/*
 * Groups one route's id and name, its current cab location, its list of stops and the map marker
 * drawn for it. A flag records whether that marker has been placed.
 */
package com.bratador.trakomadmin.models;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class TraceBusDtlsPojo {
	private String RouteId;
	private String RouteName;
	private CabLocationCoOrdintes CurrentLocations;
	private List<StopsDtlsPojo> StopDetail;
	private Marker marker;
	/**
	 * Starts false and changes only through setMarkerLocated. Neither constructor sets it or the
	 * marker.
	 */
	private boolean markerLocated;
	public TraceBusDtlsPojo() {}

	public TraceBusDtlsPojo(String routeId, String routeName, CabLocationCoOrdintes cabLocationCoOrdintes, List<StopsDtlsPojo> stopDetail) {
		RouteId = routeId;
		RouteName = routeName;
		CurrentLocations = cabLocationCoOrdintes;
		StopDetail = stopDetail;
	}

	public String getRouteId() {
		return RouteId;
	}

	public void setRouteId(String routeId) {
		RouteId = routeId;
	}

	public String getRouteName() {
		return RouteName;
	}

	public void setRouteName(String routeName) {
		RouteName = routeName;
	}

	public CabLocationCoOrdintes getCurrentLocations() {
		return CurrentLocations;
	}

	public void setCurrentLocations(CabLocationCoOrdintes currentLocations) {
		CurrentLocations = currentLocations;
	}

	public List<StopsDtlsPojo> getStopDetail() {
		return StopDetail;
	}

	/**
	 * Stores the given list reference, so later changes the caller makes to that list show through
	 * getStopDetail.
	 */
	public void setStopDetail(List<StopsDtlsPojo> stopDetail) {
		StopDetail = stopDetail;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public boolean isMarkerLocated() {
		return markerLocated;
	}

	public void setMarkerLocated(boolean markerLocated) {
		this.markerLocated = markerLocated;
	}
}
