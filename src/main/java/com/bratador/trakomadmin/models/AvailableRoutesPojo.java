/*
 * Describes one route entry as a route id, a sequence kept as text and an upward flag, with plain
 * getters, setters and constructors.
 */
package com.bratador.trakomadmin.models;

public class AvailableRoutesPojo {
    private String routeId;
    private String sequence;
    /**
     * A boxed Boolean, so it stays null when never set, and unboxing getUpward() into a boolean
     * then throws NullPointerException.
     */
    private Boolean isUpward;

    public AvailableRoutesPojo() {
    }

    public String getRouteId() {
        return routeId;
    }

    public String getSequence() {
        return sequence;
    }

    public Boolean getUpward() {
        return isUpward;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setUpward(Boolean upward) {
        isUpward = upward;
    }

    public AvailableRoutesPojo(String routeId, String sequence, Boolean isUpward) {
        this.routeId = routeId;
        this.sequence = sequence;
        this.isUpward = isUpward;
    }
}
