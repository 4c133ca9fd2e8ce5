/*
 * Implements the student face-record DAO on Room for the std_fc_recognize_tb table: one insert,
 * one delete by school, and three reads (all rows, one school's rows, and one row by admission
 * number and school). Each write runs inside a database transaction that commits only when its
 * statement finishes without throwing. Each read binds its arguments into a pooled query and maps
 * every cursor row, column by column, onto a StudentFaceTableEntity. It then closes the cursor and
 * returns the query to the pool. The insert and delete statements are built once in the
 * constructor and reused on every call.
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

import com.bratador.trakomadmin.others.entity.StudentFaceTableEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StudentFaceRecognizeDao_Impl implements StudentFaceRecognizeDao {
  /**
   * Database that all statements run against; its transaction methods wrap the two writes.
   */
  private final RoomDatabase __db;

  /**
   * Turns an entity into a bound INSERT; it is built once here and reused by each insert call.
   */
  private final EntityInsertionAdapter<StudentFaceTableEntity> __insertionAdapterOfStudentFaceTableEntity;

  /**
   * Reusable DELETE statement; every acquire must be paired with a release so the shared statement
   * can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStudentBySchoolId;

  public StudentFaceRecognizeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudentFaceTableEntity = new EntityInsertionAdapter<StudentFaceTableEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL when the id is 0, so SQLite assigns a fresh rowid: an entity
        // with id 0 gets the next key, while id 12 is written as 12. INSERT OR ABORT makes a clash
        // on an existing key throw instead of replacing the row.
        return "INSERT OR ABORT INTO `std_fc_recognize_tb` (`id`,`StudentId`,`SchoolId`,`AdmissionNo`,`StudentName`,`EncodedText`,`ImageFilePath`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StudentFaceTableEntity value) {
        // Placeholders 1 to 7 follow the column order in the query above, so reordering either
        // side would write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStudentId());
        stmt.bindLong(3, value.getSchoolId());
        // A text field holding null is bound as SQL NULL, and the reads below turn NULL back into
        // null.
        if (value.getAdmissionNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdmissionNo());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStudentName());
        }
        if (value.getEncodedText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEncodedText());
        }
        if (value.getImageFilePath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageFilePath());
        }
      }
    };
    this.__preparedStmtOfDeleteAllStudentBySchoolId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM std_fc_recognize_tb WHERE SchoolId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StudentFaceTableEntity student) {
    // Guards against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the row back.
      __insertionAdapterOfStudentFaceTableEntity.insert(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllStudentBySchoolId(final int schoolId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the outer finally,
    // so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStudentBySchoolId.acquire();
    int _argIndex = 1;
    // A school id with no rows deletes nothing and still commits.
    _stmt.bindLong(_argIndex, schoolId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllStudentBySchoolId.release(_stmt);
    }
  }

  @Override
  public List<StudentFaceTableEntity> getAllStudents() {
    final String _sql = "SELECT * FROM std_fc_recognize_tb";
    // The query takes no arguments; release in the finally block returns the pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied and no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name and throw if a column is absent, so renaming
      // an entity column without updating these names fails at run time.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentId");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolId");
      final int _cursorIndexOfAdmissionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "AdmissionNo");
      final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentName");
      final int _cursorIndexOfEncodedText = CursorUtil.getColumnIndexOrThrow(_cursor, "EncodedText");
      final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageFilePath");
      // The list is sized to the row count; an empty table returns an empty list, not null.
      final List<StudentFaceTableEntity> _result = new ArrayList<StudentFaceTableEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudentFaceTableEntity _item;
        _item = new StudentFaceTableEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setStudentId(_cursor.getInt(_cursorIndexOfStudentId));
        _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
        final String _tmpAdmissionNo;
        // isNull is checked before getString so that a NULL column maps to a null field.
        if (_cursor.isNull(_cursorIndexOfAdmissionNo)) {
          _tmpAdmissionNo = null;
        } else {
          _tmpAdmissionNo = _cursor.getString(_cursorIndexOfAdmissionNo);
        }
        _item.setAdmissionNo(_tmpAdmissionNo);
        final String _tmpStudentName;
        if (_cursor.isNull(_cursorIndexOfStudentName)) {
          _tmpStudentName = null;
        } else {
          _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
        }
        _item.setStudentName(_tmpStudentName);
        final String _tmpEncodedText;
        if (_cursor.isNull(_cursorIndexOfEncodedText)) {
          _tmpEncodedText = null;
        } else {
          _tmpEncodedText = _cursor.getString(_cursorIndexOfEncodedText);
        }
        _item.setEncodedText(_tmpEncodedText);
        final String _tmpImageFilePath;
        if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
          _tmpImageFilePath = null;
        } else {
          _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
        }
        _item.setImageFilePath(_tmpImageFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StudentFaceTableEntity> getAllStudentsbySchoolId(final int schoolId) {
    final String _sql = "SELECT * FROM std_fc_recognize_tb WHERE SchoolId = ?";
    // One argument slot, filled with the school id just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentId");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolId");
      final int _cursorIndexOfAdmissionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "AdmissionNo");
      final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentName");
      final int _cursorIndexOfEncodedText = CursorUtil.getColumnIndexOrThrow(_cursor, "EncodedText");
      final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageFilePath");
      // A school id with no rows yields an empty list.
      final List<StudentFaceTableEntity> _result = new ArrayList<StudentFaceTableEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudentFaceTableEntity _item;
        _item = new StudentFaceTableEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setStudentId(_cursor.getInt(_cursorIndexOfStudentId));
        _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
        final String _tmpAdmissionNo;
        if (_cursor.isNull(_cursorIndexOfAdmissionNo)) {
          _tmpAdmissionNo = null;
        } else {
          _tmpAdmissionNo = _cursor.getString(_cursorIndexOfAdmissionNo);
        }
        _item.setAdmissionNo(_tmpAdmissionNo);
        final String _tmpStudentName;
        if (_cursor.isNull(_cursorIndexOfStudentName)) {
          _tmpStudentName = null;
        } else {
          _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
        }
        _item.setStudentName(_tmpStudentName);
        final String _tmpEncodedText;
        if (_cursor.isNull(_cursorIndexOfEncodedText)) {
          _tmpEncodedText = null;
        } else {
          _tmpEncodedText = _cursor.getString(_cursorIndexOfEncodedText);
        }
        _item.setEncodedText(_tmpEncodedText);
        final String _tmpImageFilePath;
        if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
          _tmpImageFilePath = null;
        } else {
          _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
        }
        _item.setImageFilePath(_tmpImageFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StudentFaceTableEntity getStudentDetails(final String admissionNo, final int schoolId) {
    final String _sql = "SELECT * FROM std_fc_recognize_tb WHERE AdmissionNo = ? AND SchoolId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null admission number binds SQL NULL, and AdmissionNo = NULL never matches in SQL, so in
    // that case the method returns null.
    if (admissionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, admissionNo);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentId");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolId");
      final int _cursorIndexOfAdmissionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "AdmissionNo");
      final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentName");
      final int _cursorIndexOfEncodedText = CursorUtil.getColumnIndexOrThrow(_cursor, "EncodedText");
      final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageFilePath");
      final StudentFaceTableEntity _result;
      // Only the first row in cursor order is mapped; if several rows share the admission number
      // and school, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new StudentFaceTableEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setStudentId(_cursor.getInt(_cursorIndexOfStudentId));
        _result.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
        final String _tmpAdmissionNo;
        if (_cursor.isNull(_cursorIndexOfAdmissionNo)) {
          _tmpAdmissionNo = null;
        } else {
          _tmpAdmissionNo = _cursor.getString(_cursorIndexOfAdmissionNo);
        }
        _result.setAdmissionNo(_tmpAdmissionNo);
        final String _tmpStudentName;
        if (_cursor.isNull(_cursorIndexOfStudentName)) {
          _tmpStudentName = null;
        } else {
          _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
        }
        _result.setStudentName(_tmpStudentName);
        final String _tmpEncodedText;
        if (_cursor.isNull(_cursorIndexOfEncodedText)) {
          _tmpEncodedText = null;
        } else {
          _tmpEncodedText = _cursor.getString(_cursorIndexOfEncodedText);
        }
        _result.setEncodedText(_tmpEncodedText);
        final String _tmpImageFilePath;
        if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
          _tmpImageFilePath = null;
        } else {
          _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
        }
        _result.setImageFilePath(_tmpImageFilePath);
      } else {
        // No match returns null, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column maps to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
