package com.bratador.trakomadmin.others.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Request methods and the fixed lists the screens offer. GET and POST are Volley's method values,
 * because CustomJSONRequest takes Const.POST as its method as it is.
 */
public class Const {
    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * When true, request bodies are encrypted with CryptLib and marked with the
     * X-Iscustomsecure-Header header.
     */
    public static final boolean IS_ENCRYPTION_ENABLED = false;

    /**
     * Each entry ends in a 4-character unit, which ConfigureAlertFragment strips before sending.
     */
    public static final List<String> LIST_TIME = Collections.unmodifiableList(Arrays.asList(
            "5 min", "10 min", "15 min", "20 min", "30 min", "45 min", "60 min"));
    public static final List<String> LIST_DISTANCE = Collections.unmodifiableList(Arrays.asList(
            "100 mtr", "200 mtr", "300 mtr", "500 mtr", "1000 mtr"));
    /**
     * Each entry ends in a 5-character unit.
     */
    public static final List<String> LIST_SPEED = Collections.unmodifiableList(Arrays.asList(
            "30 km/h", "40 km/h", "50 km/h", "60 km/h", "70 km/h", "80 km/h"));

    /**
     * Index 0 is the pick-up direction ("Upward"), index 1 the drop.
     */
    public static final List<String> LIST_DIRECTION = Collections.unmodifiableList(Arrays.asList(
            "Upward", "Downward"));

    /**
     * In the order NoticeTypeSelectionFragment maps to ROUTE, CLASS, STUDENT and ALL.
     */
    public static final List<String> LIST_NOTICE_TYPE = Collections.unmodifiableList(Arrays.asList(
            "Route", "Class", "Student", "All"));
}
