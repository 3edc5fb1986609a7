/*
 * Base JobService that runs a subclass's Completable on the cached task-thread scheduler and
 * reports the result to JobScheduler. A start carrying the IS_DELAY_FACTOR extra only registers
 * the periodic job through requester and ends. After a successful run the current time is stored
 * under requester's timeTag, which calculateNextScheduleTime reads to space later runs. A failed
 * run asks to be retried under the backoff policy, and a stopped run is disposed.
 */
package com.samsung.android.service.health.data.util

import android.app.job.JobParameters
import android.app.job.JobService
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.base.util.TaskThread
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

abstract class PeriodicJobServiceHelper : JobService() {

    /**
     * Holds the running subscription so onStopJob can cancel it.
     */
    private var currentJob: Disposable? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        LOG.d(TAG, "onStartJob: ${params?.jobId}")
        if (params?.extras?.getBoolean("IS_DELAY_FACTOR") == true) {
            requester.requestSchedule(baseContext)
            // False tells JobScheduler no work remains, so the delayed one-shot job ends here.
            return false
        }

        currentJob = job()
                .subscribeOn(TaskThread.CACHED.scheduler)
                .subscribe(
                        {
                            EventLog.logDebugWithEvent(applicationContext, TAG, "Job finished")
                            recordTime()
                            // False means no retry; the next run comes from the periodic schedule.
                            jobFinished(params, false)
                        },
                        {
                            EventLog.logErrorWithEvent(applicationContext, TAG, "Job failed", it)
                            // True asks JobScheduler to retry under the job's backoff criteria.
                            jobFinished(params, true)
                        }
                )
        // True means work continues on another thread until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        LOG.d(TAG, "onStopJob")
        // Asks to reschedule unless the subscription was already disposed; a null subscription
        // also yields true.
        val shouldBeScheduledAgain = currentJob?.isDisposed != true
        currentJob?.dispose()
        return shouldBeScheduledAgain
    }

    abstract fun job(): Completable

    /**
     * Open so subclasses can store a different time; it should match what getLastProceedTime
     * reads.
     */
    open fun recordTime() {
        StatePreferences.recordCurrentTime(applicationContext, requester.timeTag)
    }

    /**
     * Must use the same jobId and timeTag as the job that starts this service.
     */
    abstract val requester: PeriodicJobRequestHelper

    companion object {
        private val TAG = LOG.makeTag("JobServiceHelper")
    }
}
