/*
 * Route data callbacks: a path fetch delivers the path string with its RouteDtlsPojo, and a list
 * fetch delivers route and school route lists. A delete reports a flag and message, and each has
 * an argumentless failure callback.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;

import java.util.List;

public interface RoutesDataListener {

    void onRoutePathFetchSuccess(String routePath, RouteDtlsPojo routeDtlsPojo);

    void onRoutePathFetchFailed();

    void onRoutesDataFetchSuccess(List<RouteDtlsPojo> routeDtlsPojo, List<SchoolRoutePojo> schooldetails);

    void onRoutesDataFetchFailed();

    void onRouteDeleteSuccess(boolean success, String message);

    void onRouteDeleteFailed();
}
