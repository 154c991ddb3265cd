/*
 * Implements AllSchoolSummaryDao with Room for the allschoolsummarycache table: it batch-upserts
 * summary rows, deletes them by date and attendance type, counts them, and serves them as LiveData
 * filtered by date, uid and attendance type. Both write methods run inside a transaction on the
 * shared RoomDatabase. The insert uses a cached insertion adapter. The delete borrows a shared
 * compiled statement and returns it when done. The LiveData query re-runs whenever this table is
 * invalidated, so a delete followed by insertAll reaches observers as fresh rows without any extra
 * call.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AllSchoolSummaryDao_Impl implements AllSchoolSummaryDao {
  // Shared database that every method here queries and whose transactions wrap both write paths.
  private final RoomDatabase __db;

  // Binds each entity into an INSERT OR REPLACE, so a row that clashes on a key replaces the
  // stored row instead of failing the batch.
  private final EntityInsertionAdapter<AllSchoolSummaryCache> __insertionAdapterOfAllSchoolSummaryCache;

  // One compiled DELETE reused across calls; each use must acquire it and then release it, or
  // later callers cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDateAndType;

  public AllSchoolSummaryDao_Impl(@NonNull final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfAllSchoolSummaryCache = new EntityInsertionAdapter<AllSchoolSummaryCache>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the placeholder indexes 1 to 8 that bind() fills below.
        return "INSERT OR REPLACE INTO `allschoolsummarycache` (`uid`,`date`,`attendanceType`,`className`,`sectionName`,`totalStudents`,`presentCount`,`absentCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AllSchoolSummaryCache entity) {
        // Null strings go in as SQL NULL, because bindString does not accept a null value.
        if (entity.uid == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.uid);
        }
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        if (entity.attendanceType == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.attendanceType);
        }
        if (entity.className == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.className);
        }
        if (entity.sectionName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.sectionName);
        }
        // totalStudents is a primitive int, so it is bound with no null check; the present and
        // absent counts are strings and are stored as text.
        statement.bindLong(6, entity.totalStudents);
        if (entity.presentCount == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.presentCount);
        }
        if (entity.absentCount == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.absentCount);
        }
      }
    };
    this.__preparedStmtOfDeleteByDateAndType = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // In SQL, "date = NULL" never matches, so passing a null date or type deletes no rows at
        // all.
        final String _query = "DELETE FROM allschoolsummarycache WHERE date = ? AND attendanceType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<AllSchoolSummaryCache> summaries) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in as one transaction, so observers get a single invalidation and a
    // failure part-way stores none of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAllSchoolSummaryCache.insert(summaries);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; an exception from insert
      // skips that call and rolls the batch back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDateAndType(final String date, final String attendanceType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDateAndType.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (attendanceType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, attendanceType);
    }
    try {
      __db.beginTransaction();
      try {
        // The returned count of deleted rows is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released even when the delete throws, so the shared statement stays
      // usable.
      __preparedStmtOfDeleteByDateAndType.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AllSchoolSummaryCache>> getSummaryByDateAndType(final String date,
      final String uid, final String attendanceType) {
    // Casting className sorts classes by number, so "2" comes before "10", where a text sort would
    // put "10" first; SQLite casts a non-numeric name to 0, so such names sort first, and
    // sectionName breaks ties.
    final String _sql = "SELECT * FROM allschoolsummarycache WHERE date = ? AND uid = ? AND attendanceType = ? ORDER BY CAST(className AS INTEGER), sectionName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (attendanceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attendanceType);
    }
    // Room runs the Callable on its query executor while the LiveData is observed, and again after
    // any write to the listed table; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"allschoolsummarycache"}, false, new Callable<List<AllSchoolSummaryCache>>() {
      @Override
      @Nullable
      public List<AllSchoolSummaryCache> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
          final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
          final int _cursorIndexOfTotalStudents = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStudents");
          final int _cursorIndexOfPresentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "presentCount");
          final int _cursorIndexOfAbsentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "absentCount");
          // The list is sized from the row count; no matching rows gives an empty list, not null.
          final List<AllSchoolSummaryCache> _result = new ArrayList<AllSchoolSummaryCache>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AllSchoolSummaryCache _item;
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final String _tmpAttendanceType;
            if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
              _tmpAttendanceType = null;
            } else {
              _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
            }
            final String _tmpClassName;
            if (_cursor.isNull(_cursorIndexOfClassName)) {
              _tmpClassName = null;
            } else {
              _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
            }
            final String _tmpSectionName;
            if (_cursor.isNull(_cursorIndexOfSectionName)) {
              _tmpSectionName = null;
            } else {
              _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            }
            final int _tmpTotalStudents;
            _tmpTotalStudents = _cursor.getInt(_cursorIndexOfTotalStudents);
            final String _tmpPresentCount;
            if (_cursor.isNull(_cursorIndexOfPresentCount)) {
              _tmpPresentCount = null;
            } else {
              _tmpPresentCount = _cursor.getString(_cursorIndexOfPresentCount);
            }
            final String _tmpAbsentCount;
            if (_cursor.isNull(_cursorIndexOfAbsentCount)) {
              _tmpAbsentCount = null;
            } else {
              _tmpAbsentCount = _cursor.getString(_cursorIndexOfAbsentCount);
            }
            // Constructor arguments follow the entity's column order, read one by one from the
            // cursor above.
            _item = new AllSchoolSummaryCache(_tmpUid,_tmpDate,_tmpAttendanceType,_tmpClassName,_tmpSectionName,_tmpTotalStudents,_tmpPresentCount,_tmpAbsentCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is reused on every re-run, so it goes back to the pool only when this
        // Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public int getCountByDateAndType(final String date, final String uid,
      final String attendanceType) {
    // A one-shot blocking read; Room rejects it on the main thread unless the database allows
    // main-thread queries.
    final String _sql = "SELECT COUNT(*) FROM allschoolsummarycache WHERE date = ? AND uid = ? AND attendanceType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (attendanceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attendanceType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 fallback covers only an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released straight away here because, unlike the LiveData query, this statement is not
      // reused.
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
