/*
 * Menu callbacks: search passes the query text, and a marker display change passes nothing.
 */
package com.bratador.trakomadmin.interfaces;

public interface MenuOptionListener{

    void onSearch(String query);

    void onShowMarkerChange();
}
