/*
 * Room's concrete AppDatabase. createOpenHelper supplies the callbacks that build, drop, open and
 * check the allschoolsummarycache table. createInvalidationTracker names the tables that observers
 * may watch. allSchoolSummaryDao lazily builds one AllSchoolSummaryDao_Impl bound to this
 * database. Room calls the open-helper callbacks when the file is created, opened or migrated.
 * onOpen must run before any query, since it stores the open connection in mDatabase and starts
 * the invalidation tracker. clearAllTables empties the table and refuses to run on the main
 * thread.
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
 * Room implementation of AppDatabase: table allschoolsummarycache (AllSchoolSummaryCache), with the
 * columns AllSchoolSummaryDao_Impl uses.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO. It is volatile so that a thread which sees it non-null also sees the fully built
  // object.
  private volatile AllSchoolSummaryDao _allSchoolSummaryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 1 must equal the @Database version. The first string passed after the
    // delegate must match the identity hash that createAllTables writes into room_master_table, or
    // Room treats the schema as changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Composite primary key over five columns, in this order: one row per uid, date,
        // attendance type, class and section. Inserting the same five values again conflicts. Only
        // presentCount and absentCount may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `allschoolsummarycache` (`uid` TEXT NOT NULL, `date` TEXT NOT NULL, `attendanceType` TEXT NOT NULL, `className` TEXT NOT NULL, `sectionName` TEXT NOT NULL, `totalStudents` INTEGER NOT NULL, `presentCount` TEXT, `absentCount` TEXT, PRIMARY KEY(`uid`, `date`, `attendanceType`, `className`, `sectionName`))");
        // Room reads this row back on later opens and compares the stored hash with the one given
        // to RoomOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4e2a7f1b9d3058e6a1f7c2b4d9e0a3f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `allschoolsummarycache`");
        // The table is dropped first, then each registered callback is told about the destructive
        // migration.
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
        // Stored before the callbacks run, so that the tracker and the callbacks can already use
        // this connection.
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
        // Removes any FTS sync triggers Room had created before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected schema. The third Column argument means NOT NULL. The fourth is the position in
        // the primary key: 1 to 5 for the key columns and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsAllschoolsummarycache = new HashMap<String, TableInfo.Column>(8);
        _columnsAllschoolsummarycache.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("date", new TableInfo.Column("date", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("attendanceType", new TableInfo.Column("attendanceType", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("className", new TableInfo.Column("className", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("sectionName", new TableInfo.Column("sectionName", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("totalStudents", new TableInfo.Column("totalStudents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("presentCount", new TableInfo.Column("presentCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllschoolsummarycache.put("absentCount", new TableInfo.Column("absentCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAllschoolsummarycache = new TableInfo("allschoolsummarycache", _columnsAllschoolsummarycache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAllschoolsummarycache = TableInfo.read(db, "allschoolsummarycache");
        // TableInfo.read takes the actual columns from the file. Any difference in names, types,
        // nullability or key order fails validation, and the message shows both versions.
        if (!_infoAllschoolsummarycache.equals(_existingAllschoolsummarycache)) {
          return new RoomOpenHelper.ValidationResult(false, "allschoolsummarycache(com.example.eschoolrpg.AllSchoolSummaryCache).\n"
                  + " Expected:\n" + _infoAllschoolsummarycache + "\n"
                  + " Found:\n" + _existingAllschoolsummarycache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c4e2a7f1b9d3058e6a1f7c2b4d9e0a3f", "9a0d3e7c1b5f4a2e8d6c0b3f7e1a5d9c");
    // The helper comes from the configured factory, so the file name and callback follow the
    // DatabaseConfiguration that Room.databaseBuilder produced.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the tables whose changes observers can subscribe to. No shadow (FTS) tables or
    // views are declared.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "allschoolsummarycache");
  }

  @Override
  public void clearAllTables() {
    // Rejects the main thread, because the delete, the checkpoint and VACUUM all do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `allschoolsummarycache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint writes the log back into the main file and VACUUM
      // then shrinks it. VACUUM runs only when no outer transaction is open, since SQLite rejects
      // it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room uses this map to check that the converters each DAO needs were supplied to the builder.
    _typeConvertersMap.put(AllSchoolSummaryDao.class, AllSchoolSummaryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto migrations or migration specs are declared, so both of these methods return empty
    // collections.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AllSchoolSummaryDao allSchoolSummaryDao() {
    // Double-checked lazy creation. The unlocked read is the fast path, and the locked re-check
    // keeps two threads from each building a DAO.
    if (_allSchoolSummaryDao != null) {
      return _allSchoolSummaryDao;
    } else {
      synchronized (this) {
        if (_allSchoolSummaryDao == null) {
          _allSchoolSummaryDao = new AllSchoolSummaryDao_Impl(this);
        }
        return _allSchoolSummaryDao;
      }
    }
  }
}
