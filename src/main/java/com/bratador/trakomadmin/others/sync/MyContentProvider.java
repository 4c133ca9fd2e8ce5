/*
 * Content provider exposing one SQLite table, admin_history, under a single collection URI, backed
 * by the app's Database helper created in onCreate. Each operation matches the URI against the one
 * registered path. Insert, update and delete throw for any other URI, and after writing they
 * notify observers of the affected URI. Cursors returned by query register for that URI, so they
 * can reload. Every operation ends by calling dbEndTransition, whose body is empty.
 */
package com.bratador.trakomadmin.others.sync;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.bratador.trakomadmin.others.database.Database;

import java.util.HashMap;

public class MyContentProvider extends ContentProvider {
    /**
     * Android routes resolver calls by this authority, so it has to match the authority declared
     * for this provider.
     */
    public static final String PROVIDER_NAME = "com.bratador.trakomadmin.Database.STS";
    public static final String URL_HISTORY = "content://" + PROVIDER_NAME + "/admin_history";
    public static final Uri CONTENT_URI_HISTORY = Uri.parse(URL_HISTORY);
    private Database databaseHelper;
    static final int uriCode_HISTORY = 1;
    static final UriMatcher uriMatcher;
    /**
     * Never assigned, so query passes a null projection map, and the requested column names are
     * used as given.
     */
    private static HashMap<String, String> values;
    Context context;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the bare collection path is registered. A URI with an appended row id, such as the
        // one insert returns, matches nothing.
        uriMatcher.addURI(PROVIDER_NAME, "admin_history", uriCode_HISTORY);
    }

    public MyContentProvider() {
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        databaseHelper = new Database(context);
        return true;
    }

    /**
     * insert in sqlite
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            Uri newUri = null;
            switch (uriMatcher.match(uri)) {
                case uriCode_HISTORY:
                    // insert returns -1 on failure. Only a positive row id produces a URI and a
                    // notification; otherwise null is returned.
                    long insertId = db.insert("admin_history", "", contentValues);
                    if (insertId > 0) {
                        newUri = ContentUris.withAppendedId(CONTENT_URI_HISTORY, insertId);
                        context.getContentResolver().notifyChange(newUri, null);
                    }
                    return newUri;
                default:
                    // The finally block still runs dbEndTransition when this throws.
                    throw new SQLException("Failed to add a record into " + uri);
            }
        } finally {
            dbEndTransition(db);

        }
    }

    /**
     * delete rows from the history table
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            int rowsDeleted;
            switch (uriMatcher.match(uri)) {
                case uriCode_HISTORY:
                    // A null selection deletes every row, and the count is returned. Observers are
                    // notified even when no row was removed.
                    rowsDeleted = db.delete("admin_history", selection, selectionArgs);
                    context.getContentResolver().notifyChange(uri, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return rowsDeleted;
        } finally {
            dbEndTransition(db);

        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // There is no default branch here, so only the history URI sets a table before the query
        // runs.
        switch (uriMatcher.match(uri)) {
            case uriCode_HISTORY:
                qb.setTables("admin_history");
                qb.setProjectionMap(values);
                break;
        }
        try {
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Registers for changes on the queried URI and its descendants, so the notifyChange
            // calls in insert, update and delete reach this cursor.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        } finally {
            dbEndTransition(db);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try {

            // Overwritten on the matched path; any other URI throws before -1 could be returned.
            int rowsUpdated = -1;
            switch (uriMatcher.match(uri)) {
                case uriCode_HISTORY:
                    rowsUpdated = db.update("admin_history", contentValues, selection, selectionArgs);
                    context.getContentResolver().notifyChange(uri, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return rowsUpdated;
        } finally {
            dbEndTransition(db);

        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case uriCode_HISTORY:
                // The dir MIME type marks the URI as a set of rows. No single-row type exists
                // because no id path is matched.
                return "vnd.android.cursor.dir/admin_history";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * hook run after each database operation; currently does nothing
     * @param db database object
     */
    private void dbEndTransition(SQLiteDatabase db) {
    }
}
