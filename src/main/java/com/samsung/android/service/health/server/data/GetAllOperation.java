/*
 * Downloads every record of one root id from the server on a cold start, one page per request,
 * until a response comes back without a next offset. Each page is parsed through an
 * SCloudResponseParser that shares this operation's DataUpdater, and the parser's counts decide
 * whether local data is marked as updated. Progress is kept in the time store: the next offset
 * after each page, and on the last page the download success time with the offset set to null.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.common.ServerQuery;
import com.samsung.android.service.health.server.entity.HealthRequest;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.io.IOException;
import java.util.Date;

public class GetAllOperation extends LegacyDataSyncOperation {
    public final DataUpdater mDataUpdater;
    /**
     * Keeps running counts during one parse; they are read and cleared after each page, so counts
     * from earlier pages are not added in.
     */
    public final HealthResponse.JsonParseResultListener mResultListener;

    public GetAllOperation(Context context, HealthClient healthClient, DataSyncStatus dataSyncStatus) {
        super(context, healthClient, dataSyncStatus);
        this.mDataUpdater = DataUpdater.of(context, this.mRootId);
        this.mResultListener = new SCloudResponseParser(context, this.mRootId, dataSyncStatus, this.mDataUpdater);
    }

    @Override
    public Boolean apply(Long l) {
        this.mCurrentServerQuery = ServerQuery.GET_ALL;
        int i = 0;
        boolean z = false;
        boolean z3 = true;
        while (z3) {
            if (this.mDataSyncStatus.isInterrupted()) {
                return false;
            }
            // Both guards break instead of returning, so apply still returns true.
            if (checkInfiniteLoopByOffset()) {
                break;
            }
            int i2 = i + 1;
            if (checkInfiniteLoopByLoopCount(i)) {
                break;
            }
            HealthResponse healthResponse = null;
            try {
                healthResponse = post(new HealthRequest.GetAllEntity(this.mRootId));
                if (healthResponse == null || !healthResponse.isCompleted()) {
                    // The error handler gets true and l, then the loop ends and false is returned
                    // after cleanup.
                    processErrorResponse(healthResponse, true, l);
                    z = true;
                    z3 = false;
                } else {
                    try {
                        z3 = processGetAllResponse(healthResponse, l.longValue());
                    } catch (IOException e) {
                        z = true;
                        z3 = false;
                        LOG.e(AbstractDataSyncTask.TAG, "[Error][Sync] - " + this.mRootId + " Failed to convert the response body(String) to a JSON object.", e);
                        // A parse failure is recorded as a failed manifest result with -1 before
                        // false is returned.
                        this.mDataSyncStatus.setSyncedManifestResult(true, -1);
                    }
                }
            } finally {
                // Stream and connection are released for every page, before the failure check.
                if (healthResponse != null) {
                    healthResponse.closeStream();
                }
                HealthConnection healthConnection = this.mConnection;
                if (healthConnection != null) {
                    healthConnection.disconnect();
                }
            }
            if (z) {
                return false;
            }
            String str = AbstractDataSyncTask.TAG;
            LOG.i(str, "[GET-COLD][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "] Completed to call download-sync(cold start) from device to server. loopCount - " + i2);
            i = i2;
        }
        return true;
    }

    /**
     * Returns true when another page should be requested. A null entity returns false, which ends
     * the loop in apply just as a finished download would.
     */
    public final boolean processGetAllResponse(HealthResponse<HealthResponse.GetAllEntity, HealthResponse.ErrorEntity> healthResponse, long j) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        HealthResponse.GetAllEntity getAllEntity = healthResponse.parseEntity(this.mContext, HealthResponse.GetAllEntity.class, this.mRootId, this.mResultListener);
        String str = AbstractDataSyncTask.TAG;
        LOG.i(str, "spent time to get and parse the data. - " + (System.currentTimeMillis() - currentTimeMillis));
        if (getAllEntity == null) {
            String str2 = AbstractDataSyncTask.TAG;
            LOG.e(str2, "[GET-COLD][Sync] - " + this.mRootId + "  entity is null.");
            return false;
        }
        String str3 = AbstractDataSyncTask.TAG;
        LOG.i(str3, "[GET-COLD][Sync] - " + this.mRootId + " " + getAllEntity.extraToString());
        // Stored only for a positive timestamp; zero or a negative value leaves the cold sync time
        // unchanged.
        if (getAllEntity.synced_timestamp > 0) {
            String str4 = AbstractDataSyncTask.TAG;
            LOG.i(str4, "start_timestamp: " + new Date(getAllEntity.synced_timestamp) + " - " + this.mRootId);
            this.mTimeStore.setColdSyncTime(getAllEntity.synced_timestamp, this.mRootId);
        }
        long countOfUpdatedItems = this.mResultListener.getCountOfUpdatedItems();
        long countOfTotalItems = this.mResultListener.getCountOfTotalItems();
        this.mResultListener.clear();
        String str5 = AbstractDataSyncTask.TAG;
        LOG.i(str5, "[GET-COLD][Sync] - " + this.mRootId + " inserted/total: " + countOfUpdatedItems + "/" + countOfTotalItems);
        // Local data is flagged as updated only when the parser inserted or updated at least one
        // row on this page.
        if (countOfUpdatedItems > 0) {
            this.mDataSyncStatus.setLocalUpdated(true);
            String str6 = AbstractDataSyncTask.TAG;
            LOG.i(str6, "[GET-COLD][Sync] - " + this.mRootId + " Completed to insert the result received from the server.");
        }
        if (!TextUtils.isEmpty(getAllEntity.next_offset)) {
            this.mTimeStore.setLastDownloadOffset(getAllEntity.next_offset, this.mRootId);
            String str7 = AbstractDataSyncTask.TAG;
            LOG.i(str7, "[GET-COLD][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "][processGetAllResponse] next_offset is " + getAllEntity.next_offset);
            getAllEntity.clear();
            return true;
        }
        // On the last page the success entry stores the server timestamp with the j passed in, and
        // the saved offset is cleared.
        this.mTimeStore.setLastDownloadSuccess(getAllEntity.synced_timestamp, j, this.mRootId);
        this.mTimeStore.setLastDownloadOffset(null, this.mRootId);
        String str8 = AbstractDataSyncTask.TAG;
        LOG.i(str8, "[GET-COLD][Sync] - " + this.mRootId + " [RequestID: " + this.mCommonParameter.requestId + "][processGetAllResponse] Completed to read all data during cold start.");
        getAllEntity.clear();
        return false;
    }
}
