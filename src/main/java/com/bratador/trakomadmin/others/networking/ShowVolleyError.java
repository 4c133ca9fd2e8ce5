/*
 * Maps a Volley error to a user-facing message from string resources, through a lazily created
 * shared instance. Device connectivity is checked first, so with no network the offline message is
 * returned whatever the error type. Otherwise the error's class picks the message, and a generic
 * message covers all other cases. Without an application context it returns an empty string, and
 * it only returns the text, showing nothing itself.
 */
package com.bratador.trakomadmin.others.networking;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.ConnectionDetector;

public class ShowVolleyError {
    private static ShowVolleyError showVolleyError;

    public static ShowVolleyError getInstance() {
        // Not synchronized. The class keeps no state, so an extra instance created by a race
        // behaves the same.
        if (showVolleyError == null) {
            showVolleyError = new ShowVolleyError();
        }
        return showVolleyError;
    }

    /**
     * check type of VolleyError and handle accordingly
     */
    public String showErrorToast(VolleyError volleyError) {
        String errorMessage = null;

        Context context = ApplicationController.getContextInstance();
        if (context != null) {
            if (!ConnectionDetector.isConnectingToInternet()) {
                errorMessage = context.getString(R.string.no_network_connection_please_check_your_internet);
            } else if (volleyError instanceof NoConnectionError) {
                errorMessage = context.getString(R.string.please_use_active_internet);
            } else if (volleyError instanceof TimeoutError) {
                errorMessage = context.getString(R.string.timeout_error_try_again);
            } else if (volleyError instanceof ServerError) {
                errorMessage = context.getString(R.string.server_error);
            } else if (volleyError instanceof AuthFailureError) {
                errorMessage = context.getString(R.string.athenticating_failure_please_try_again);
            } else if (volleyError instanceof ParseError) {
                errorMessage = context.getString(R.string.invalid_response_please_try_again_after_some_time);
            } else {
                // Covers any VolleyError subtype not tested above, including a plain VolleyError.
                errorMessage = context.getString(R.string.something_went_wrong);
            }
            return errorMessage;
        } else {
            return "";
        }

    }

}
