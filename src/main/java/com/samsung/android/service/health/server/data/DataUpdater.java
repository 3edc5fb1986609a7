/*
 * Writes rows received from the server into the table named by one root id's data manifest, and
 * deletes rows the server reports as removed. insertSyncResultFromContentValues retries
 * insertSyncResultFromContentValuesCore while the database is locked. The core runs the whole list
 * in one transaction and sends each row through insertOrUpdate, which inserts and, when the insert
 * returns -1, updates only an older stored copy of the same datauuid. deleteSyncResult builds one
 * WHERE clause with getDeleteSyncResultQuery, deletes, and broadcasts a delete event when rows
 * were removed.
 */
package com.samsung.android.service.health.server.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.data.DataChangeBroadcastManager;
import com.samsung.android.service.health.data.DeletedItem;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase;

import java.util.List;

public class DataUpdater {

    public final Context mContext;
    public final ManifestProvider mDataManifestManager;
    public final GenericDatabaseManager mGenericDatabaseManager;
    public final DataChangeBroadcastManager mDataChangeBroadcastManager;
    public final String mRootId;
    public final DataManifest mManifest;

    public DataUpdater(Context context, String str) {
        this.mContext = context;
        this.mDataManifestManager = RemoteStoreProvider.getDataManifestManager(context);
        this.mGenericDatabaseManager = RemoteStoreProvider.getGenericDatabaseManager(context);
        this.mDataChangeBroadcastManager = RemoteStoreProvider.getDataChangeBroadcastManager(context);
        this.mRootId = str;
        this.mManifest = this.mDataManifestManager.getDataManifest(str);
    }

    public static DataUpdater of(Context context, String str) {
        return new DataUpdater(context, str);
    }

    /**
     * Returns the number of rows inserted or updated, or 0 when every attempt hit a locked
     * database. Each retry calls the core again at once, with no delay, and i2 counts the retries,
     * so the core runs at most four times before the error is logged.
     */
    public int insertSyncResultFromContentValues(List<ContentValues> list, boolean z) {
        long currentTimeMillis = Clock.currentTimeMillis();
        int i = 0;
        int i2 = 0;
        while (true) {
            try {
                i = insertSyncResultFromContentValuesCore(list, z);
                break;
            } catch (SQLiteDatabaseLockedException e) {
                // Retry up to three times while the database is locked
                if (i2 < 3) {
                    i2++;
                    continue;
                }
                EventLog.logErrorWithEvent(this.mContext, AbstractDataSyncTask.TAG, "SQLiteDatabaseLockedException and retry error in insertSyncResultFromContentValues", e);
                break;
            }
        }
        long currentTimeMillis2 = Clock.currentTimeMillis() - currentTimeMillis;
        String str = AbstractDataSyncTask.TAG;
        LOG.i(str, "Inserted(or Updated) " + i + " entry(s) for " + this.mRootId + " in " + currentTimeMillis2 + " msec");
        return i;
    }

    /**
     * The writable database is fetched by blocking on its reactive source. The whole list commits
     * together; if an exception escapes the loop, endTransaction runs without
     * setTransactionSuccessful and nothing is kept. With z true, each ContentValues in the
     * caller's list is changed to carry sync_status 1 before it is written.
     */
    public final int insertSyncResultFromContentValuesCore(List<ContentValues> list, boolean z) {
        String tableName = this.mManifest.getTableName();
        SamsungSQLiteSecureDatabase samsungSQLiteSecureDatabase = (SamsungSQLiteSecureDatabase) this.mGenericDatabaseManager.getWritableDatabase().blockingGet();
        samsungSQLiteSecureDatabase.beginTransaction();
        try {
            int i = 0;
            for (ContentValues contentValues : list) {
                if (z) {
                    contentValues.put("sync_status", (Integer) 1);
                }
                // Only a positive result counts, so 0 from a caught error, 0 from an update that
                // matched no row, and -1 from missing keys are all left out.
                if (insertOrUpdateWithThrow(samsungSQLiteSecureDatabase, tableName, contentValues) > 0) {
                    i++;
                }
            }
            samsungSQLiteSecureDatabase.setTransactionSuccessful();
            return i;
        } finally {
            samsungSQLiteSecureDatabase.endTransaction();
        }
    }

