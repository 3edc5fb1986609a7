/*
 * Receives parsed batches from a HealthResponse and writes each batch into the local database
 * through DataUpdater. It keeps running totals of items received and items updated. The callbacks
 * arrive as onStart, then onParsedResult for each batch, then onEnd. Cancellation is checked at
 * start and is also exposed through isInterrupted for the caller to poll. clear resets both
 * counters so one instance can serve another download.
 */
package com.samsung.android.service.health.server.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.io.IOException;
import java.util.List;

public class SCloudResponseParser implements HealthResponse.JsonParseResultListener {
    public static final String EVENT_TAG = "DP_" + AbstractDataSyncTask.TAG;
    public final Context mContext;
    public final String mRootId;
    public final DataSyncStatus mDataSyncStatus;
    public final DataUpdater mDataUpdater;
    public long mCountOfUpdatedItems = 0;
    public long mCountOfTotalItems = 0;

    public SCloudResponseParser(Context context, String rootId,
                                DataSyncStatus dataSyncStatus, DataUpdater dataUpdater) {
        this.mContext = context;
        this.mRootId = rootId;
        this.mDataSyncStatus = dataSyncStatus;
        this.mDataUpdater = dataUpdater;
    }

    @Override
    public void onStart() throws IOException {
        if (mDataSyncStatus.isInterrupted()) {
            throw new IOException("Interrupt! Cancel by user.");
        }
        LOG.i(AbstractDataSyncTask.TAG, "[Sync][JsonParseResultListener][onStart] - " + this.mRootId + " called onStart()");
    }

    @Override
    public void onParsedResult(List<ContentValues> valuesList) {
        insertRecordList(valuesList);
    }

    @Override
    public void onEnd() {
        LOG.i(AbstractDataSyncTask.TAG, "[Sync][JsonParseResultListener][onEnd] - " + this.mRootId + " called onEnd()");
    }

    @Override
    public long getCountOfUpdatedItems() {
        return this.mCountOfUpdatedItems;
    }

    @Override
    public long getCountOfTotalItems() {
        return this.mCountOfTotalItems;
    }

    @Override
    public void clear(){
        this.mCountOfUpdatedItems = 0;
        this.mCountOfTotalItems = 0;
    }

    @Override
    public boolean isInterrupted() {
        return this.mDataSyncStatus.isInterrupted();
    }

    /**
     * Every value in the batch counts toward the total, but only a positive update count is added;
     * a batch of 50 where the updater reports 30 adds 50 and 30. A database failure is logged as
     * an event and rethrown unchecked, which ends the parse and leaves both counters unchanged for
     * that batch.
     */
    public final void insertRecordList(List<ContentValues> valuesList) {
        try {
            int countUpdatedItems = this.mDataUpdater.insertSyncResultFromContentValues(valuesList, true);
            this.mCountOfTotalItems += valuesList.size();
            if (countUpdatedItems > 0) {
                this.mCountOfUpdatedItems += countUpdatedItems;
            }
        } catch (SQLiteException e) {
            String errorMsg = "[Sync][onParsedResult] - " + this.mRootId + " Failed to insert the items in DB";
            EventLog.logErrorWithEvent(this.mContext, EVENT_TAG, errorMsg, e);
            throw new RuntimeException("Error inserting result for " + this.mRootId, e);
        }
    }
}
