/*
 * Room's implementation of AttendanceDao over attendance_table. Writes go through prebuilt
 * statements inside a database transaction. The read returns LiveData that re-runs its query
 * whenever the invalidation tracker reports a change to that table. The insertion adapter and the
 * two shared delete statements are built once in the constructor and reused. Each shared statement
 * is acquired, run and released per call. Every write first asserts that it is not inside a
 * suspending transaction, then opens its own.
 */
package com.example.eschoolrpg;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of AttendanceDao on table attendance_table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceDao_Impl implements AttendanceDao {
  // Database that every statement runs on and whose transactions each call opens.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE for one record or for a list.
  private final EntityInsertionAdapter<AttendanceRecord> __insertionAdapterOfAttendanceRecord;

  // Reusable DELETE statements. acquire hands out the compiled statement and release returns it,
  // so each acquire is paired with a release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDate;

  public AttendanceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 is bound as given; the AUTOINCREMENT key then picks the next id.
    this.__insertionAdapterOfAttendanceRecord = new EntityInsertionAdapter<AttendanceRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a record whose id already exists overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `attendance_table` (`id`,`uid`,`date`,`student_name`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AttendanceRecord entity) {
        statement.bindLong(1, entity.id);
        // Placeholders are numbered from 1 in the query's column order. Each null string field is
        // bound as an explicit NULL.
        if (entity.uid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.uid);
        }
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.studentName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.studentName);
        }
        if (entity.status == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.status);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM attendance_table";
      }
    };
    this.__preparedStmtOfDeleteByDate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM attendance_table WHERE date = ?";
      }
    };
  }

  @Override
  public void insert(final AttendanceRecord attendanceRecord) {
    __db.assertNotSuspendingTransaction();
    // One transaction per call, so a failed insert leaves nothing behind. endTransaction in the
    // finally block rolls back unless setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttendanceRecord.insert(attendanceRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<AttendanceRecord> attendanceRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in a single transaction, so if any row throws, none of the list
      // is kept. An empty list writes nothing.
      __insertionAdapterOfAttendanceRecord.insert(attendanceRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer finally, so the statement is
    // returned even if beginning the transaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByDate(final String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDate.acquire();
    // A null date binds NULL. In SQL, date = NULL is never true, so such a call deletes no rows.
    if (date == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, date);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByDate.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AttendanceRecord>> getAttendanceByDate(final String date, final String uid) {
    final String _sql = "SELECT * FROM attendance_table WHERE date = ? AND uid = ?";
    // A query with two arguments, bound once here and reused by every re-run of the Callable. A
    // null date or uid binds NULL and so matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (date == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, date);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    // false means the query is not wrapped in a transaction. The LiveData runs call() when it
    // becomes active and again after each change to attendance_table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attendance_table"}, false, new Callable<List<AttendanceRecord>>() {
      @Override
      @Nullable
      public List<AttendanceRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name, so the column order of SELECT * does not matter.
          // A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "student_name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized from the row count. No matching rows gives an empty list, not null.
          final List<AttendanceRecord> _result = new ArrayList<AttendanceRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AttendanceRecord _item = new AttendanceRecord();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.uid = _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid);
            _item.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            _item.studentName = _cursor.isNull(_cursorIndexOfStudentName) ? null : _cursor.getString(_cursorIndexOfStudentName);
            _item.status = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released only when this Callable is garbage collected, because the
      // LiveData may re-run it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // This DAO needs no type converters, since every column is read as an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
