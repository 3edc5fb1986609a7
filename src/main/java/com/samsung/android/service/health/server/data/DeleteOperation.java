/*
 * Uploads local deletions for one root id to the server in batches, collected with the last
 * recorded delete success and the given time as bounds, and stores that time as the new mark once
 * the loop ends. An interruption or a failed response returns false before the mark is stored, so
 * the same range is collected again on the next run.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.common.ServerQuery;
import com.samsung.android.service.health.server.entity.HealthRequest;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.util.List;

public class DeleteOperation extends LegacyDataSyncOperation {
    public final DataCollector mDataCollector;

    public DeleteOperation(Context context, HealthClient healthClient, DataSyncStatus dataSyncStatus) {
        super(context, healthClient, dataSyncStatus);
        this.mDataCollector = DataCollector.of(context, this.mRootId);
    }

    @Override
    public Boolean apply(Long l) {
        this.mCurrentServerQuery = ServerQuery.DELETE;
        boolean z = false;
        long lastDeleteSuccess = this.mTimeStore.getLastDeleteSuccess(this.mRootId);
        List<HealthRequest.DeleteEntity> deleteEntity = this.mDataCollector.getDeleteEntity(lastDeleteSuccess, l);
        LOG.d(AbstractDataSyncTask.TAG, "[DELETE][Sync] Delete Item# " + deleteEntity.size());
        int i = 0;
        for (HealthRequest.DeleteEntity next : deleteEntity) {
            if (this.mDataSyncStatus.isInterrupted()) {
                return false;
            }
            int i2 = i + 1;
            // This guard ends the loop without returning, so the run still reaches the step that
            // stores l as the last delete success.
            if (checkInfiniteLoopByLoopCount(i)) {
                break;
            }
            this.mDataSyncStatus.setServerUpdated(true);
            String str = AbstractDataSyncTask.TAG;
            LOG.i(str, "[DELETE][Sync] - " + this.mRootId + " items: " + next.records.size() + " loop count - " + i2);
            HealthResponse healthResponse = null;
            try {
                healthResponse = post(next);
                if (healthResponse == null || !healthResponse.isCompleted()) {
                    processErrorResponse(healthResponse, false, l);
                    z = true;
                } else {
                    processDeleteResponse();
                }
            } finally {
                if (healthResponse != null) {
                    healthResponse.closeStream();
                }
                HealthConnection healthConnection = this.mConnection;
                if (healthConnection != null) {
                    healthConnection.disconnect();
                }
            }
            next.clear();
            if (z) {
                return false;
            }
            i = i2;
        }
        String str2 = AbstractDataSyncTask.TAG;
        LOG.i(str2, "[DELETE][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "] Completed to call delete-sync from device to server.");
        // Reached only when every batch succeeded or the loop-count guard ended the loop.
        this.mTimeStore.setLastDeleteSuccess(l.longValue(), this.mRootId);
        return true;
    }

    /**
     * Only logs the request id; no local data is changed here.
     */
    public final void processDeleteResponse() {
        String str = AbstractDataSyncTask.TAG;
        LOG.i(str, "[DELETE][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "][processDeleteResponse] Clear deleted items ");
    }
}
