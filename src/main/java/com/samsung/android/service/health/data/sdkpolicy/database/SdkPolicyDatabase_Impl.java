/*
 * Builds the SQLite open helper for schema version 3 and creates, drops, clears and observes the
 * app_info, sdk_policy and blocked_app_info tables. createOpenHelper wires a RoomOpenHelper
 * delegate whose create, open and destructive-migration events are forwarded to any registered
 * RoomDatabase callbacks. sdkPolicyDao hands out one SdkPolicyDao_Impl built against this
 * database.
 */
package com.samsung.android.service.health.data.sdkpolicy.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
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
 * Room's generated implementation of SdkPolicyDatabase (schema 3): the tables that
 * SdkPolicyDao_Impl reads and writes.
 */
public final class SdkPolicyDatabase_Impl extends SdkPolicyDatabase {
    /**
     * volatile, so the double-checked creation in sdkPolicyDao publishes a fully built DAO to
     * other threads.
     */
    private volatile SdkPolicyDao _sdkPolicyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 3 is the schema version. Room compares it with the stored version to choose between
        // create, migration and the destructive path through dropAllTables.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // One app_info row per package; expiration_date may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`package` TEXT NOT NULL, `signature` TEXT NOT NULL, `expiration_date` INTEGER, PRIMARY KEY(`package`))");
                // sdk_policy rows are unique per package and name pair, and the index below serves
                // lookups by package alone.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sdk_policy` (`package` TEXT NOT NULL, `name` TEXT NOT NULL, `sdk` TEXT NOT NULL, `access_type` INTEGER NOT NULL, PRIMARY KEY(`package`, `name`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sdk_policy_package` ON `sdk_policy` (`package`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_app_info` (`package` TEXT NOT NULL, PRIMARY KEY(`package`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here is the first hash passed to RoomOpenHelper below,
                // and the two are compared when the file is opened.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee10656dc2703af700ec9568266bbb0e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `app_info`");
                db.execSQL("DROP TABLE IF EXISTS `sdk_policy`");
                db.execSQL("DROP TABLE IF EXISTS `blocked_app_info`");
                // Registered callbacks hear about the wipe only after all three tables are gone.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The opened handle is stored before the invalidation tracker is set up on it and
                // before callbacks see it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Accepts the schema without reading the tables.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ee10656dc2703af700ec9568266bbb0e", "65b16f188f9a2d9a8d08da97e03b745e");
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observes the three tables; there are no shadow tables or views to map.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "app_info", "sdk_policy", "blocked_app_info");
    }

    @Override
    public void clearAllTables() {
        // Room throws if this runs on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `app_info`");
            db.execSQL("DELETE FROM `sdk_policy`");
            db.execSQL("DELETE FROM `blocked_app_info`");
            setTransactionSuccessful();
        } finally {
            // This runs even if a DELETE fails. The full checkpoint folds the write-ahead log into
            // the main file first. VACUUM is skipped while a caller's outer transaction is still
            // open, because SQLite refuses to vacuum inside a transaction.
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // The DAO needs no type converters.
        converters.put(SdkPolicyDao.class, Collections.emptyList());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public SdkPolicyDao sdkPolicyDao() {
        if (_sdkPolicyDao != null) {
            return _sdkPolicyDao;
        }
        // Second check under the lock, so two threads that both saw null create only one DAO.
        synchronized (this) {
            if (_sdkPolicyDao == null) {
                _sdkPolicyDao = new SdkPolicyDao_Impl(this);
            }
            return _sdkPolicyDao;
        }
    }
}
