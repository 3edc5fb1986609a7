/*
 * Maps a server error rcode for one root to local recovery steps. Some codes are only logged, and
 * one clears the stored download offset. Another requests a manifest sync, and one rewinds the
 * download window and resets upload progress. processResponse is synchronized on the class, so
 * concurrent sync tasks apply these store changes one at a time.
 */
package com.samsung.android.service.health.server.data;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ManifestApi;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.di.DataSyncProvider;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.util.HashSet;
import java.util.Set;

public final class StorageServerErrorHandler {
    public static final String TAG = LOG.makeTag("Server.Data");

    /**
     * Requests a manifest sync for just this id, without an account; an empty or null id is only
     * logged.
     */
    public static void updateManifest(Context context, String manifestId) {
        if (!TextUtils.isEmpty(manifestId)) {
            Set<String> manifestIds = new HashSet<>();
            manifestIds.add(manifestId);
            ManifestApi.manifestSyncWithNoAccount(context, manifestIds, false);
            LOG.i(TAG, "Request manifest-sync to SyncAdapter for getting Manifest.");
            return;
        }
        LOG.i(TAG, "The manifest_id is null or empty.");
    }

    public static synchronized void processResponse(Context context, String manifestId, HealthResponse.ErrorEntity errorEntity, long updatedTimestamp) {
        LOG.e(TAG, "[Error][Sync] - " + manifestId + ", " + errorEntity);
        // Codes not listed fall through to the default and change nothing.
        switch (errorEntity.rcode) {
            case 19008:
            case 4000001:
                LOG.e(TAG, "[Error][Sync] - " + manifestId + " Invalid Access Token/Bad Access Token. This error will be handled in processInvalidTokenHandler.");
                return;
            case 49201:
            case 49203:
                LOG.e(TAG, "[Error][Sync] - " + manifestId + " Deleted User. rcode : " + errorEntity.rcode);
                return;
            case 4000012:
                LOG.e(TAG, "[Error][Sync] - " + manifestId + " The offset for download is invalid.");
                // Clearing the offset means the next download starts without one.
                DataSyncProvider.getSyncTimeStore(context).setLastDownloadOffset(null, manifestId);
                return;
            case 4001001:
                LOG.e(TAG, "[Error][Sync] - " + manifestId + " The manifest_cn does not match the latest manifest_cn.");
                updateManifest(context, manifestId);
                return;
            case 4001101:
                EventLog.logErrorAndPrintWithTag(context, TAG, "[Error][Sync] - " + manifestId + " full upload requested");
                long currentTimestamp = System.currentTimeMillis();
                // 90 days before now: 90 × 86,400,000 ms, which is 7,776,000,000 ms earlier.
                long availableStartTime = currentTimestamp - (AlarmManager.INTERVAL_DAY * 90);
                SyncTimeStore timeStore = DataSyncProvider.getSyncTimeStore(context);
                // The download window is rewound to that start, the offset is cleared and the
                // upload time is set to 0, so the stored progress for this root starts over.
                timeStore.setLastDownloadSuccess(availableStartTime, updatedTimestamp, manifestId);
                timeStore.setLastDownloadOffset(null, manifestId);
                timeStore.setLastUploadSuccess(0, manifestId);
                return;
            default:
                return;
        }
    }
}
