/*
 * Runs a full download for a root on a cold start. If GetAllOperation succeeds, the result is
 * broadcast at once and the manifest is marked as a successful cold start, but only when the
 * broadcast manager confirms a result element for the root. The finally block broadcasts the task
 * result unless the shared ServerResult is interrupted.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.ServerResult;

public class ColdStartSyncTask extends AbstractDataSyncTask {
    public final GetAllOperation mGetAllOperation;

    public ColdStartSyncTask(Context context, HealthClient healthClient, String rootId, ServerResult serverResult) {
        super(context, healthClient.getSyncType(), rootId, serverResult);
        this.mGetAllOperation = new GetAllOperation(context, healthClient, this);
    }

    @Override
    public void perform(long startTime) {
        EventLog.logDebugWithEvent(this.mContext, AbstractDataSyncTask.TAG, "[ServerSync][Sync] - " + this.mRootId + ", cold start");
        try {
            LOG.i(AbstractDataSyncTask.TAG, "[GET-COLD][Sync] - " + this.mRootId + " Start");
            // On failure, success is not recorded and the error code is whatever the operation
            // set; the finally block still broadcasts it.
            if (!this.mGetAllOperation.apply(Long.valueOf(startTime))) {
                return;
            }
            this.mServerSyncBroadcastManager.broadcastSyncResultNow(this.mRootId);
            // The manifest is marked only when the broadcast manager reports a result element for
            // this root.
            if (this.mServerSyncBroadcastManager.checkSyncResultElement(this.mRootId)) {
                this.mManifestSyncStore.setManifestSuccess(this.mRootId);
                this.mManifestSyncStore.setManifestIsColdStart();
            }
            setSyncedManifestResult(true, 0);
        } finally {
            if (isLocalUpdated()) {
                LOG.i(AbstractDataSyncTask.TAG, "[Server][Sync] - " + this.mRootId + " Some data was updated in DB.");
            }
            if (!isInterrupted()) {
                broadcastResult();
            }
        }
    }
}
