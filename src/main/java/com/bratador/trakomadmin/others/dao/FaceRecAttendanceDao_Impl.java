/*
 * Implements the DAO on a RoomDatabase. An insertion adapter binds all twelve columns of an
 * entity, a shared UPDATE statement marks one row synced, and both SELECTs go through a single
 * private mapper that reads every column by name. Each write runs in a transaction that commits
 * only when setTransactionSuccessful is reached; an exception ends it without a commit. Each
 * method first asserts that it is not called inside a suspending transaction.
 */
package com.bratador.trakomadmin.others.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for student_fc_rec_attendance_tb, in the form of StudentFaceRecognizeDao_Impl.
 */
public final class FaceRecAttendanceDao_Impl implements FaceRecAttendanceDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<FaceRecAttendanceEntity> __insertionAdapterOfFaceRecAttendanceEntity;

  /**
   * A single UPDATE statement shared across calls. acquire hands it out and release returns it, so
   * it is never prepared again per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncAttendance;

  public FaceRecAttendanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaceRecAttendanceEntity = new EntityInsertionAdapter<FaceRecAttendanceEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a DBLogId of 0 into NULL, so SQLite assigns the id when DBLogId is
        // the integer primary key: 0 gets a fresh id, and 7 is inserted as 7. OR ABORT makes a
        // constraint conflict fail the insert. The column order matches bind indexes 1 to 12.
        return "INSERT OR ABORT INTO `student_fc_rec_attendance_tb` (`DBLogId`,`isSynced`,`AdmissionNo`,`StudentName`,`LogTime`,`CreatedOn`,`CreatedBy`,`ScannerId`,`UserId`,`SchoolId`,`CameraNo`,`IpAddress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FaceRecAttendanceEntity value) {
        stmt.bindLong(1, value.getDBLogId());
        // The boolean is stored as 1 or 0, and query reads it back as != 0.
        stmt.bindLong(2, value.isSynced() ? 1 : 0);
        // Each String column checks for null first and binds SQL NULL instead.
        if (value.getAdmissionNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdmissionNo());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStudentName());
        }
        if (value.getLogTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogTime());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedOn());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedBy());
        }
        if (value.getScannerId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getScannerId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        // SchoolId is an int, so it is bound without a null check.
        stmt.bindLong(10, value.getSchoolId());
        if (value.getCameraNo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCameraNo());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIpAddress());
        }
      }
    };
    this.__preparedStmtOfUpdateSyncAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student_fc_rec_attendance_tb SET isSynced = 1 WHERE DBLogId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FaceRecAttendanceEntity attendance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFaceRecAttendanceEntity.insert(attendance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSyncAttendance(final int dbLogId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the try, and the outer finally returns it to the shared slot
    // even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncAttendance.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dbLogId);
    try {
      __db.beginTransaction();
      try {
        // If no row has that id, nothing changes and no error is raised.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSyncAttendance.release(_stmt);
    }
  }

  @Override
  public List<FaceRecAttendanceEntity> getAllBySchoolId(final int schoolId) {
    final String _sql = "SELECT * FROM student_fc_rec_attendance_tb WHERE SchoolId = ? ORDER BY DBLogId DESC";
    // The second argument is the number of placeholders (one here). The pooled query object is
    // released by query after the rows are mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, schoolId);
    return query(_statement);
  }

  @Override
  public List<FaceRecAttendanceEntity> getNotSyncedData() {
    final String _sql = "SELECT * FROM student_fc_rec_attendance_tb WHERE isSynced = 0";
    // No placeholders here, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  /**
   * Runs a SELECT * of the table and maps every row.
   */
  private List<FaceRecAttendanceEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfDBLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "DBLogId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfAdmissionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "AdmissionNo");
      final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentName");
      final int _cursorIndexOfLogTime = CursorUtil.getColumnIndexOrThrow(_cursor, "LogTime");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfScannerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScannerId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "UserId");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolId");
      final int _cursorIndexOfCameraNo = CursorUtil.getColumnIndexOrThrow(_cursor, "CameraNo");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "IpAddress");
      // The row count sets the list's initial capacity.
      final List<FaceRecAttendanceEntity> _result = new ArrayList<FaceRecAttendanceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FaceRecAttendanceEntity _item = new FaceRecAttendanceEntity();
        _item.setDBLogId(_cursor.getInt(_cursorIndexOfDBLogId));
        _item.setSynced(_cursor.getInt(_cursorIndexOfIsSynced) != 0);
        // A NULL column becomes a null field rather than a string.
        _item.setAdmissionNo(_cursor.isNull(_cursorIndexOfAdmissionNo) ? null : _cursor.getString(_cursorIndexOfAdmissionNo));
        _item.setStudentName(_cursor.isNull(_cursorIndexOfStudentName) ? null : _cursor.getString(_cursorIndexOfStudentName));
        _item.setLogTime(_cursor.isNull(_cursorIndexOfLogTime) ? null : _cursor.getString(_cursorIndexOfLogTime));
        _item.setCreatedOn(_cursor.isNull(_cursorIndexOfCreatedOn) ? null : _cursor.getString(_cursorIndexOfCreatedOn));
        _item.setCreatedBy(_cursor.isNull(_cursorIndexOfCreatedBy) ? null : _cursor.getString(_cursorIndexOfCreatedBy));
        _item.setScannerId(_cursor.isNull(_cursorIndexOfScannerId) ? null : _cursor.getString(_cursorIndexOfScannerId));
        _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        // DBLogId and SchoolId are read with getInt, with no null check.
        _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
        _item.setCameraNo(_cursor.isNull(_cursorIndexOfCameraNo) ? null : _cursor.getString(_cursorIndexOfCameraNo));
        _item.setIpAddress(_cursor.isNull(_cursorIndexOfIpAddress) ? null : _cursor.getString(_cursorIndexOfIpAddress));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws. The returned list does
      // not depend on the cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
