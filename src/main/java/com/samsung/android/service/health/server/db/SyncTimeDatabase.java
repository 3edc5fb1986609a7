package com.samsung.android.service.health.server.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import unnamed.AppComponent;
import unnamed.BaseDatabase;
import unnamed.Components;
import unnamed.InsertAdapter;
import unnamed.Logger;
import unnamed.Pipeline;
import unnamed.RecordSource;
import unnamed.Scheduler;
import unnamed.SharedPrefsStep;
import unnamed.SyncTimeDao;
import unnamed.Transform;

public abstract class SyncTimeDatabase extends BaseDatabase {
    public static final String TAG = Logger.createTag("Server.Data");

    /**
     * Must be set before migrateSyncTime runs, since that method reads it with no null check.
     */
    public static volatile SyncTimeDatabase INSTANCE;

    /**
     * Moves the sync times kept in the "sync_time_store" preferences into this database.
     */
    public static void migrateSyncTime(Context context) {
        Logger.debug(TAG, "migrateSyncTime start");
        // Mode 0 opens the "sync_time_store" preferences as private to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sync_time_store", 0);
        AppComponent component = (AppComponent) Components.get(context);
        RecordSource recordSource = component.recordSource();
        Transform records = new Transform(recordSource, new Scheduler(1), 1);
        Pipeline mapped = new Pipeline(records, new Scheduler(21), 0);
        List dataTypeSyncTimes = (List) new Pipeline(mapped, new SharedPrefsStep(6, sharedPreferences), 0).run().get();
        SyncTimeDao mDao = INSTANCE.getDao();
        ((BaseDatabase) mDao.__db).assertNotSuspendingTransaction();
        ((BaseDatabase) mDao.__db).beginTransaction();
        try {
            ((InsertAdapter) mDao.__insertionAdapterOfDataTypeSyncTime).insert(dataTypeSyncTimes);
            ((BaseDatabase) mDao.__db).setTransactionSuccessful();
        } finally {
            ((BaseDatabase) mDao.__db).endTransaction();
        }
        // The old preferences are left in place after the copy.
        Logger.info(TAG, "migrateSyncTime done!");
    }


    public abstract SyncTimeDao getDao();
}
