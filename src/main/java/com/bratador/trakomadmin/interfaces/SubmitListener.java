/*
 * Single callback carrying a success flag and an id typed as Object.
 */
package com.bratador.trakomadmin.interfaces;

public interface SubmitListener {
    void onSuccess(boolean success, Object id);
}
