package com.bratador.trakomadmin.others.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratador.trakomadmin.others.app.ApplicationController;

/**
 * Answers whether a network connection is up. The constructor keeps the application context for
 * the static check; before any instance exists the application's own context is used.
 */
public class ConnectionDetector {
    private static Context context;

    public ConnectionDetector(Context context) {
        ConnectionDetector.context = context.getApplicationContext();
    }

    public static boolean isConnectingToInternet() {
        Context ctx = context != null ? context : ApplicationController.getContextInstance();
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
