package com.samsung.android.service.health.remote.manifest;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.BaseJobService;
import unnamed.Logger;
import unnamed.PnUtils;
import unnamed.SchedulerType;
import unnamed.SyncStep;
import unnamed.SyncTask;
import unnamed.TaskChain;
import unnamed.TaskResult;

public class ManifestSyncService extends BaseJobService {
    public static final String TAG = Logger.createTag("Server.Manifest");
    /**
     * Static and synchronized, so all instances and threads share one set.
     */
    public static final Set activeRequests = Collections.synchronizedSet(new HashSet<>());
    public SyncTask syncTask;

    public ManifestSyncService() {
        super(1);
    }

    public static void sendSyncResult(int requestId, int errorType, Context context, boolean success) {
        // Failures send nothing, so listeners hear only of successful syncs, each with its error
        // type.
        if (!success) {
            return;
        }

        Intent intent = new Intent("com.samsung.android.intent.action.SERVER_MANIFEST_SYNC_UPDATED");
        // setPackage limits delivery to receivers in this package.
        intent.setPackage("com.samsung.android.service.health");
        intent.putExtra("SYNC_REQUEST_ID", requestId);
        intent.putExtra("SYNC_ERROR_TYPE", errorType);
        Logger.debug(TAG, "[ManifestSync][Result] requestId: " + requestId + " errorType: " + errorType);
        context.sendBroadcast(intent);
        Logger.info(TAG, "Completed to send broadcast");
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        // Step 0 runs first and step 1 after it, on the cached scheduler.
        SyncStep sync = new SyncStep(this, params, 0);
        new TaskChain(new TaskResult(1, sync), 2, PnUtils.executor)
                .then(new SyncStep(this, params, 1))
                .schedule(SchedulerType.CACHED.schedulerFrom(SchedulerType.schedulers))
                .execute();
        // True tells the scheduler the work goes on asynchronously and the job stays active.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // False asks the scheduler not to reschedule a stopped job.
        return false;
    }
}
