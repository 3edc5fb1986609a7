/*
 * Room's concrete database for data_type_sync_time. Its open helper creates the table and Room's
 * identity row, checks the table on disk against the expected columns, and hands the open database
 * to the invalidation tracker. clearAllTables empties the table in a transaction, then checkpoints
 * the WAL and vacuums. syncAccess lazily builds a single SyncAccess_Impl bound to this database.
 */
package com.samsung.android.service.health.server.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's generated implementation, written by hand: the data_type_sync_time table and its DAO.
 */
public final class SyncTimeDatabase_Impl extends SyncTimeDatabase {
  /**
   * Built on the first call to syncAccess and reused after that.
   */
  private volatile SyncAccess _syncAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate version 3 agrees with the version declared on SyncTimeDatabase. The two hashes
    // passed at the end of this call let Room check that the stored schema identity matches this
    // code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The columns, types, NOT NULL flags and the data_type primary key here must match
        // onValidateSchema below. If they differ, validation reports the expected and found tables
        // as a failure.
        db.execSQL("CREATE TABLE IF NOT EXISTS `data_type_sync_time` (`cold_sync_time` INTEGER NOT NULL, `last_upload_time` INTEGER NOT NULL, `last_download_time` INTEGER NOT NULL, `last_delete_time` INTEGER NOT NULL, `last_reset_time` INTEGER NOT NULL, `is_same_modified_time` INTEGER NOT NULL, `is_all_data_upload` INTEGER NOT NULL, `last_upload_uuid` TEXT, `last_download_offset` TEXT, `data_type` TEXT NOT NULL, PRIMARY KEY(`data_type`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, at id 42, which a later open compares
        // with the expected hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4357387c340599623a45eada37fda355')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the data table is dropped. room_master_table stays, and createAllTables rewrites
        // its row.
        db.execSQL("DROP TABLE IF EXISTS `data_type_sync_time`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The base class is given the open database before the tracker is set up, because the
        // tracker works on that database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 10 matches the ten columns added below.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(10);
        // Arguments in order: name, type affinity, not-null flag, primary-key position (0 for
        // none), default value, and where the column came from.
        _columns.put("cold_sync_time", new TableInfo.Column("cold_sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("last_upload_time", new TableInfo.Column("last_upload_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("last_download_time", new TableInfo.Column("last_download_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("last_delete_time", new TableInfo.Column("last_delete_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("last_reset_time", new TableInfo.Column("last_reset_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("is_same_modified_time", new TableInfo.Column("is_same_modified_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("is_all_data_upload", new TableInfo.Column("is_all_data_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("last_upload_uuid", new TableInfo.Column("last_upload_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("last_download_offset", new TableInfo.Column("last_download_offset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // data_type is the only key column, at position 1. The two TEXT columns above it allow
        // null.
        _columns.put("data_type", new TableInfo.Column("data_type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("data_type_sync_time", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it exists on disk. Equality covers columns, foreign keys and indices,
        // so a change such as a dropped NOT NULL or an added column makes validation fail.
        final TableInfo _existing = TableInfo.read(db, "data_type_sync_time");
        if (!_info.equals(_existing)) {
          // The message carries both the expected and the found table, so a failed open shows
          // where they differ.
          return new RoomOpenHelper.ValidationResult(false, "data_type_sync_time(DataTypeSync).\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4357387c340599623a45eada37fda355", "8fff03d135ea4513a1e92e406f432eca");
    // The helper gets the configured file name and the callback above. The factory taken from the
    // config supplies the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow or view tables, so the tracker watches data_type_sync_time alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "data_type_sync_time");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so the table is either emptied completely or left
      // unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `data_type_sync_time`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even when the delete throws.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM rebuilds
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when clearAllTables is called inside another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // SyncAccess needs no type converters, so its list is empty.
    _typeConvertersMap.put(SyncAccess.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so no auto-migrations are returned either.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public SyncAccess syncAccess() {
    // Double-checked lazy creation: the volatile field lets later calls skip the lock, and the
    // lock keeps two threads from each building a DAO.
    if (_syncAccess != null) {
      return _syncAccess;
    } else {
      synchronized(this) {
        if(_syncAccess == null) {
          _syncAccess = new SyncAccess_Impl(this);
        }
        return _syncAccess;
      }
    }
  }
}
