/*
 * Holds the column names of the logout table, which match the columns Database creates, together
 * with the Database helper and Context it is given; it runs no queries of its own.
 */
package com.bratador.trakomadmin.others.database;

import android.content.Context;

public class LogoutController {

    public static final String LOGOUT_TBL = "logout";
    private final Database database;
    public static final String ID = "ID";
    public static final String USER_ID = "userId";
    public static final String USER_TYPE = "userType";
    public static final String LOGOUT_TIME = "logoutTime";
    public static final String IS_SYNC = "isSync";

    private Context context;

    public LogoutController(Database database, Context context) {
        this.database = database;
        this.context = context;
    }
}
