/*
 * Base class for one sync task per root id. The constructor pulls the sync time store, broadcast
 * manager and manifest store from their providers and reads once whether all data for the root was
 * uploaded. run() stops early with a failure result when the manifest holds no count for the root;
 * otherwise it times the subclass perform(startTime). Operations report back through the
 * DataSyncStatus methods: the local/server updated flags and the error code are copied into the
 * shared ServerResult by setSyncedManifestResult. broadcastResult later uses that error code to
 * choose between an error broadcast and a progress broadcast.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ManifestSyncStore;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;
import com.samsung.android.service.health.server.ServerResult;
import com.samsung.android.service.health.server.ServerSyncBroadcastManager;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.common.SyncType;
import com.samsung.android.service.health.server.di.DataSyncProvider;

import java.util.Date;

public abstract class AbstractDataSyncTask implements Runnable, DataSyncStatus {
    public final ServerSyncBroadcastManager mServerSyncBroadcastManager;
    public final SyncTimeStore mTimeStore;
    public final ManifestSyncStore mManifestSyncStore;
    public final ServerResult mServerResult;
    /**
     * Set only through setSyncedManifestResult. Its default of 0 is not among the codes
     * broadcastResult treats as errors, so a task that never reports a result broadcasts progress.
     */
    public int mErrorCode;
    /**
     * These flags are set by operations through DataSyncStatus but only reach ServerResult when
     * setSyncedManifestResult runs, so they must be set before that call to be recorded.
     */
    public boolean mIsLocalUpdated = false;
    public boolean mIsServerUpdated = false;
    public final Context mContext;
    public final String mRootId;
    public static final String TAG = LOG.makeTag("Server.Data");
    public final SyncType mSyncType;
    public final boolean mIsAllDataUpload;

    public AbstractDataSyncTask(Context context, SyncType syncType, String rootId, ServerResult serverResult) {
        this.mContext = context;
        this.mSyncType = syncType;
        this.mTimeStore = DataSyncProvider.getSyncTimeStore(context);
        this.mServerResult = serverResult;
        this.mRootId = rootId;
        // Read once at construction, so later changes in the time store are not seen by this task.
        this.mIsAllDataUpload = this.mTimeStore.isAllDataUploaded(rootId);
        this.mServerSyncBroadcastManager = DataSyncProvider.getBroadcastManager(context);
        this.mManifestSyncStore = RemoteStoreProvider.getManifestSyncStore(context);
    }

    @Override
    public boolean isInterrupted() {
        // This checks the shared ServerResult flag rather than the thread's interrupt status, so
        // one cancellation stops every task sharing that result.
        if (this.mServerResult.isInterrupted) {
            LOG.e(TAG, "Current Thread is interrupted!!");
            return true;
        }
        return false;
    }

    // A cold start is needed when nothing was downloaded yet or the last download is 90 days old.
    public static boolean isColdStart(SyncTimeStore syncTimeStore, String rootId) {
        long currentTimeMillis = Clock.currentTimeMillis();
        long lastDownloadSuccess = syncTimeStore.getLastDownloadSuccess(rootId);
        // With a stored value of 0 this is true whatever the clock says, so a root that never
        // downloaded always cold-starts.
        return lastDownloadSuccess == 0 || currentTimeMillis - lastDownloadSuccess >= 7776000000L;
    }

    @Override
    public void run() {
        // -1 is the fallback when no manifest count is stored for the root. The failure is
        // recorded and perform is skipped, and no broadcast is sent from here.
        if (this.mManifestSyncStore.getManifestCn(this.mRootId, -1) < 0) {
            setSyncedManifestResult(false, 4001001);
            return;
        }
        // This start time is passed to perform, where operations use it when recording a download
        // success.
        long currentTimeMillis = System.currentTimeMillis();
        LOG.i(TAG, "[ServerSync][Sync] - " + this.mRootId + " time: " + new Date(currentTimeMillis));
        perform(currentTimeMillis);
        long elapsedTime = System.currentTimeMillis() - currentTimeMillis;
        StringBuilder sb = new StringBuilder();
        sb.append("[ServerSync][Sync] - ");
        sb.append(this.mRootId);
        sb.append(" Finish - Data Sync time: ");
        sb.append(elapsedTime);
        sb.append(" type: ");
        sb.append(this.mSyncType);
        sb.append(" seq: ");
        sb.append(this.mServerResult.seqId);
        LOG.i(TAG, sb.toString());
        // Only slow syncs are written to the event log as well, for example a run of 12000 ms but
        // not one of 9000 ms.
        if (elapsedTime > 10000) {
            EventLog.printWithTag(this.mContext, TAG, sb.toString());
        }
    }

    public void broadcastResult() {
        int errorCode = this.mErrorCode;
        // -1 is the code the operations set on parse failure. These codes produce an error
        // broadcast; any other code, including 0 for success, broadcasts progress with the whole
        // ServerResult.
        if (errorCode == -1 || errorCode == 19008 || errorCode == 49201 || errorCode == 49203 || errorCode == 101503 || errorCode == 4000001) {
            this.mServerSyncBroadcastManager.broadcastSyncError(this.mServerResult.seqId, this.mErrorCode, true, this.mRootId);
        } else {
            this.mServerSyncBroadcastManager.broadcastSyncProgress(this.mServerResult, this.mRootId);
        }
    }

    @Override
    public void setSyncedManifestResult(boolean isSuccess, int errorCode) {
        // The code is kept locally before it is forwarded, so broadcastResult sees the same value
        // that ServerResult recorded.
        this.mErrorCode = errorCode;
        this.mServerResult.setSyncedManifestResult(this.mRootId, this.mIsLocalUpdated, this.mIsServerUpdated, isSuccess, errorCode);
    }

    public void updateLocalUpdate() {
        this.mServerResult.updateLocalUpdate(this.mRootId);
    }

    @Override
    public String getDataName() {
        return this.mRootId;
    }

    public boolean isLocalUpdated() {
        return this.mIsLocalUpdated;
    }

    public boolean isServerUpdated() {
        return this.mIsServerUpdated;
    }

    @Override
    public void setLocalUpdated(boolean isLocalUpdated) {
        this.mIsLocalUpdated = isLocalUpdated;
    }

    @Override
    public void setServerUpdated(boolean isServerUpdated) {
        this.mIsServerUpdated = isServerUpdated;
    }

    /**
     * Subclasses run the actual download here; startTime is the value run() captured before the
     * call.
     */
    public abstract void perform(long startTime);
}
