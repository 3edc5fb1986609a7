package com.samsung.android.service.health.stub

import android.content.Context

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import io.reactivex.Single

/**
 * PeriodicStubWorker starts its chain with this check, so the download step runs only after it
 * succeeds: success means the app store has an update.
 */
class StubUpdateCheckerWorker(@JvmField val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    override fun createWork(): Single<Result> {
        return StubUpdateChecker(context).check()
            .onErrorReturnItem(false)
            .map { if (it) Result.success() else Result.failure() }
    }
}
