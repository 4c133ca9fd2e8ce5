/*
 * Keeps one process-wide DatabaseClient that builds the Room database RDatabase on first use and
 * hands it out. Main-thread queries are allowed, so DAO calls may block the UI thread.
 */
package com.bratador.trakomadmin.others.database;

import android.content.Context;

import androidx.room.Room;

import com.bratador.trakomadmin.others.app.ApplicationController;

public class DatabaseClient {

    private RDatabase rDatabase;

    private static DatabaseClient mInstance;

    private DatabaseClient(Context mCtx) {

        if(rDatabase==null){
            rDatabase = Room.databaseBuilder(mCtx, RDatabase.class, RDatabase.ROOM_DATABASE_NAME).allowMainThreadQueries().build();
        }

    }

    /**
     * synchronized so that two threads calling at the same time cannot both build a client and
     * open the database twice.
     */
    public static synchronized DatabaseClient getInstance() {
        if (mInstance == null) {
            mInstance = new DatabaseClient(ApplicationController.getInstance());
        }
        return mInstance;
    }

    public RDatabase getRDataBase() {
        if(mInstance==null){
            mInstance=new DatabaseClient(ApplicationController.getContextInstance());
        }
        return rDatabase;
    }
}
