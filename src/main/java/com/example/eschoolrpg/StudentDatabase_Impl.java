/*
 * Room's concrete StudentDatabase creates, validates and drops the two tables, tracks writes to
 * them for observers, clears them on request, and lazily builds one DAO of each kind.
 * createOpenHelper wires a RoomOpenHelper delegate into the SQLite helper. Room then calls
 * createAllTables on a new file, onValidateSchema when opening an existing one, and onOpen once
 * the connection is ready. The identity hash written into room_master_table is what Room later
 * compares to decide whether the file matches this schema.
 */
package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of StudentDatabase: tables attendance_table (AttendanceRecord) and
 * message_reports (MessageReport), with the columns their DAO implementations use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StudentDatabase_Impl extends StudentDatabase {
  // Held per database instance and filled on first request; volatile so the unsynchronized first
  // read in the getter sees a fully built DAO.
  private volatile AttendanceDao _attendanceDao;

  private volatile MessageReportDao _messageReportDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries the schema version, which RoomOpenHelper compares with the file's
    // version to choose between creating, migrating and validating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The id column is AUTOINCREMENT, so SQLite does not reuse ids of deleted attendance rows;
        // message_reports instead keys on a TEXT id supplied by each insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attendance_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `date` TEXT, `student_name` TEXT, `status` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_reports` (`id` TEXT NOT NULL, `uid` TEXT, `timestamp` INTEGER NOT NULL, `type` TEXT, `className` TEXT, `section` TEXT, `successCount` INTEGER NOT NULL, `failCount` INTEGER NOT NULL, `failedNumbers` TEXT, `nonWhatsappNumbers` TEXT, `whatsappFailedRetryNumbers` TEXT, `messageContent` TEXT, `sendingMethod` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the identity hash, which Room reads back on
        // later opens to check the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d1c3a0c5e9b4f2a8e6d0b1c2f3a4e5d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped, not room_master_table; each registered callback
        // is then told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `attendance_table`");
        db.execSQL("DROP TABLE IF EXISTS `message_reports`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set and the invalidation tracker started before the callbacks run, so
        // a callback that queries or observes tables finds a working database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Builds the expected attendance_table layout and compares it with what TableInfo.read
        // finds in the file. The Column arguments are name, type, not-null flag, primary-key
        // position (0 when not in the key), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsAttendanceTable = new HashMap<String, TableInfo.Column>(5);
        _columnsAttendanceTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceTable.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAttendanceTable = new TableInfo("attendance_table", _columnsAttendanceTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAttendanceTable = TableInfo.read(db, "attendance_table");
        // A mismatch returns a failed result carrying both layouts, and Room refuses to open the
        // database with that message; message_reports is then never checked.
        if (!_infoAttendanceTable.equals(_existingAttendanceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "attendance_table(com.example.eschoolrpg.AttendanceRecord).\n"
                  + " Expected:\n" + _infoAttendanceTable + "\n"
                  + " Found:\n" + _existingAttendanceTable);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageReports = new HashMap<String, TableInfo.Column>(13);
        _columnsMessageReports.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timestamp, successCount and failCount carry notNull true here, matching their NOT NULL
        // declarations in createAllTables; changing only one side makes validation fail.
        _columnsMessageReports.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("className", new TableInfo.Column("className", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("successCount", new TableInfo.Column("successCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("failCount", new TableInfo.Column("failCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("failedNumbers", new TableInfo.Column("failedNumbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("nonWhatsappNumbers", new TableInfo.Column("nonWhatsappNumbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("whatsappFailedRetryNumbers", new TableInfo.Column("whatsappFailedRetryNumbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("messageContent", new TableInfo.Column("messageContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReports.put("sendingMethod", new TableInfo.Column("sendingMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMessageReports = new TableInfo("message_reports", _columnsMessageReports, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMessageReports = TableInfo.read(db, "message_reports");
        if (!_infoMessageReports.equals(_existingMessageReports)) {
          return new RoomOpenHelper.ValidationResult(false, "message_reports(com.example.eschoolrpg.MessageReport).\n"
                  + " Expected:\n" + _infoMessageReports + "\n"
                  + " Found:\n" + _existingMessageReports);
        }
        // Both tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d1c3a0c5e9b4f2a8e6d0b1c2f3a4e5d", "5b8f0e2d9c4a7b1e3f6a2d8c0e5b9f4a");
    // The helper uses the configured file name and the callback above; the factory taken from the
    // Room configuration decides which SQLite implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so both maps stay empty; listing both table names lets
    // observers be notified when either one changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "attendance_table", "message_reports");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since clearing and vacuuming block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so on an exception neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `attendance_table`");
      _db.execSQL("DELETE FROM `message_reports`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in finally, so it runs even after a failed delete. The full WAL checkpoint
      // copies pending pages into the main file, and VACUUM then shrinks that file. VACUUM cannot
      // run inside a transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO implementation reports the type converters it needs, and Room matches these against
    // the converters supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AttendanceDao.class, AttendanceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageReportDao.class, MessageReportDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this method and the next return empty collections.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AttendanceDao attendanceDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads from each building one.
    if (_attendanceDao != null) {
      return _attendanceDao;
    } else {
      synchronized (this) {
        if (_attendanceDao == null) {
          _attendanceDao = new AttendanceDao_Impl(this);
        }
        return _attendanceDao;
      }
    }
  }

  @Override
  public MessageReportDao messageReportDao() {
    // Same double-checked pattern, giving one MessageReportDao_Impl per database instance.
    if (_messageReportDao != null) {
      return _messageReportDao;
    } else {
      synchronized (this) {
        if (_messageReportDao == null) {
          _messageReportDao = new MessageReportDao_Impl(this);
        }
        return _messageReportDao;
      }
    }
  }
}
