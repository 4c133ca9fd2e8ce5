/*
 * Builds the SQLite file for the two face tables and serves their DAOs. createOpenHelper gives
 * Room a version-1 delegate whose createAllTables writes both tables and the master hash row into
 * a new file. onOpen then keeps the open handle and starts the invalidation tracker, which watches
 * the same two table names. Each DAO getter creates its implementation once per database object,
 * and clearAllTables empties both tables off the main thread.
 */
package com.bratador.trakomadmin.others.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratador.trakomadmin.others.dao.FaceRecAttendanceDao;
import com.bratador.trakomadmin.others.dao.FaceRecAttendanceDao_Impl;
import com.bratador.trakomadmin.others.dao.StudentFaceRecognizeDao;
import com.bratador.trakomadmin.others.dao.StudentFaceRecognizeDao_Impl;

/**
 * The implementation Room.databaseBuilder looks up for RDatabase: creates the two tables of
 * version 1 and hands out the DAOs.
 */
public final class RDatabase_Impl extends RDatabase {
  /**
   * These columns must match StudentFaceTableEntity's fields; only id is generated, and StudentId
   * and SchoolId cannot be null.
   */
  private static final String CREATE_STUDENT_TABLE = "CREATE TABLE IF NOT EXISTS `std_fc_recognize_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `StudentId` INTEGER NOT NULL, `SchoolId` INTEGER NOT NULL, `AdmissionNo` TEXT, `StudentName` TEXT, `EncodedText` TEXT, `ImageFilePath` TEXT)";

  /**
   * isSynced is stored as INTEGER 0 or 1 for the entity's boolean.
   */
  private static final String CREATE_ATTENDANCE_TABLE = "CREATE TABLE IF NOT EXISTS `student_fc_rec_attendance_tb` (`DBLogId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isSynced` INTEGER NOT NULL, `AdmissionNo` TEXT, `StudentName` TEXT, `LogTime` TEXT, `CreatedOn` TEXT, `CreatedBy` TEXT, `ScannerId` TEXT, `UserId` TEXT, `SchoolId` INTEGER NOT NULL, `CameraNo` TEXT, `IpAddress` TEXT)";

  // Room keeps this hash in room_master_table and refuses a file made from another schema.
  private static final String IDENTITY_HASH = "3c1f1b7e0b4d4a51a7d96a5e2f6c9d10";

  /**
   * volatile, so a thread that skips the lock in studentDao still sees a fully built DAO.
   */
  private volatile StudentFaceRecognizeDao _studentFaceRecognizeDao;

  private volatile FaceRecAttendanceDao _faceRecAttendanceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 1 is the schema version the file is created at and checked against when opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(CREATE_STUDENT_TABLE);
        _db.execSQL(CREATE_ATTENDANCE_TABLE);
        // Row 42 of room_master_table holds the hash that RoomOpenHelper compares on each open;
        // INSERT OR REPLACE keeps it a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it discards the old schema instead of migrating it, and both tables
        // go.
        _db.execSQL("DROP TABLE IF EXISTS `std_fc_recognize_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `student_fc_rec_attendance_tb`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open handle for the base class, then attaches the invalidation tracker to it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must equal the tables created above, or changes to those tables do not reach
    // observers.
    return new InvalidationTracker(this, "std_fc_recognize_tb", "student_fc_rec_attendance_tb");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `std_fc_recognize_tb`");
      _db.execSQL("DELETE FROM `student_fc_rec_attendance_tb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the checkpoint writes WAL pages back, and VACUUM shrinks
      // the file. VACUUM cannot run inside a transaction, which is why inTransaction is checked
      // first.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StudentFaceRecognizeDao studentDao() {
    if (_studentFaceRecognizeDao != null) {
      return _studentFaceRecognizeDao;
    }
    synchronized (this) {
      if (_studentFaceRecognizeDao == null) {
        _studentFaceRecognizeDao = new StudentFaceRecognizeDao_Impl(this);
      }
      return _studentFaceRecognizeDao;
    }
  }

  @Override
  public FaceRecAttendanceDao fcRecAttendanceTableDao() {
    if (_faceRecAttendanceDao != null) {
      return _faceRecAttendanceDao;
    }
    synchronized (this) {
      if (_faceRecAttendanceDao == null) {
        _faceRecAttendanceDao = new FaceRecAttendanceDao_Impl(this);
      }
      return _faceRecAttendanceDao;
    }
  }
}
