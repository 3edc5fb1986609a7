/*
 * Runs a two-way sync for one data root in three stages: a delete step, then the upload step, then
 * a download. Each stage starts only when the previous one returned true. The download strategy is
 * fixed at construction. A cold start uses a fetch-everything operation and broadcasts its result
 * right away. Otherwise it uses a change-based operation with no extra broadcast.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import androidx.arch.core.util.Function;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.ServerResult;

public class ServerSyncTask extends AbstractDataSyncTask {
    public final Runnable mBroadcastFn;
    public final Function<Long, Boolean> mDownloadOperation;
    public final DeleteOperation mDeleteOperation;
    public final SetOperation mSetOperation;

    public ServerSyncTask(Context context, HealthClient healthClient, String rootId, ServerResult handler) {
        super(context, healthClient.getSyncType(), rootId, handler);
        this.mDeleteOperation = new DeleteOperation(context, healthClient, this);
        this.mSetOperation = new SetOperation(context, healthClient, this);
        if (isColdStart(this.mTimeStore, rootId)) {
            this.mDownloadOperation = new GetAllOperation(context, healthClient, this);
            this.mBroadcastFn = () -> {
                this.mServerSyncBroadcastManager.broadcastSyncResultNow(this.mRootId);
            };
        } else {
            this.mDownloadOperation = new ChangeAndGetOperation(context, healthClient, this);
            this.mBroadcastFn = () -> {
            };
        }
    }

    @Override
    public void perform(long currentTime) {
        // Becomes true once the upload stage succeeds; only then does the finally block log local
        // database updates.
        boolean setSyncedFinished = false;

        try {
            if (this.mDeleteOperation.apply(currentTime)) {
                if (this.mSetOperation.apply(currentTime)) {
                    if (this.mIsAllDataUpload) {
                        // The flag is cleared only after SetOperation finished without error.
                        LOG.i(AbstractDataSyncTask.TAG, "[SET][Sync] - " + this.mRootId + " Clear the flag(Is_ALL_DATA_UPLOAD) as false");
                        this.mTimeStore.setAllDataUpload(false, this.mRootId);
                    }

                    setSyncedFinished = true;
                    LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][Sync] - " + this.mRootId + " Start");
                    if (this.mDownloadOperation.apply(currentTime)) {
                        this.mBroadcastFn.run();

                        if (this.mServerSyncBroadcastManager.checkSyncResultElement(this.mRootId)) {
                            this.mManifestSyncStore.setManifestSuccess(this.mRootId);
                        }
                        // Reports success with rcode 0 once the download stage completes.
                        setSyncedManifestResult(false, 0);
                    }
                }
            }

        } finally {
            if (setSyncedFinished && isLocalUpdated()) {
                LOG.i(AbstractDataSyncTask.TAG, "[Server][Sync] - " + this.mRootId + " Some data was updated in DB.");
            }
            // The result is broadcast even when a stage failed or threw, unless the sync was
            // cancelled.
            if (!isInterrupted()) {
                broadcastResult();
            }
        }
    }
}
