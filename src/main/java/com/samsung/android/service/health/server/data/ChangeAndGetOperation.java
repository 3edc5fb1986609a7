/*
 * Downloads server-side changes for one root in a paging loop. Each pass posts a CHANGES query and
 * splits the returned records into deletions, which DataUpdater applies directly, and updated ids.
 * The updated ids are then fetched with a GET query whose response SCloudResponseParser parses
 * into local storage. A non-empty next_offset is stored and keeps the loop going; an empty one
 * stores the download success time, clears the offset and ends the loop. mCurrentServerQuery is
 * switched before each post, and each response stream and connection is closed after its request.
 * Results go back through DataSyncStatus.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.data.DeletedItem;
import com.samsung.android.service.health.remote.entity.Record;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.common.ServerQuery;
import com.samsung.android.service.health.server.entity.HealthRequest;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ChangeAndGetOperation extends LegacyDataSyncOperation {
    public final DataUpdater mDataUpdater;
    public final HealthResponse.JsonParseResultListener mResultListener;

    public ChangeAndGetOperation(Context context, HealthClient healthClient, DataSyncStatus dataSyncStatus) {
        super(context, healthClient, dataSyncStatus);
        this.mDataUpdater = DataUpdater.of(context, this.mRootId);
        this.mResultListener = new SCloudResponseParser(context, this.mRootId, dataSyncStatus, this.mDataUpdater);
    }

    @Override
    public Boolean apply(Long startTime) {
        // Starts true, so at least one CHANGES request is made unless interruption or a loop guard
        // stops it first.
        boolean hasMore = true;
        int failed = 0;
        int loopCount = 0;
        while (hasMore) {
            // Interruption returns FALSE without recording a manifest result here.
            if (this.mDataSyncStatus.isInterrupted()) {
                return Boolean.FALSE;
            }
            // Both guards live in the superclass; breaking out here leads to the final return of
            // TRUE.
            if (checkInfiniteLoopByOffset()) {
                break;
            }
            if (checkInfiniteLoopByLoopCount(loopCount)) {
                break;
            }
            loopCount++;
            // Reset on every pass because processChangesResponse switches it to GET for its
            // follow-up request.
            this.mCurrentServerQuery = ServerQuery.CHANGES;
            HealthResponse healthResponse = null;
            try {
                healthResponse = post(null);
                if (healthResponse != null && healthResponse.isCompleted()) {
                    try {
                        // True only when the server sent a next_offset, that is, when another page
                        // follows.
                        hasMore = processChangesResponse(healthResponse, startTime);
                    } catch (IOException e) {
                        LOG.e(AbstractDataSyncTask.TAG, "[Error][Sync] - " + this.mRootId + " Failed to convert the response body(String) to a JSON object.", e);
                        // -1 is one of the codes broadcastResult reports as a sync error.
                        this.mDataSyncStatus.setSyncedManifestResult(false, -1);
                        failed = 1;
                        hasMore = false;
                    }
                } else {
                    // Covers both a null response and one that did not complete.
                    processErrorResponse(healthResponse, false, startTime);
                    failed = 1;
                    hasMore = false;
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
            // A failure ends the loop with FALSE before the success log line.
            if (failed != 0) {
                return Boolean.FALSE;
            }
            LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "] Completed to call changes-sync from device to server. loopCount - " + loopCount);
        }
        return Boolean.TRUE;
    }

    // Splits the changes into deleted items (index 0) and updated item ids (index 1).
    public final List<List<?>> getListsFromChangesEntity(HealthResponse.ChangesEntity changesEntity) {
        // Every record must carry numeric action and, for deletions, update_time values; a missing
        // one makes the cast or unboxing throw. For example, action 0 with uuid A gives
        // DeletedItem(A, update_time), and action 1 with uuid B puts only B in the update list.
        List<List<?>> lists = new ArrayList<>(2);
        ArrayList deletedItems = new ArrayList();
        ArrayList updatedIds = new ArrayList();
        Iterator<Record> it = changesEntity.changes.iterator();
        while (it.hasNext()) {
            Record record = it.next();
            if (((Number) record.get("action")).intValue() == 0) {
                deletedItems.add(new DeletedItem((String) record.get("datauuid"), ((Number) record.get("update_time")).longValue()));
            } else {
                updatedIds.add((String) record.get("datauuid"));
            }
        }
        LOG.i(AbstractDataSyncTask.TAG, "deleted items: " + Arrays.toString(deletedItems.toArray()));
        lists.add(deletedItems);
        LOG.i(AbstractDataSyncTask.TAG, "updated items: " + Arrays.toString(updatedIds.toArray()));
        lists.add(updatedIds);
        return lists;
    }

    public final boolean processChangesResponse(HealthResponse<HealthResponse.ChangesEntity, HealthResponse.ErrorEntity> healthResponse, long startTime) throws IOException {
        HealthResponse.ChangesEntity changesEntity = healthResponse.parseEntity(HealthResponse.ChangesEntity.class);
        // Returning false ends apply's loop normally, so apply returns TRUE without any stored
        // time being updated.
        if (changesEntity == null) {
            LOG.e(AbstractDataSyncTask.TAG, "[CHANGES][Sync] - " + this.mRootId + " entity is null.");
            return false;
        }
        LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][Sync] - " + this.mRootId + " next_offset: " + changesEntity.next_offset + " sync_time: " + changesEntity.synced_timestamp + " init_timestamp: " + changesEntity.init_timestamp);
        long initTimestamp = changesEntity.init_timestamp;
        // The init timestamp is passed on only when it is positive; 0 or a negative value is
        // ignored.
        if (initTimestamp > 0) {
            this.mTimeStore.checkAndUpdateInitTime(initTimestamp);
        }
        if (!changesEntity.isEmpty()) {
            LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][Sync] - " + this.mRootId + " Completed to get the changed items. count: " + changesEntity.changes.size() + " received from the server.");
            List<List<?>> listsFromChangesEntity = getListsFromChangesEntity(changesEntity);
            List deletedItems = listsFromChangesEntity.get(0);
            List updatedIds = listsFromChangesEntity.get(1);
            if (deletedItems != null && !deletedItems.isEmpty()) {
                // The return value is the number of rows removed; only a positive count marks
                // local data as updated.
                int deleteSyncResult = this.mDataUpdater.deleteSyncResult(deletedItems);
                LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][DELETE][Sync] - " + this.mRootId + " deleted/total: " + deleteSyncResult + "/" + deletedItems.size());
                if (deleteSyncResult > 0) {
                    this.mDataSyncStatus.setLocalUpdated(true);
                }
            }
            if (updatedIds != null && !updatedIds.isEmpty()) {
                // Switched before the post so this request goes out as a GET for the updated ids.
                this.mCurrentServerQuery = ServerQuery.GET;
                HealthRequest.GetEntity getEntity = new HealthRequest.GetEntity(updatedIds, this.mRootId);
                LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][DELETE][Sync] - " + this.mRootId + " Start for sync.");
                HealthResponse getResponse = null;
                try {
                    getResponse = post(getEntity);
                    // Returning here skips storing both next_offset and the success time, so
                    // neither stored value moves forward for this page.
                    if (getResponse == null || !getResponse.isCompleted()) {
                        processErrorResponse(getResponse, false, startTime);
                        return false;
                    }
                    try {
                        processGetResponse(getResponse);
                    } catch (IOException e) {
                        LOG.e(AbstractDataSyncTask.TAG, "[Error][Sync] - " + this.mRootId + " Failed to convert the response body(String) to a JSON object.", e);
                        // Rethrown to apply, which records the failure with code -1 and stops the
                        // loop.
                        throw e;
                    }
                } finally {
                    if (getResponse != null) {
                        getResponse.closeStream();
                    }
                    HealthConnection healthConnection = this.mConnection;
                    if (healthConnection != null) {
                        healthConnection.disconnect();
                    }
                }
                getEntity.clear();
                LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][DELETE][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "] Completed to call get-sync from device to server.");
            }
        }
        // While pages remain, only the offset is stored. The success time is written only on the
        // last page.
        if (!TextUtils.isEmpty(changesEntity.next_offset)) {
            this.mTimeStore.setLastDownloadOffset(changesEntity.next_offset, this.mRootId);
            LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][DELETE][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "][processChangesResponse] next_offset is " + changesEntity.next_offset);
            return true;
        }
        // The final page stores the server's synced_timestamp together with the run's start time,
        // then clears the stored offset.
        this.mTimeStore.setLastDownloadSuccess(changesEntity.synced_timestamp, startTime, this.mRootId);
        this.mTimeStore.setLastDownloadOffset(null, this.mRootId);
        LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][GET][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "][processChangesResponse] Completed to get changed data from the server.");
        changesEntity.clear();
        return false;
    }

    public final void processGetResponse(HealthResponse<HealthResponse.GetEntity, HealthResponse.ErrorEntity> healthResponse) throws IOException {
        // Parsing drives the listener, which writes the records as it goes. Its counts are read
        // after parsing and then cleared, so the next page starts from zero.
        HealthResponse.GetEntity getEntity = healthResponse.parseEntity(this.mContext, HealthResponse.GetEntity.class, this.mRootId, this.mResultListener);
        if (getEntity == null) {
            LOG.e(AbstractDataSyncTask.TAG, "[GET][Sync] - " + this.mRootId + " entity is null.");
            return;
        }
        long countOfUpdatedItems = this.mResultListener.getCountOfUpdatedItems();
        long countOfTotalItems = this.mResultListener.getCountOfTotalItems();
        this.mResultListener.clear();
        // The local-updated flag is set only when at least one item was inserted or updated.
        if (countOfUpdatedItems > 0) {
            this.mDataSyncStatus.setLocalUpdated(true);
            LOG.i(AbstractDataSyncTask.TAG, "[GET][Sync] - " + this.mRootId + " inserted/total: " + countOfUpdatedItems + "/" + countOfTotalItems);
            LOG.i(AbstractDataSyncTask.TAG, "[GET][Sync] - " + this.mRootId + " Completed to insert the result received from the server.");
        }
        LOG.i(AbstractDataSyncTask.TAG, "[GET][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "][processGetResponse] Completed to get data.");
        getEntity.clear();
    }
}
