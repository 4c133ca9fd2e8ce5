/*
 * Stores and reads notification records in the admin_history table of the SQLite Database helper.
 * Saving first checks the notification id so that each id is stored once. Reading returns only
 * records whose time falls in the last 15 days, newest first, with times reformatted from
 * yyyy-MM-dd HH:mm:ss to dd-MM-yyyy HH:mm:ss. deleteOldNotifications turns that format back to
 * save records again, and requiredToDeleteNotificationData clears the table depending on login and
 * preference flags. Most errors are caught inside the methods, so callers get false or an empty
 * list rather than an exception.
 */
package com.bratador.trakomadmin.others.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bratador.trakomadmin.models.NotificationHistory;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryController {
    private Context context;
    public static final String TBL_HISTORY = "admin_history";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_INSERTION_TIME = "notification_insertion_time";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_VIEWED_STATUS = "notification_viewed_status";
    public static final String NOTIFICATION_TIME = "notification_time";

    private static final String TAG = "HistoryController";

    /**
     * Helper created per controller; each method gets its own readable or writable handle from it.
     */
    private final Database database;

    public HistoryController(Context context) {
        this.context = context;
        this.database = new Database(context);
    }

    /**
     * This method is used to save the notification history locally
     *
     * @param notification_viewed_status 0/1
     * @param notification_message       notification message to be saved in DB
     * @param notification_type          notification type
     * @param notificationTime           notification time
     * @param notificationId             notification id
     * @return true if it is saved successfully else false
     */
    public boolean saveNotificationDetails(int notification_viewed_status, String notification_message, String notification_type, String notificationTime, int notificationId) {
        boolean wasSuccessful = false;
        try {
            // Ids already stored are skipped, which keeps duplicates out; a repeated id returns
            // false without writing anything.
            if (!dataExists(notificationId)) {
                ContentValues cv = new ContentValues();
                cv.put(NOTIFICATION_ID, notificationId);
                cv.put(NOTIFICATION_VIEWED_STATUS, notification_viewed_status);
                cv.put(NOTIFICATION_MESSAGE, notification_message);
                cv.put(NOTIFICATION_TYPE, notification_type);
                // Insertion time is stored as epoch milliseconds, while NOTIFICATION_TIME keeps
                // the caller's string, which the 15-day filter compares as text.
                cv.put(NOTIFICATION_INSERTION_TIME, System.currentTimeMillis());
                cv.put(NOTIFICATION_TIME, notificationTime);
                SQLiteDatabase db = database.getWritableDatabase();
                long rowid = db.insert(TBL_HISTORY, null, cv);
                Log.e(TAG, "inserted rows --> " + rowid);
                // insert returns -1 on failure, such as a primary-key clash, rather than throwing.
                if (rowid != -1) {
                    wasSuccessful = true;
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return wasSuccessful;
    }

    /**
     * This method is used to check whether the coming notification is already in DB or not..
     * If it is already in DB, Then It will return true else false..
     *
     * @param notification_id Notification id which is to be checked from DB
     * @return true if the notification is already exists..
     * false if the notification is not exists in DB
     */
    public boolean dataExists(int notification_id) {
        // The id is concatenated straight into the query; any row with that id counts as present.
        String selectQuery = "SELECT * FROM " + TBL_HISTORY + " WHERE " + NOTIFICATION_ID + "=" + notification_id;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // Zero rows means the id is not yet stored.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return false;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * This method is used to fetch the notification history from the DB and returns the list of Notifications
     *
     * @return List of notifications
     */
    public List<NotificationHistory> getSavedNotifications() throws Exception {
        List<NotificationHistory> notificationHistories = new ArrayList<>();
        Cursor cursor = null;
        try {
            Calendar currentCalendar = Calendar.getInstance();

            Calendar lastCalendar = (Calendar) currentCalendar.clone();
            // The window runs from exactly 15 days before now up to now, with both ends formatted
            // the same way.
            lastCalendar.add(Calendar.DATE, -15);

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String startDate = format1.format(lastCalendar.getTime());
            String currentDate = format1.format(currentCalendar.getTime());

            // BETWEEN compares strings here. It works as a time range only because yyyy-MM-dd
            // HH:mm:ss text sorts in time order, so stored times must use exactly this format.
            // Rows timed later than now are left out.
            String selectQuery = "select * from " + TBL_HISTORY + " where " + NOTIFICATION_TIME + " BETWEEN '" + startDate + "' AND '" + currentDate + "' ORDER BY " + NOTIFICATION_TIME + " DESC";

            SQLiteDatabase db = database.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // An empty result is logged and an empty list is returned.
            if (!Commonutils.isNull(cursor) && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    NotificationHistory notificationHistory = new NotificationHistory();
                    // Each text column is copied only when Commonutils.isNull reports it present;
                    // otherwise the model keeps its default value.
                    if (!Commonutils.isNull(cursor.getString(cursor.getColumnIndex(NOTIFICATION_MESSAGE)))) {
                        notificationHistory.setNotificationMessage(cursor.getString(cursor.getColumnIndex(NOTIFICATION_MESSAGE)));
                    }
                    if (!Commonutils.isNull(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)))) {
                        notificationHistory.setNotificationType(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)));
                    }
                    if (!Commonutils.isNull(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME)))) {
                        try {
                            // A stored time that does not parse leaves the time unset, but the
                            // record is still added.
                            Date tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME)));
                            String notifiedTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(tempDate);
                            notificationHistory.setNotificationTime(notifiedTime);
                        } catch (ParseException ex) {
                        }
                    }
                    // The id is copied on every row, and the record is added whether or not its
                    // text fields were set.
                    notificationHistory.setNotificationId(cursor.getInt(cursor.getColumnIndex(NOTIFICATION_ID)));
                    notificationHistories.add(notificationHistory);

                } while (cursor.moveToNext());
            } else {
                Log.e(TAG, " Table is empty...");
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notificationHistories;
    }

    public void requiredToDeleteNotificationData() {
        try {
            // Clears all history when the user is logged out or the preference asks for deletion,
            // then records the deletion time; otherwise nothing changes.
            if (!PreferenceHelper.getPref().isLoggedIn() || PreferenceHelper.getPref().isRequiredToDelete()) {
                SQLiteDatabase db = database.getWritableDatabase();
                db.execSQL("delete from " + TBL_HISTORY);
                PreferenceHelper.getPref().setTimeLastDeletedNotificationTime();
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Saves the given notifications back into the DB with viewed status 0,
     * converting their times back to the DB date format
     */
    public void deleteOldNotifications(List<NotificationHistory> notificationHistories) throws Exception {
        try {
            for (NotificationHistory notificationHistory : notificationHistories) {
                try {
                    // Times arrive in the display format produced by getSavedNotifications and are
                    // converted back to the stored format.
                    Date tempDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(notificationHistory.getNotificationTime());

                    SimpleDateFormat writeDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dbNotificationDate = writeDf.format(tempDate);

                    // saveNotificationDetails skips ids already in the table, so only records that
                    // are no longer stored are written back, each with viewed status 0.
                    saveNotificationDetails(0, notificationHistory.getNotificationMessage(), notificationHistory.getNotificationType(), dbNotificationDate, notificationHistory.getNotificationId());
                }catch (Exception ex){
                    // A record whose time does not parse is skipped, and the loop moves on to the
                    // next one.
                    continue;
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
