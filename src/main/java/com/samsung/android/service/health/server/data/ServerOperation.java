/*
 * Shared state and guards for one server sync step on a single data root, run as a Function from
 * the current time to a success flag. The constructor reads the root's all-data-upload flag and
 * picks a loop limit from the sync type. Subclasses loop over pages and call the two infinite-loop
 * checks on each turn. The offset check keeps a sliding pair of previous and current download
 * offsets read from SyncTimeStore. The error handlers report the outcome on the shared
 * DataSyncStatus.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.common.ServerQuery;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.common.SyncType;
import com.samsung.android.service.health.server.di.DataSyncProvider;
import com.samsung.android.service.health.server.entity.HealthResponse;

public abstract class ServerOperation implements Function<Long, Boolean> {
    public final Context mContext;
    public final SyncTimeStore mTimeStore;
    public final String mRootId;
    /**
     * Read once at construction, so a change in the store during this operation is not seen.
     */
    public final boolean mIsAllDataUpload;

    /**
     * A USER sync may loop 800 times before it is treated as stuck; any other type may loop 400
     * times.
     */
    public final int mLoopCountMax;
    public int mInfiniteLoopCount;
    public String mPreviousOffset;
    public String mCurrentOffset;
    /**
     * Holds the offset seen repeating, while mInfiniteLoopCount counts how many checks in a row
     * have seen it.
     */
    public String mInfiniteOffset;
    public ServerQuery mCurrentServerQuery;
    public final DataSyncStatus mDataSyncStatus;

    public ServerOperation(Context context, SyncType syncType, DataSyncStatus dataSyncStatus) {
        this.mContext = context;
        this.mTimeStore = DataSyncProvider.getSyncTimeStore(this.mContext);
        this.mRootId = dataSyncStatus.getDataName();
        this.mInfiniteLoopCount = 0;
        this.mIsAllDataUpload = this.mTimeStore.isAllDataUploaded(this.mRootId);
        this.mLoopCountMax = syncType == SyncType.USER ? 800 : 400;
        this.mDataSyncStatus = dataSyncStatus;
    }

    /**
     * Call only after the latest offset has been saved to the store, since each call shifts
     * current to previous and reloads current from the store. Returns true only when the same
     * non-empty offset has repeated on ten consecutive calls. The first repeat of offset A sets
     * the count to 1, and the tenth repeat raises it to 10 and stops the loop.
     */
    public boolean checkInfiniteLoopByOffset() {
        String errorMsg;
        if (isSameOffset()) {
            // A different repeating offset restarts the count at 1 instead of continuing the old
            // one.
            if (TextUtils.isEmpty(this.mInfiniteOffset) || !this.mInfiniteOffset.equals(this.mCurrentOffset)) {
                this.mInfiniteLoopCount = 1;
                this.mInfiniteOffset = this.mCurrentOffset;
            } else {
                this.mInfiniteLoopCount++;
                if (this.mInfiniteLoopCount >= 10) {
                    errorMsg = this.mRootId + " Infinite loop is occurred(The previous offset is equal to the current offset.) Check it.";
                    EventLog.logDebugWithEvent(this.mContext, AbstractDataSyncTask.TAG, "[ServerSync][Sync] - " + errorMsg);
                    return true;
                }
            }
            errorMsg = "The previous offset is equal to the current offset. mInfiniteLoopCount - " + this.mInfiniteLoopCount;
            LOG.e(AbstractDataSyncTask.TAG, "[ServerSync][Sync] - " + this.mRootId + " " + errorMsg);
            this.mPreviousOffset = this.mCurrentOffset;
            this.mCurrentOffset = this.mTimeStore.getLastDownloadOffset(this.mRootId);
            return false;
        }
        // Any change of offset clears the repeat tracking.
        this.mInfiniteOffset = null;
        this.mInfiniteLoopCount = 0;
        this.mPreviousOffset = this.mCurrentOffset;
        this.mCurrentOffset = this.mTimeStore.getLastDownloadOffset(this.mRootId);
        return false;
    }

    public final boolean isSameOffset() {
        // Empty or null offsets never count as a repeat, so a first page or a cleared offset
        // cannot trigger the loop guard.
        return !TextUtils.isEmpty(this.mPreviousOffset) &&
                !TextUtils.isEmpty(this.mCurrentOffset) &&
                this.mPreviousOffset.equals(this.mCurrentOffset);
    }

    public boolean checkInfiniteLoopByLoopCount(int loopCount) {
        // The count may equal the limit: for a USER sync 800 passes and 801 fails.
        if (loopCount <= this.mLoopCountMax) {
            return false;
        }
        EventLog.logDebugWithEvent(this.mContext, AbstractDataSyncTask.TAG, "[ServerSync][Sync] " + this.mRootId + " Infinite loop is occurred: The count of loop is more than " +
                this.mLoopCountMax);
        return true;
    }

    public void processEmptyErrorResponse(boolean requestSuccess) {
        this.mDataSyncStatus.setSyncedManifestResult(requestSuccess, -1);
        LOG.e(AbstractDataSyncTask.TAG, "[Error][Sync] - " + this.mRootId + " The instance of ErrorEntity is null");
    }

    /**
     * The shared handler acts on the rcode first, and then the rcode itself is recorded as the
     * manifest result.
     */
    public void processServerErrorResponse(HealthResponse.ErrorEntity errorEntity, boolean requestSuccess, long updatedTime) {
        StorageServerErrorHandler.processResponse(this.mContext, this.mRootId, errorEntity, updatedTime);
        this.mDataSyncStatus.setSyncedManifestResult(requestSuccess, errorEntity.rcode);
    }
}
