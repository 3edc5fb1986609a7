/*
 * A WorkManager task checks whether the tracker provider service is running, starts it in the
 * foreground if it is not, and then reports success.
 */
package com.samsung.android.service.health.tracking.receiver

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.common.WearTrackerUtil
import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService

import kotlinx.coroutines.runBlocking

class ProviderServiceWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    private companion object {
        val TAG = "SHS#${ProviderServiceWorker::class.java.simpleName}"
    }
    override fun doWork(): Result {
        // runBlocking holds the worker thread until the check and any start have finished, so
        // doWork returns only after both.
        runBlocking {
            LOG.i(TAG, "Worker thread Started ")
            val serviceStarted: Boolean = TrackerProviderService.isServiceStarted().get()

            if (!serviceStarted) {
                LOG.i(TAG, "Tracker Provider service is not running. Starting Now..")
                WearTrackerUtil.runForegroundService(appContext)
            }
        }
        // Success is returned whether or not a start was needed.
        return Result.success()
    }
}
