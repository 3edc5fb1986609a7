/*
 * Keeps sync bookkeeping in two places. Per-data-type times, flags, upload uuid and download
 * offset go in SyncTimeDatabase through syncAccess, keyed by the data type string. Setters call
 * updateEntity with a lambda that changes one field. Global retry, result, trigger and
 * init-timestamp values go in the "sync_time_store" shared preferences; some writes use commit and
 * others use apply. checkAndResetSyncTime compares the account user id with the stored one. On a
 * change, clearToSyncAllData wipes both stores and marks each syncable manifest for a full upload.
 */
package com.samsung.android.service.health.server.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;
import com.samsung.android.service.health.server.db.SyncTimeDatabase;

import io.reactivex.Completable;

import java.util.Collection;
import java.util.Date;

@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
public class SyncTimeStore {
    public static final String TAG = LOG.makeTag("Server");
    public final Context mContext;
    public final SyncTimeDatabase mDatabase;

    public SyncTimeStore(Context context) {
        this(context, SyncTimeDatabase.getDatabase(context));
    }

    // Lets the caller supply the database; the one-argument constructor uses
    // SyncTimeDatabase.getDatabase.
    public SyncTimeStore(Context context, SyncTimeDatabase syncTimeDatabase) {
        this.mContext = context;
        this.mDatabase = syncTimeDatabase;
    }

    public long getColdSyncTime(String dataType) {
        return this.mDatabase.syncAccess().getColdSyncTime(dataType);
    }

