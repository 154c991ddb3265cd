/*
 * Concrete MessageReportDao over a RoomDatabase, turning each method into SQLite statements. The
 * constructor prepares four reusable statement holders: an insert-or-replace of all thirteen
 * columns, a delete by id, and the two bulk deletes. Each write method runs inside a transaction
 * that commits only if setTransactionSuccessful is reached before endTransaction. getAllReports
 * instead returns LiveData backed by the invalidation tracker, which reruns the SELECT and maps
 * cursor rows back to MessageReport objects whenever message_reports changes while the LiveData is
 * observed.
 */
package com.example.eschoolrpg;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class MessageReportDao_Impl implements MessageReportDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageReport> __insertionAdapterOfMessageReport;

  private final EntityDeletionOrUpdateAdapter<MessageReport> __deletionAdapterOfMessageReport;

  // SharedSQLiteStatement hands out one compiled statement through acquire and takes it back
  // through release, reusing it across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldReports;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MessageReportDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageReport = new EntityInsertionAdapter<MessageReport>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the bind indexes below: 1 is id, 3 is timestamp, 7 and 8 are
        // the counts, and 13 is sendingMethod.
        return "INSERT OR REPLACE INTO `message_reports` (`id`,`uid`,`timestamp`,`type`,`className`,`section`,`successCount`,`failCount`,`failedNumbers`,`nonWhatsappNumbers`,`whatsappFailedRetryNumbers`,`messageContent`,`sendingMethod`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final MessageReport entity) {
        // Each nullable string binds NULL explicitly instead of passing null to bindString. The
        // primitive timestamp and counts bind directly as longs.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.uid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.uid);
        }
        statement.bindLong(3, entity.timestamp);
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.className == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.className);
        }
        if (entity.section == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.section);
        }
        statement.bindLong(7, entity.successCount);
        statement.bindLong(8, entity.failCount);
        if (entity.failedNumbers == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.failedNumbers);
        }
        if (entity.nonWhatsappNumbers == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.nonWhatsappNumbers);
        }
        if (entity.whatsappFailedRetryNumbers == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.whatsappFailedRetryNumbers);
        }
        if (entity.messageContent == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.messageContent);
        }
        if (entity.sendingMethod == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.sendingMethod);
        }
      }
    };
    this.__deletionAdapterOfMessageReport = new EntityDeletionOrUpdateAdapter<MessageReport>(__db) {
      @Override
      protected String createQuery() {
        // Only the primary key is used, and the other fields of the passed report are ignored, so
        // a report that carries just the right id still removes its row.
        return "DELETE FROM `message_reports` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final MessageReport entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
      }
    };
    this.__preparedStmtOfDeleteOldReports = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_reports WHERE timestamp <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_reports";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MessageReport messageReport) {
    // Throws when called inside a suspending transaction. This method blocks its caller, which is
    // why the repository calls it on a new Thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the write back.
      __insertionAdapterOfMessageReport.insert(messageReport);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageReport messageReport) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; an id with no matching row changes nothing.
      __deletionAdapterOfMessageReport.handle(messageReport);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldReports(final long thirtyDaysAgo) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction and released in the outer finally, so it
    // returns to the shared holder even if the delete fails. The comparison is inclusive: a cutoff
    // of 1000 deletes a row at 1000 but keeps one at 1001.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldReports.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, thirtyDaysAgo);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOldReports.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transact and release pattern with nothing to bind. It clears the table for
    // every uid, not just the signed-in one.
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
  public LiveData<List<MessageReport>> getAllReports(final String uid) {
    final String _sql = "SELECT * FROM message_reports WHERE uid = ? ORDER BY timestamp DESC";
    // Acquires a pooled query with one argument slot. A null uid binds NULL, and because uid =
    // NULL is never true in SQL, the LiveData then yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Observes only the message_reports table; false means the query is not wrapped in a
    // transaction. The callable runs on Room's background executor each time the table is
    // invalidated while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_reports"}, false, new Callable<List<MessageReport>>() {
      @Override
      public List<MessageReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run. A missing column throws instead of
          // reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
          final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
          final int _cursorIndexOfSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "successCount");
          final int _cursorIndexOfFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failCount");
          final int _cursorIndexOfFailedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "failedNumbers");
          final int _cursorIndexOfNonWhatsappNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nonWhatsappNumbers");
          final int _cursorIndexOfWhatsappFailedRetryNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappFailedRetryNumbers");
          final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
          final int _cursorIndexOfSendingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingMethod");
          final List<MessageReport> _result = new ArrayList<MessageReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageReport _item;
            // The no-argument constructor assigns a random UUID, which the next lines overwrite
            // with the stored id.
            _item = new MessageReport();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.uid = null;
            } else {
              _item.uid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.type = null;
            } else {
              _item.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfClassName)) {
              _item.className = null;
            } else {
              _item.className = _cursor.getString(_cursorIndexOfClassName);
            }
            if (_cursor.isNull(_cursorIndexOfSection)) {
              _item.section = null;
            } else {
              _item.section = _cursor.getString(_cursorIndexOfSection);
            }
            _item.successCount = _cursor.getInt(_cursorIndexOfSuccessCount);
            _item.failCount = _cursor.getInt(_cursorIndexOfFailCount);
            if (_cursor.isNull(_cursorIndexOfFailedNumbers)) {
              _item.failedNumbers = null;
            } else {
              _item.failedNumbers = _cursor.getString(_cursorIndexOfFailedNumbers);
            }
            if (_cursor.isNull(_cursorIndexOfNonWhatsappNumbers)) {
              _item.nonWhatsappNumbers = null;
            } else {
              _item.nonWhatsappNumbers = _cursor.getString(_cursorIndexOfNonWhatsappNumbers);
            }
            if (_cursor.isNull(_cursorIndexOfWhatsappFailedRetryNumbers)) {
              _item.whatsappFailedRetryNumbers = null;
            } else {
              _item.whatsappFailedRetryNumbers = _cursor.getString(_cursorIndexOfWhatsappFailedRetryNumbers);
            }
            if (_cursor.isNull(_cursorIndexOfMessageContent)) {
              _item.messageContent = null;
            } else {
              _item.messageContent = _cursor.getString(_cursorIndexOfMessageContent);
            }
            if (_cursor.isNull(_cursorIndexOfSendingMethod)) {
              _item.sendingMethod = null;
            } else {
              _item.sendingMethod = _cursor.getString(_cursorIndexOfSendingMethod);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is garbage-collected, because it
        // must stay bound for every rerun while the LiveData exists.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a String, long or int field.
    return Collections.emptyList();
  }
}
