package com.samsung.android.service.health.base.worker

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import unnamed.Chain
import unnamed.ChainOptions
import unnamed.DateChangeTask
import unnamed.Logger
import unnamed.Mapper
import unnamed.Pipeline
import unnamed.Results
import unnamed.Scheduler
import unnamed.SchedulerType
import unnamed.SingleResult
import unnamed.SuccessResult
import unnamed.WorkSources

abstract class DailyTaskWorker(val appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams) {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    val tag = "DailyTaskWorker"

    /**
     * The result is always success. The date-change chain runs on a cached scheduler after this
     * returns, so the chain's outcome never changes the result.
     */
    final override fun createWork(): SingleResult {
        if (shouldCreateWork()) {
            Logger.info(tag, "createWork - Start")
            // The time is read once here, and that value is the one given to DateChangeTask.
            val item = System.currentTimeMillis()
            val source = WorkSources.observe("date_change")
            val option = ChainOptions(4)
            val chain = Chain(0, source, option, null)
            val dateChangeTask =
                DateChangeTask(item, this)
            val mapper = Mapper(3, dateChangeTask)
            val pipeline = Pipeline(chain, mapper, 3)
            val scheduler = Scheduler(0)

            Chain(1, pipeline, scheduler, null).subscribeOn(SchedulerType.CACHED.
                create(SchedulerType.defaultConfig)).subscribe()
        }
        return SingleResult.just(SuccessResult(Results.success))
    }

    /**
     * When this returns false, no work starts, yet the worker still reports success.
     */
    abstract fun shouldCreateWork(): Boolean
}
