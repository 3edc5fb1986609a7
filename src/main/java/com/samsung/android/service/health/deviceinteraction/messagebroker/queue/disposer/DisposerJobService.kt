package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer

import android.app.job.JobParameters

import unnamed.BaseJobService
import unnamed.DisposerJobCallback
import unnamed.IndexedAction
import unnamed.JobHandler
import unnamed.PnUtils
import unnamed.SchedulerType
import unnamed.TaskAction
import unnamed.TaskChain
import unnamed.Tracer

/**
 * JobService responsible for disposer task.
 */
class DisposerJobService : BaseJobService(0) {

    var jobHandler: JobHandler? = null

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        Tracer.info(TAG, "onStartJob()")
        // The chain runs on the cached scheduler and delivers to the main thread; jobParameters
        // goes to the callback, which runs after the task step.
        TaskChain(TaskAction(1, IndexedAction(13, this)), 2, PnUtils.scheduler)
            .then(DisposerJobCallback(this, 6, jobParameters))
            .on(SchedulerType.CACHED.with(SchedulerType.MAIN))
            .execute()
        // Returning true tells the system the job is still running after this method returns,
        // because the work continues on the chain.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        Tracer.info(TAG, "onStopJob()")
        // Returning false asks the system not to reschedule a job it stopped.
        return false
    }

    companion object {
        private const val TAG = "SHS#DI#DisposerJobService"
    }
}
