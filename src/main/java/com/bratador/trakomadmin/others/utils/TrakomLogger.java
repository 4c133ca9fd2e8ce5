/*
 * Lazily creates one shared logger bound to the application context. The level methods write to
 * Logcat only after enableLog has been called, and that switch stays on for the rest of the
 * process. error(Exception) always prints the stack trace, whatever the switch says.
 */
package com.bratador.trakomadmin.others.utils;

import android.content.Context;
import android.util.Log;

import com.bratador.trakomadmin.others.app.ApplicationController;

public class TrakomLogger {
     Context context;
    boolean isRequiredEnableLog;
    static TrakomLogger trakomLogger;

    /**
     * Synchronized, so concurrent first calls cannot build two instances.
     */
    public static synchronized TrakomLogger getTrakomLogger() {
        if (trakomLogger == null)
            return trakomLogger = new TrakomLogger(ApplicationController.getContextInstance());
        return trakomLogger;
    }

    public void enableLog() {
        isRequiredEnableLog = true;
    }

    public void info(String tag, String message) {
        if (isRequiredEnableLog)
            Log.i(tag, message);
    }

    public void debug(String tag, String message) {
        if (isRequiredEnableLog)
            Log.d(tag, message);
    }

    public void error(String tag, String message) {
        if (isRequiredEnableLog)
            Log.e(tag, message);
    }

    public void warn(String tag, String message) {
        if (isRequiredEnableLog)
            Log.w(tag, message);
    }

    public void error(Exception ex) {
        ex.printStackTrace();
    }


    public TrakomLogger(Context context) {
        this.context = context;
    }
}
