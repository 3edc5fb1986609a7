package com.samsung.android.service.health.base.worker

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import io.reactivex.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit

abstract class DailyTaskWorker(val appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams) {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Runs workerClass once a day, delayMillis after each local midnight. A request already
         * queued for the class is kept.
         */
        @JvmStatic
        fun setTriggerWorkRequest(context: Context, workerClass: Class<out DailyTaskWorker>, delayMillis: Long) {
            val midnight = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val request = PeriodicWorkRequest.Builder(workerClass, 1, TimeUnit.DAYS)
                .setInitialDelay(midnight - System.currentTimeMillis() + delayMillis, TimeUnit.MILLISECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(workerClass.name, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    val tag = "DailyTaskWorker"

    /**
     * The result is always success. The date-change tasks run on a cached scheduler after this
     * returns, so their outcome never changes the result.
     */
    final override fun createWork(): Single<Result> {
        if (shouldCreateWork()) {
            LOG.i(tag, "createWork - Start")
            TaskTrigger.trigger("date_change").subscribeOn(TaskThread.CACHED.scheduler).subscribe()
        }
        return Single.just(Result.success())
    }

    /**
     * When this returns false, no work starts, yet the worker still reports success.
     */
    abstract fun shouldCreateWork(): Boolean
}
