/*
 * Declares the Room database at version 1, holding the student face table and the face attendance
 * table, and exposes one DAO for each. exportSchema is false, so no schema file is written at
 * build time.
 */
package com.bratador.trakomadmin.others.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bratador.trakomadmin.others.dao.FaceRecAttendanceDao;
import com.bratador.trakomadmin.others.dao.StudentFaceRecognizeDao;
import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;
import com.bratador.trakomadmin.others.entity.StudentFaceTableEntity;

@Database(entities = {StudentFaceTableEntity.class, FaceRecAttendanceEntity.class}, version = 1, exportSchema = false)
public abstract class RDatabase  extends RoomDatabase {
    // File name that DatabaseClient passes to Room.databaseBuilder.
    public static final String ROOM_DATABASE_NAME = "school_fc_recognize";
    // Must match the table name used in the DAO's SQL strings, such as std_fc_recognize_tb in
    // StudentFaceRecognizeDao_Impl.
    public static final String STD_FACE_REC_TABLE = "std_fc_recognize_tb";
    public static final String STD_FACE_REC_ATTENDANCE_TABLE = "student_fc_rec_attendance_tb";

    public static class TableParams {
        public static final String DB_LOG_ID = "DBLogId";
        public static final String IS_SYNCED = "isSynced";
    }


    public abstract StudentFaceRecognizeDao studentDao();
    public abstract FaceRecAttendanceDao fcRecAttendanceTableDao();

}