    public void setColdSyncTime(long time, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setColdSyncTime(time));
    }

    public long getLastDeleteSuccess(String dataType) {
        return this.mDatabase.syncAccess().getLastDeleteTime(dataType);
    }

    public void setLastDeleteSuccess(long time, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setLastDeleteTime(time));
    }

    public long getLastDownloadSuccess(String dataType) {
        return this.mDatabase.syncAccess().getLastDownloadTime(dataType);
    }

    public void setLastDownloadSuccess(long time, long fallbackTime, String dataType) {
        // A non-positive time falls back: time 0 with fallback 1000 stores 1000.
        long downloadTime = time <= 0 ? fallbackTime : time;
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setLastDownloadTime(downloadTime));
    }

    public long getLastUploadSuccess(String dataType) {
        return this.mDatabase.syncAccess().getLastUploadTime(dataType);
    }

    public void setLastUploadSuccess(long time, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setLastUploadTime(time));
    }

    public boolean isSameLastModifiedTime(String dataType) {
        return this.mDatabase.syncAccess().getIsSameModifiedTime(dataType);
    }

    public void setSameLastModifiedTime(boolean same, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setSameModifiedTime(same));
    }

    public boolean isAllDataUploaded(String dataType) {
        return this.mDatabase.syncAccess().getIsAllDataUpload(dataType);
    }

    public void setAllDataUpload(boolean allDataUpload, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setAllDataUpload(allDataUpload));
    }

    public String getLastUploadUuid(String dataType) {
        return this.mDatabase.syncAccess().getLastUploadUuid(dataType);
    }

    public void setLastUploadUuid(String uuid, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setLastUploadUuid(uuid));
    }

    public String getLastDownloadOffset(String dataType) {
        return this.mDatabase.syncAccess().getLastDownloadOffset(dataType);
    }

    public void setLastDownloadOffset(String offset, String dataType) {
        this.mDatabase.syncAccess().updateEntity(dataType, sync -> sync.setLastDownloadOffset(offset));
    }

    public void setDataSyncRequest(long time) {
        this.mContext.getSharedPreferences("sync_time_store", 0).edit().putLong("pref_last_sync_request", time).apply();
    }

    // Returns the smallest upload time among the given types as computed by the database query,
    // and logs it as a Date.
    public long getLastSync(Collection<String> collection) {
        long minUploadTimeWithType = this.mDatabase.syncAccess().minUploadTimeWithType(collection);
        String tag = TAG;
        LOG.i(tag, "getLastSync minUpload : " + new Date(minUploadTimeWithType));
        return minUploadTimeWithType;
    }

    public void setLastSyncResult(int result) {
        // Committed synchronously; any non-zero result is also written to the event log as an
        // error.
        this.mContext.getSharedPreferences("sync_time_store", 0).edit().putInt("pref_last_sync_result", result).commit();
        if (result != 0) {
            EventLog.logErrorAndPrintWithTag(this.mContext, TAG, "Setting sync failure result : " + result);
        }
    }

    public void setLastRetryTime(long time) {
        this.mContext.getSharedPreferences("sync_time_store", 0).edit().putLong("pref_last_retry_time", time).apply();
    }

    public long getLastRetryTime() {
        // Reads 0 when never set or after clear.
        return this.mContext.getSharedPreferences("sync_time_store", 0).getLong("pref_last_retry_time", 0L);
    }

    public void setLastRetryCount(long count) {
        this.mContext.getSharedPreferences("sync_time_store", 0).edit().putLong("pref_last_retry_count", count).apply();
    }

    public long getLastRetryCount() {
        return this.mContext.getSharedPreferences("sync_time_store", 0).getLong("pref_last_retry_count", 0L);
    }

    public boolean getInitTimeStampFlag() {
        return this.mContext.getSharedPreferences("sync_time_store", 0).getBoolean("pref_health_data_init_timestamp_flag", false);
    }

    public long getInitTimeStamp() {
        return this.mContext.getSharedPreferences("sync_time_store", 0).getLong("pref_health_data_init_timestamp", 0);
    }

    public void setInitTimeStampFlag(boolean flag) {
        this.mContext.getSharedPreferences("sync_time_store", 0).edit().putBoolean("pref_health_data_init_timestamp_flag", flag).apply();
    }

    public void setDataSyncTriggerFlag(boolean flag) {
        this.mContext.getSharedPreferences("sync_time_store", 0).edit().putBoolean("pref_data_sync_trigger_flag", flag).apply();
    }

    public boolean getDataSyncTriggerFlag() {
        return this.mContext.getSharedPreferences("sync_time_store", 0).getBoolean("pref_data_sync_trigger_flag", false);
    }

    public void checkAndResetSyncTime(String userId) {
        // The sign-out status defaults to true, so the user check runs when no status has been
        // stored.
        boolean booleanValuePrivate = StatePreferences.getBooleanValuePrivate(this.mContext, "pref_samsung_account_sign_out_status", true);
        if (booleanValuePrivate) {
            if (TextUtils.isEmpty(userId)) {
                LOG.e(TAG, "User-id is an empty string.");
                return;
            }
            String stringValuePrivate = StatePreferences.getStringValuePrivate(this.mContext, "pref_samsung_account_uid");
            // The first user id seen is stored without clearing anything.
            if (TextUtils.isEmpty(stringValuePrivate)) {
                StatePreferences.updateStringValuePrivate(this.mContext, "pref_samsung_account_uid", userId);
                LOG.d(TAG, "New user is requesting to sync. Saved samsung account id.");
            } else if (stringValuePrivate.equals(userId)) {
                LOG.i(TAG, "This is same user-id.");
            } else {
                LOG.i(TAG, "The user-id was changed. Initialize the sync times and the migration requested field.");
                // Waits for every syncable manifest to be marked before storing the new id and
                // setting the sign-out status to false.
                clearToSyncAllData().blockingAwait();
                StatePreferences.updateStringValuePrivate(this.mContext, "pref_samsung_account_uid", userId);
                StatePreferences.updateBooleanValuePrivate(this.mContext, "pref_samsung_account_sign_out_status", false);
            }
        }
    }

    // clear runs as soon as this method is called. Marking allDataUpload true for each manifest
    // whose sync flag is set happens only when the returned Completable is subscribed.
    public Completable clearToSyncAllData() {
        clear(this.mContext);
        return RemoteStoreProvider.getDataManifestManager(this.mContext).getDataManifests().filter(DataManifest::getSync).map(manifest -> manifest.id).doOnNext(manifestId -> setAllDataUpload(true, manifestId)).ignoreElements();
    }

    public final void clear(Context context) {
        this.mDatabase.syncAccess().deleteAllSyncStoreEntity();
        // Clearing the preferences also resets the retry time and count, the init timestamp and
        // its flag, and the trigger flag.
        context.getSharedPreferences("sync_time_store", 0).edit().clear().commit();
        LOG.i(TAG, "Sync time is cleared");
    }

    // Updates the init timestamp at most once per flag cycle, and only when the flag is false and
    // the new time is larger. For example, stored 0 and initTime 500 stores 500 and sets the flag,
    // so a later 800 is ignored until the flag is reset or cleared.
    public void checkAndUpdateInitTime(long initTime) {
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("sync_time_store", 0);
        boolean flag = sharedPreferences.getBoolean("pref_health_data_init_timestamp_flag", false);
        long storedInitTime = sharedPreferences.getLong("pref_health_data_init_timestamp", 0);
        if (!flag && storedInitTime < initTime) {
            LOG.i(TAG, "update initTimeStamp and flag");
            sharedPreferences.edit().putLong("pref_health_data_init_timestamp", initTime).apply();
            sharedPreferences.edit().putBoolean("pref_health_data_init_timestamp_flag", true).apply();
        }
    }
}
