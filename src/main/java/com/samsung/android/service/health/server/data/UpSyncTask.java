package com.samsung.android.service.health.server.data;

import android.content.Context;

import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.ServerResult;

/**
 * The UpSyncTask class is used to upload changed data from the device to the server.
 *
 * It includes following 3 steps:
 * 1. Delete
 * 2. Set
 * 3. Update local state
 *   3.1 reset "Is_ALL_DATA_UPLOAD" flag
 *   3.2 store the synced manifest result and the local update
 */
public class UpSyncTask extends AbstractDataSyncTask {
    public final long mThrottleUpSyncInterval;
    public final long mLastUpload;
    public final DeleteOperation mDeleteOperation;
    public final SetOperation mSetOperation;

    /**
     * The UpSyncTask class is used to upload changed data from the device to the server.
     *
     * @param context Context used by the sync operations
     * @param pluginInterface client providing sync type and upload throttle interval
     * @param rootId used to identify target root node for this sync task
     * @param serverResult result from the server
     */
    public UpSyncTask(Context context, HealthClient pluginInterface, String rootId,
            ServerResult serverResult) {
        super(context, pluginInterface.getSyncType(), rootId, serverResult);
        this.mThrottleUpSyncInterval = pluginInterface.getThrottleUpSync();
        // Read once here, so the throttle check and its log message both use the value as of
        // construction.
        this.mLastUpload = this.mTimeStore.getLastUploadSuccess(this.mRootId);
        this.mDeleteOperation = new DeleteOperation(context, pluginInterface, this);
        this.mSetOperation = new SetOperation(context, pluginInterface, this);
    }

    /**
     * Returns true only when an interval is configured, an earlier successful upload is recorded,
     * and less than the interval has passed since it. For example, interval 60000 ms, last upload
     * at 1000000, now 1030000: 30000 < 60000, so the upload is skipped.
     */
    public final boolean throttleUpSync() {
        boolean throttleUpSync = false;
        if (this.mThrottleUpSyncInterval <= 0) {
            return false;
        }
        if (this.mLastUpload <= 0) {
            return false;
        }
        if (Clock.currentTimeMillis() - this.mLastUpload < this.mThrottleUpSyncInterval) {
            throttleUpSync = true;
        }
        return throttleUpSync;
    }

    @Override
    public void perform(long length) {
        try {
            if (throttleUpSync()) {
                EventLog.logDebugWithEvent(this.mContext, TAG,
                        "Not uploading " + this.mRootId + " since " + this.mLastUpload);
            } else if (this.mDeleteOperation.apply(Long.valueOf(length)) && this.mSetOperation.apply(Long.valueOf(length))) {
                if (this.mIsAllDataUpload) {
                    LOG.i(TAG, "[SET][Sync] - " + this.mRootId + " Clear the flag(Is_ALL_DATA_UPLOAD) as false");
                    this.mTimeStore.setAllDataUpload(false, this.mRootId);
                }
                setSyncedManifestResult(false, 0);
                if (isServerUpdated()) {
                    updateLocalUpdate();
                }
            }
        } finally {
            // Runs even when the upload was throttled or an operation threw, as long as the server
            // was updated and the task was not interrupted.
            if (isServerUpdated() && !isInterrupted()) {
                broadcastResult();
            }
        }
    }
}
