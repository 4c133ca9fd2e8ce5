/*
 * Reports a login details fetch: a success flag, or an argumentless failure callback.
 */
package com.bratador.trakomadmin.interfaces;

public interface LoginDataListener {

    void onLoginDtlsFetchSuccess(boolean success);

    void onLoginDtlsFetchFailed();
}
