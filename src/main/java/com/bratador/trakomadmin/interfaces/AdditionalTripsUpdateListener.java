/*
 * Receives an updated list of ExtraRoutesPojo rides from its caller.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.ExtraRoutesPojo;

import java.util.List;

public interface AdditionalTripsUpdateListener {
    void onAdditionalTripsUpdated(List<ExtraRoutesPojo> rides);
}
