package com.bratador.trakomadmin.others.utils;

/**
 * Short logging calls that go through TrakomLogger, so they print only once logging is enabled.
 */
public class CustomLog {

    public static void e(String tag, String message) {
        TrakomLogger.getTrakomLogger().error(tag, message);
    }

    public static void d(String tag, String message) {
        TrakomLogger.getTrakomLogger().debug(tag, message);
    }
}
