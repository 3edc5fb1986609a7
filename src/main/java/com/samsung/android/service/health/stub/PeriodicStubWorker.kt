/*
 * Runs as a periodic job that, when network use is allowed, enqueues a one-time chain with the
 * update check first and the download worker second. It then reports success either way.
 */
package com.samsung.android.service.health.stub

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.samsung.android.service.health.base.app.helper.AppStateHelper

import io.reactivex.Single

class PeriodicStubWorker(@JvmField val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    override fun createWork(): Single<Result> {
        val context = this.context
        if (AppStateHelper.isNetworkUseAllowed(context)) {
            // Runs the update check first, then the download, and waits for the enqueue to finish.
            val continuation = WorkManager.getInstance(context)
                .beginWith(listOf(OneTimeWorkRequest.from(StubUpdateCheckerWorker::class.java)))
                .then(listOf(OneTimeWorkRequest.from(StubDownloadUpdaterWorker::class.java)))
            val result = continuation.enqueue()
            result.result.get()
        }
        // Success is returned in both branches. A later failure of the check or download never
        // shows up in this worker's result.
        return Single.just(Result.success())
    }

}
