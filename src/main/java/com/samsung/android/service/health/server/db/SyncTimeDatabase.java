/*
 * Room database over DataTypeSync rows at schema version 3, stored in sync_time.db. getDatabase
 * builds one shared instance lazily, and callers reach the DAO through syncAccess on that
 * instance.
 */
package com.samsung.android.service.health.server.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.entity.DataTypeSync;

/**
 * The sync times of each data type, one row per type in data_type_sync_time.
 */
@Database(entities = {DataTypeSync.class}, version = 3, exportSchema = false)
public abstract class SyncTimeDatabase extends RoomDatabase {
    public static final String TAG = LOG.makeTag("Server.Data");

    // Volatile so that a thread seeing a non-null value outside the lock also sees the fully built
    // database.
    public static volatile SyncTimeDatabase INSTANCE;

    /**
     * One database per process, built on first use.
     */
    public static SyncTimeDatabase getDatabase(Context context) {
        // Double-checked locking: the outer check skips the lock once the database exists, and the
        // inner check stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (SyncTimeDatabase.class) {
                if (INSTANCE == null) {
                    LOG.d(TAG, "Opening the sync time database");
                    // The application context is used so the shared instance does not keep alive
                    // whichever activity or service called first.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SyncTimeDatabase.class, "sync_time.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract SyncAccess syncAccess();
}