    /**
     * Logs an SQLiteException from one row and returns 0, so that row is skipped and the shared
     * transaction goes on.
     */
    public static long insertOrUpdateWithThrow(SamsungSQLiteSecureDatabase samsungSQLiteSecureDatabase, String str, ContentValues contentValues) {
        try {
            return insertOrUpdate(samsungSQLiteSecureDatabase, str, contentValues);
        } catch (SQLiteException e) {
            LOG.e(AbstractDataSyncTask.TAG, "Data sync error", e);
            return 0;
        }
    }

    /**
     * Returns the new row id, the number of rows updated, or -1 when the insert returns -1 and
     * update_time or datauuid is missing or empty. The update only replaces a stored row with the
     * same datauuid and a lower update_time, so a stored copy that is newer or equal stays and 0
     * is returned.
     */
    public static long insertOrUpdate(SamsungSQLiteSecureDatabase samsungSQLiteSecureDatabase, String str, ContentValues contentValues) {
        long insertWithOnConflict = samsungSQLiteSecureDatabase.insertWithOnConflict(str, null, contentValues, 4);
        if (insertWithOnConflict != -1) {
            return insertWithOnConflict;
        }
        String asString = contentValues.getAsString("update_time");
        String asString2 = contentValues.getAsString("datauuid");
        if (TextUtils.isEmpty(asString) || TextUtils.isEmpty(asString2)) {
            LOG.e(AbstractDataSyncTask.TAG, "The value of update_time or datauuid is null.");
            return -1;
        }
        return (long) samsungSQLiteSecureDatabase.update(str, contentValues, "update_time < ? AND datauuid = ?", new String[]{asString, asString2});
    }

    /**
     * Returns the number of rows deleted, or 0 when no manifest is found, nothing matched, or a
     * step failed. filter drops a zero count so no event is broadcast, onErrorComplete turns a
     * logged error into an empty result, and blockingGet gives 0 for it. The event time is taken
     * before the delete.
     */
    public int deleteSyncResult(List<DeletedItem> list) {
        return ((Integer) this.mDataManifestManager.getDataManifest2(this.mRootId).flatMap(dataManifest -> {
            String tableName = dataManifest.getTableName();
            long currentTimeMillis = Clock.currentTimeMillis();
            return this.mGenericDatabaseManager.delete(tableName, getDeleteSyncResultQuery(list), null, 1).filter(num -> num.intValue() > 0).doOnSuccess(num -> {
                this.mDataChangeBroadcastManager.broadcastDeleteEvent(dataManifest, currentTimeMillis, list, null);
                String str = AbstractDataSyncTask.TAG;
                LOG.i(str, "Count of deleted items = " + num);
            });
        }).doOnError(th -> LOG.e(AbstractDataSyncTask.TAG, "Failed to delete the data received from server. - ", th)).onErrorComplete().blockingGet(Integer.valueOf(0))).intValue();
    }

    /**
     * Joins one clause per item with OR; AND binds tighter than OR, so each pair stays together.
     * Items (a'b, 100) and (c, 200) give datauuid = 'a''b' AND update_time < 100 OR datauuid = 'c'
     * AND update_time < 200. A null uuid becomes the text null, and an empty list gives an empty
     * string.
     */
    public static String getDeleteSyncResultQuery(List<DeletedItem> list) {
        StringBuilder sb = new StringBuilder(64);
        int size = list.size();
        int i = 0;
        for (DeletedItem deletedItem : list) {
            sb.append("datauuid = '");
            sb.append(String.valueOf(deletedItem.dataUuid).replace("'", "''"));
            sb.append("'");
            sb.append(" AND ");
            sb.append("update_time < ");
            sb.append(deletedItem.deletedTime);
            i++;
            if (i < size) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }
}
