/*
 * Uploads locally changed records for one root to the server, one page at a time. Each pass asks
 * DataCollector for the next SetEntity. Empty pages only advance the stored upload checkpoint.
 * Non-empty pages are posted, and on success processSetResponse saves the checkpoint (time, last
 * uuid and the same-modified-time flag) so the next page starts after it. The loop ends on the
 * last page, on an error, on cancellation or when the loop limit is passed.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.entity.Record;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.common.ServerQuery;
import com.samsung.android.service.health.server.entity.HealthRequest;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.io.IOException;
import java.util.List;

public class SetOperation extends LegacyDataSyncOperation {
    public final DataCollector mDataCollector;

    public SetOperation(Context context, HealthClient healthClient, DataSyncStatus dataSyncStatus) {
        super(context, healthClient, dataSyncStatus);
        this.mDataCollector = DataCollector.of(this.mContext, this.mRootId);
    }

    @Override
    public Boolean apply(Long currentTime) {
        // Must be set before post, which builds the URL from it.
        this.mCurrentServerQuery = ServerQuery.SET;
        int loopCount = 0;
        boolean statusError = false;
        // Cancellation is checked once per page; the method returns false when cancellation stops
        // the loop.
        while (!this.mDataSyncStatus.isInterrupted()) {
            // The 1-based number of the page in progress, used in logs. The limit check sees
            // loopCount itself, which starts at 0.
            int loopCount2 = loopCount + 1;
            if (checkInfiniteLoopByLoopCount(loopCount)) {
                return Boolean.TRUE;
            }
            HealthRequest.SetEntity setEntity = this.mDataCollector.getSetEntity(currentTime, this.mIsAllDataUpload);
            // A null entity means the collector failed; the operation stops without touching the
            // stored checkpoint.
            if (setEntity == null) {
                LOG.e(AbstractDataSyncTask.TAG, "[SET][Sync] - " + this.mRootId + " Error is occurred. loop count - " + loopCount2);
                return Boolean.FALSE;
            }
            // A non-last empty page still moves the checkpoint to its own time and clears the
            // saved uuid, so the next request starts past it; nothing is posted.
            if (!setEntity.isLast() && setEntity.isEmpty()) {
                this.mTimeStore.setLastUploadSuccess(setEntity.now, this.mRootId);
                this.mTimeStore.setLastUploadUuid(null, this.mRootId);
                this.mTimeStore.setSameLastModifiedTime(setEntity.isSameLastModifiedTime, this.mRootId);
                loopCount = loopCount2;
                continue;
            }
            // For a last page with no items, the checkpoint moves to the caller's current time and
            // the per-page markers are reset.
            if (setEntity.isEmpty()) {
                LOG.i(AbstractDataSyncTask.TAG, "[SET][Sync] - " + this.mRootId + " Empty items. Skip.. loop count - " + loopCount2);
                this.mTimeStore.setLastUploadSuccess(currentTime.longValue(), this.mRootId);
                this.mTimeStore.setSameLastModifiedTime(false, this.mRootId);
                this.mTimeStore.setLastUploadUuid(null, this.mRootId);
            } else {
                // Flags that the server receives data during this sync.
                this.mDataSyncStatus.setServerUpdated(true);
                LOG.i(AbstractDataSyncTask.TAG, "[SET][Sync] - " + this.mRootId + "  items: " + setEntity.records.size()
                        + " loop count - " + loopCount2);

                HealthResponse<HealthResponse.SetEntity, HealthResponse.ErrorEntity> healthResponse = null;
                try {
                    healthResponse = post(setEntity);
                    // A null response means the request threw. An incomplete response carries an
                    // error body, which is parsed and recorded with a false success flag.
                    if (healthResponse == null || !healthResponse.isCompleted()) {
                        processErrorResponse(healthResponse, false, currentTime);
                        statusError = true;
                    } else {
                        processSetResponse(healthResponse, setEntity.now, setEntity.lastUpSyncedUuid, setEntity.isSameLastModifiedTime);
                    }
                } finally {
                    // Runs even when post or the response handling throws, so the response stream
                    // and the HTTP connection are released on every path.
                    if (healthResponse != null) {
                        healthResponse.closeStream();
                    }
                    if (this.mConnection != null) {
                        this.mConnection.disconnect();
                    }
                }
                // Read before clear() empties the entity.
                boolean isLast = setEntity.isLast;
                setEntity.clear();
                if (statusError) {
                    return Boolean.FALSE;
                }
                if (!isLast) {
                    loopCount = loopCount2;
                    continue;
                }
                LOG.i(AbstractDataSyncTask.TAG, "[SET][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId +
                        "] Completed to call set-sync from device to server. loop count - " + loopCount2);
                // After the final page the same-modified-time flag and the saved uuid are reset,
                // so the next sync starts from the time checkpoint alone.
                this.mTimeStore.setSameLastModifiedTime(false, this.mRootId);
                this.mTimeStore.setLastUploadUuid(null, this.mRootId);
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Logs the records the server reports as failed, then writes the upload checkpoint whether or
     * not parsing succeeded.
     */
    public final void processSetResponse(HealthResponse<HealthResponse.SetEntity, HealthResponse.ErrorEntity> healthResponse, long lastUploadedTime, String lastUuid, boolean isSameLastModifiedTime) {
        try {
            long beforeParseTimestamp = System.currentTimeMillis();
            HealthResponse.SetEntity setEntity = healthResponse.parseEntity(this.mContext, HealthResponse.SetEntity.class, this.mRootId, null);
            if (setEntity != null) {
                List<Record> fails = setEntity.fails;
                int failCount = 0;
                int errorRecordCount = fails.size();
                // failCount is checked after logging and before incrementing, so at most 12 failed
                // records are logged: the 12th is printed with failCount 11, which exceeds 10.
                for (Record record : fails) {
                    LOG.e(AbstractDataSyncTask.TAG, "[SET][Sync] - " + this.mRootId + " Failed to set item (" + record.toString() + ") failed record: " + errorRecordCount);
                    if (failCount > 10) {
                        break;
                    }
                    failCount++;
                }
            }
            LOG.i(AbstractDataSyncTask.TAG, "spent time to get and parse the data. - " + (System.currentTimeMillis() - beforeParseTimestamp));
        } catch (IOException e) {
            LOG.e(AbstractDataSyncTask.TAG, "Error happened on handling set response", e);
        }
        this.mTimeStore.setLastUploadSuccess(lastUploadedTime, this.mRootId);
        this.mTimeStore.setSameLastModifiedTime(isSameLastModifiedTime, this.mRootId);
        // An empty uuid keeps the previously stored one instead of overwriting it.
        if (!TextUtils.isEmpty(lastUuid)) {
            this.mTimeStore.setLastUploadUuid(lastUuid, this.mRootId);
        }
    }
}
