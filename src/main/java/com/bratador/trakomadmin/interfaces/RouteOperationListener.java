/*
 * Route callbacks: a fetched path arrives with its direction, the route list and the selected
 * direction's entry, and a deletion carries nothing.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.RouteDtlsPojo;

import java.util.List;

public interface RouteOperationListener {

    void onRoutePathFetched(String direction, List<RouteDtlsPojo> routeDtlsPojoList, RouteDtlsPojo selectedDirectionPojo);
    void onRouteDeleted();
}
