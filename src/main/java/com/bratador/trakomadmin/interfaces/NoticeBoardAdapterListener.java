/*
 * Reports a tap on an item's info image by its adapter position.
 */
package com.bratador.trakomadmin.interfaces;

public interface NoticeBoardAdapterListener {

    void infoImageViewOnClick(int position);
}
