/*
 * Chooses the sync task for a client and wraps it in a Completable, so the task runs only when the
 * Completable is subscribed.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.ServerResult;

import io.reactivex.Completable;

public class SyncTaskFactory {
    public final Context mContext;

    public SyncTaskFactory(Context context) {
        mContext = context;
    }

    /**
     * The checks are ordered. A first sync gets a cold-start task even if the client is also
     * marked up-only or down-only. A client matching none of the flags gets a two-way
     * ServerSyncTask.
     */
    public Completable create(HealthClient healthClient, String rootId, ServerResult result) {
        Runnable task;
        if (healthClient.isFirstSync()) {
            task = new ColdStartSyncTask(mContext, healthClient, rootId, result);
        } else if (healthClient.isUpSyncOnly()) {
            task = new UpSyncTask(mContext, healthClient, rootId, result);
        } else if (healthClient.isDownSyncOnly()) {
            task = new DownSyncTask(mContext, healthClient, rootId, result);
        } else {
            task = new ServerSyncTask(mContext, healthClient, rootId, result);
        }
        return Completable.fromRunnable(task);
    }
}
