/*
 * Runs manifest syncs as JobScheduler jobs that wait for any network connection. enqueueWork
 * stores the request in the job extras under an id offset by the request id. onStartJob reads the
 * extras back, marks the request active, and starts either a full sync or a fetch of the
 * comma-separated ids on an io thread. When the sync ends, with or without error, the request
 * leaves the active set and the job is finished without reschedule. On success, a broadcast goes
 * out only if the caller asked to be notified.
 */
package com.samsung.android.service.health.remote.manifest;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ManifestSyncService extends Hilt_ManifestSyncService {
    public static final String TAG = LOG.makeTag("Server.Manifest");
    /**
     * Each request runs as its own job, under this id plus its request id.
     */
    public static final int JOB_ID_BASE = 20000;
    /**
     * Ids of requests whose job is running. An id is added in onStartJob and removed in doFinally
     * on an io thread, hence the synchronized wrapper.
     */
    public static final Set activeRequests = Collections.synchronizedSet(new HashSet<>());
    /**
     * Used in onStartJob without a null check, so it must be set before any job starts.
     */
    public ManifestRequestHelper mManifestSyncHelper;

    /**
     * Schedules the manifest sync described by the bundle (request_id, manifest_list,
     * need_to_notify) as soon as a network is connected.
     */
    public static void enqueueWork(Context context, PersistableBundle bundle) {
        // Example: request_id 7 gives job id 20007. Enqueuing the same request id again reuses
        // that job id, so the scheduler replaces the pending job instead of adding a second one.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID_BASE + bundle.getInt("request_id"),
                new ComponentName(context, ManifestSyncService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    /**
     * When success is false, nothing is sent, so failed syncs produce no broadcast. Otherwise the
     * intent is limited to the health service package and carries the request id and error type.
     */
    public static void sendSyncResult(int requestId, int errorType, Context context, boolean success) {
        if (!success) {
            return;
        }

        Intent intent = new Intent("com.samsung.android.intent.action.SERVER_MANIFEST_SYNC_UPDATED");
        intent.setPackage("com.samsung.android.service.health");
        intent.putExtra("SYNC_REQUEST_ID", requestId);
        intent.putExtra("SYNC_ERROR_TYPE", errorType);
        LOG.d(TAG, "[ManifestSync][Result] requestId: " + requestId + " errorType: " + errorType);
        context.sendBroadcast(intent);
        LOG.i(TAG, "Completed to send broadcast");
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        int requestId = extras.getInt("request_id");
        String manifestList = extras.getString("manifest_list");
        boolean needToNotify = extras.getBoolean("need_to_notify");
        // The int is boxed to Integer here. doFinally removes the same value, so every add is
        // matched by a remove.
        activeRequests.add(requestId);
        // An empty list stands for every manifest that syncs; else only the listed ones are fetched.
        Completable sync = TextUtils.isEmpty(manifestList) ? mManifestSyncHelper.syncAllManifest()
                : mManifestSyncHelper.retrieveManifest(new HashSet<>(Arrays.asList(manifestList.split(","))));
        // The Completable runs on an io thread, so onStartJob returns at once while the sync goes
        // on.
        sync.subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    activeRequests.remove(requestId);
                    jobFinished(params, false);
                })
                .subscribe(() -> {
                            // Only a caller that asked to be told hears of the result.
                            if (needToNotify) {
                                // Every success that reaches this point reports error type 0.
                                sendSyncResult(requestId, 0, this, true);
                            }
                        },
                        e -> LOG.e(TAG, "Manifest sync failed for " + requestId, e));
        // Returning true tells the scheduler the work goes on asynchronously, and the job stays
        // held until jobFinished is called.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry a job that was stopped early. The
        // running subscription is not disposed here, so the sync itself carries on.
        return false;
    }
}
