package com.bratador.trakomadmin.models;

/**
 * An additional route of a device, in the availableRoutes list of DevicePojo. isUpward is 2 for
 * the pick-up direction and 1 for the drop.
 */
public class ExtraRoutesPojo {
    private String routeId;
    private int sequence;
    private int isUpward;

    public ExtraRoutesPojo(String routeId, int sequence, int isUpward) {
        this.routeId = routeId;
        this.sequence = sequence;
        this.isUpward = isUpward;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getSequence() {
        return sequence;
    }

    public int isUpward() {
        return isUpward;
    }
}
