/*
 * Runs one download sync for a root id, choosing once, at construction, a full download on cold
 * start or a change-based download otherwise, then records the outcome and broadcasts it.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import androidx.arch.core.util.Function;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.ServerResult;

public class DownSyncTask extends AbstractDataSyncTask {
    public final Function<Long, Boolean> mDownloadOperation;

    public DownSyncTask(Context context, HealthClient healthClient, String str, ServerResult serverResult) {
        super(context, healthClient.getSyncType(), str, serverResult);
        if (AbstractDataSyncTask.isColdStart(this.mTimeStore, str)) {
            this.mDownloadOperation = new GetAllOperation(context, healthClient, this);
        } else {
            this.mDownloadOperation = new ChangeAndGetOperation(context, healthClient, this);
        }
    }

    @Override
    public void perform(long j) {
        try {
            LOG.i(AbstractDataSyncTask.TAG, "[CHANGES][Sync] - " + this.mRootId + " Start");
            // On false the method returns at once and skips the manifest and result updates, but
            // the finally block still logs and broadcasts.
            if (!this.mDownloadOperation.apply(Long.valueOf(j)).booleanValue()) {
                return;
            }
            if (this.mServerSyncBroadcastManager.checkSyncResultElement(this.mRootId)) {
                this.mManifestSyncStore.setManifestSuccess(this.mRootId);
            }
            setSyncedManifestResult(false, 0);
        } finally {
            if (isLocalUpdated()) {
                LOG.i(AbstractDataSyncTask.TAG, "[Server][Sync] - " + this.mRootId + " Some data was updated in DB.");
            }
            // No broadcast is sent after an interruption, whether or not the operation finished.
            if (!isInterrupted()) {
                broadcastResult();
            }
        }
    }
}
