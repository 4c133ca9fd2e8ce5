/*
 * Opens a plain SQLite database through SQLiteOpenHelper with two tables: admin_history for
 * notification records and logout for logout entries. Both are created with IF NOT EXISTS, so
 * onUpgrade can drop an old table and rerun onCreate without touching existing data.
 */
package com.bratador.trakomadmin.others.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "TRAKOM_ADMIN_DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    public static final int DATABASE_VERSION = 4;
    private static final String TAG = "Database";
    private static final String CREATE_TABLE_HISTORY = "CREATE TABLE IF NOT EXISTS admin_history( notification_id INTEGER PRIMARY KEY, notification_time VARCHAR, notification_insertion_time VARCHAR, notification_viewed_status INTEGER, notification_message VARCHAR, notification_type VARCHAR)";
    private static final String CREATE_TABLE_USER_LOGGEDOUT_DATA = "CREATE TABLE IF NOT EXISTS logout( ID INTEGER PRIMARY KEY AUTOINCREMENT, userId VARCHAR, userType VARCHAR, logoutTime VARCHAR, isSync VARCHAR)";
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_USER_LOGGEDOUT_DATA);
        Log.e(TAG, "Table Created Successfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases below version 4 drop employee_history. onCreate then runs on every
        // upgrade, and IF NOT EXISTS leaves tables that already exist untouched.
        if(oldVersion<4)
            db.execSQL("DROP TABLE IF EXISTS employee_history");
        onCreate(db);
    }

    public void clearDatabase() {
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS employee_history");
    }
}
