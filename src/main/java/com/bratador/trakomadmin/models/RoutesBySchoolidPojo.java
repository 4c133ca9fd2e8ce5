/*
 * Carries a single direction flag that Gson maps to the JSON key "Direction", and is Serializable
 * so it can be passed around whole.
 */
package com.bratador.trakomadmin.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoutesBySchoolidPojo implements Serializable {

    @SerializedName("Direction")
    private boolean direction;

    public boolean isDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }
}
