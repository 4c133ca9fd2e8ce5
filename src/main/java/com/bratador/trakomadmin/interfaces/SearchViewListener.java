/*
 * Lets callers query and collapse the implementer's search view, and show or hide its progress.
 */
package com.bratador.trakomadmin.interfaces;

public interface SearchViewListener {

    boolean isSearchExpanded();

    void searchCollapseView();

    void showPro();

    void hidePro();
}
