/*
 * Holds one Room database over the file ConsentLog.db, with a single ConsentLog table at version
 * 1, reached through getInstance and consentLogDao.
 */
package com.samsung.android.service.health.datacontrol.consent.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The consent logs not yet sent, in ConsentLog.db; one instance per process.
 */
@Database(entities = {ConsentLog.class}, version = 1, exportSchema = false)
public abstract class ConsentLogDatabase extends RoomDatabase {
    // volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile ConsentLogDatabase sInstance;

    public abstract ConsentLogDao consentLogDao();

    public static ConsentLogDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConsentLogDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the singleton from holding on to a caller's
                    // activity. Building doesn't open the file; Room opens it at the first
                    // database access.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), ConsentLogDatabase.class, "ConsentLog.db")
                            .build();
                }
            }
        }
        return sInstance;
    }
}
