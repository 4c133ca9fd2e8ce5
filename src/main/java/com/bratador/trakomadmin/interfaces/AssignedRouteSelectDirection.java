/*
 * Single callback that receives a selected route direction as a string.
 */
package com.bratador.trakomadmin.interfaces;

public interface AssignedRouteSelectDirection {
    void directionSelect(String direction);
}
