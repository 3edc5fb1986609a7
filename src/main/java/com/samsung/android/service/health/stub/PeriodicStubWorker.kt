package com.samsung.android.service.health.stub

import android.content.Context

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import unnamed.EnqueueOperation
import unnamed.PnUtils
import unnamed.ResultFuture
import unnamed.Results
import unnamed.SingleResult
import unnamed.SuccessResult
import unnamed.WorkScheduler

/**
 * When the context check fails nothing is scheduled, yet the worker still reports success below.
 */
class PeriodicStubWorker(@JvmField val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    override fun createWork(): SingleResult {
        val context = this.context
        if (PnUtils.safeContext(context)) {
            // Runs the update check first, then the download, and waits for the enqueue to finish.
            val continuation = WorkScheduler.getInstance(context)
                .beginWith(listOf(StubUpdateCheckerWorker.requestFactory.create(0L)))
                .then(listOf(StubDownloadUpdaterWorker.requestFactory.create(0L)))
            val result = continuation.enqueue()
            ((result as EnqueueOperation).future as ResultFuture).get()
        }
        // Success is returned on every path, so a skipped enqueue never makes this worker fail.
        return SingleResult.just(SuccessResult(Results.EMPTY))
    }

}
