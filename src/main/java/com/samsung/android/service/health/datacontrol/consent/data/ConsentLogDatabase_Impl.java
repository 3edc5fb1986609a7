/*
 * Opens ConsentLog.db at version 1, creates the ConsentLog table on first use, checks on each open
 * that the table still matches the entity, and hands out one ConsentLogDao_Impl. createOpenHelper
 * gives RoomOpenHelper a delegate that it calls back for create, drop, open and validation.
 * createInvalidationTracker lets observers of ConsentLog learn of writes, and clearAllTables
 * empties the table.
 */
package com.samsung.android.service.health.datacontrol.consent.data;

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
 * Room's generated implementation, written by hand: the ConsentLog table and its DAO.
 */
public final class ConsentLogDatabase_Impl extends ConsentLogDatabase {
  /**
   * volatile, for the double-checked creation in consentLogDao.
   */
  private volatile ConsentLogDao _consentLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. service, type and
        // version may be null; consented and timestamp may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConsentLog` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `service` TEXT, `type` TEXT, `version` TEXT, `consented` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0a5e1d2b7f64e0f9a3d8b6c1e2f4a5d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ConsentLog`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored before the invalidation tracker is attached to it.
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
        // The expected shape mirrors the CREATE statement: _id is not null and the only primary
        // key column, consented and timestamp are not null, and there are no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(6);
        _columns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("service", new TableInfo.Column("service", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("consented", new TableInfo.Column("consented", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("ConsentLog", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table's actual columns from the opened file.
        final TableInfo _existing = TableInfo.read(db, "ConsentLog");
        if (!_info.equals(_existing)) {
          // A mismatch fails the open with both shapes in the message. For example, a file whose
          // timestamp column allows null no longer equals the expected info.
          return new RoomOpenHelper.ValidationResult(false, "ConsentLog(ConsentLog).\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0a5e1d2b7f64e0f9a3d8b6c1e2f4a5d", "5d4a2f1e0b8c3a6f9e7d4b2c1a0f8e6d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ConsentLog is tracked, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConsentLog");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ConsentLog`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even when the DELETE fails. A full checkpoint of the write-ahead log comes
      // first, and VACUUM happens only when no outer transaction is open, because SQLite can't
      // vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO declares no type converters.
    _typeConvertersMap.put(ConsentLogDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ConsentLogDao consentLogDao() {
    if (_consentLogDao != null) {
      return _consentLogDao;
    } else {
      // Rechecks under the lock, so concurrent first calls share one DAO.
      synchronized(this) {
        if(_consentLogDao == null) {
          _consentLogDao = new ConsentLogDao_Impl(this);
        }
        return _consentLogDao;
      }
    }
  }
}
