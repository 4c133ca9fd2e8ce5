/*
 * Single callback with no arguments and no data, named updateRides.
 */
package com.bratador.trakomadmin.interfaces;

public interface UpdateManageRidesListener {
    void updateRides();
}
