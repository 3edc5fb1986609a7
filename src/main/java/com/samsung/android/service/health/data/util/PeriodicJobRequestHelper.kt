/*
 * Registers a JobScheduler job so its runs stay about one period apart from the last recorded run,
 * whose time is read from StatePreferences under timeTag. If the job is due, it is scheduled as
 * periodic right away. Otherwise a one-shot delayed job is scheduled with the IS_DELAY_FACTOR
 * extra, and when that fires PeriodicJobServiceHelper calls requestSchedule to set up the periodic
 * job. Both use the same jobId, so the periodic job takes the place of the one-shot job.
 * Subclasses may override how the last run time is read and add settings to the periodic JobInfo.
 */
package com.samsung.android.service.health.data.util

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import java.util.concurrent.TimeUnit

open class PeriodicJobRequestHelper(
        private val targetJobService: Class<out JobService>,
        private val jobId: Int,
        private val period: Long,
        // Last execution time save tag
        val timeTag: String,
        private val tag: String
) {
    /**
     * Does nothing when a job with this id is already pending, so an existing schedule is not
     * replaced; a missing JobScheduler counts as not scheduled.
     */
    fun requestScheduleWithoutForceStart(context: Context) {
        val alreadyScheduled = context.getSystemService(JobScheduler::class.java)
                ?.allPendingJobs?.any { it.id == jobId } ?: false
        if (alreadyScheduled) {
            LOG.d(tag, "Job already registered")
            return
        }
        // A delay of zero or less means the period has already passed, so the periodic job is
        // registered immediately.
        val delayMillis = calculateNextScheduleTime(context)
        if (delayMillis <= 0L) {
            requestSchedule(context)
        } else {
            EventLog.logDebugWithEvent(context, tag, "Scheduled after $delayMillis millis")
            scheduleAtDelayed(context, delayMillis)
        }
    }

    /**
     * Returns the milliseconds left until one period after the last run, or 0 when it is due.
     */
    fun calculateNextScheduleTime(context: Context): Long {
        val now = Clock.currentTimeMillis()
        val lastExecution = getLastProceedTime(context)
        // Also returns 0 when the clock is earlier than the recorded time. With period 100, last
        // 0: now 30 gives 70, now 150 gives 0, and now 100 gives 0 through the else branch.
        return if (now < lastExecution || lastExecution + period < now) {
            0L
        } else {
            lastExecution + period - now
        }
    }

    /**
     * Open so subclasses can read the last run time from elsewhere; recordTime in the service must
     * write the matching value.
     */
    open fun getLastProceedTime(context: Context): Long {
        return StatePreferences.getRecordTime(context, timeTag)
    }

    fun requestSchedule(context: Context) {
        context.getSystemService(JobScheduler::class.java)?.run {
            val result = schedule(createDefaultJobInfo(context))
            LOG.d(tag, "requestSchedule. Job schedule status: $result")
        }
    }

    /**
     * Periodic job with a one-hour exponential backoff. decorateJobInfoBuilder runs last, so a
     * subclass can add constraints or replace these settings.
     */
    fun createDefaultJobInfo(context: Context) =
            JobInfo.Builder(jobId, ComponentName(context, targetJobService))
                    .setPeriodic(period)
                    .setBackoffCriteria(TimeUnit.HOURS.toMillis(1), JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                    .apply {
                        decorateJobInfoBuilder().invoke(this)
                    }
                    .build()

    /**
     * Default adds nothing to the builder.
     */
    open fun decorateJobInfoBuilder(): JobInfo.Builder.() -> Unit = {}

    fun scheduleAtDelayed(context: Context, delayMillis: Long) {
        context.getSystemService(JobScheduler::class.java)?.run {
            // The one-shot job may run anywhere in a window one period wide, centred on the delay:
            // with a 24 h period and a 20 h delay it runs between 8 h and 32 h from now.
            JobInfo.Builder(jobId, ComponentName(context, targetJobService)).setExtras(PersistableBundle().apply { putBoolean("IS_DELAY_FACTOR", true) })
                    .setMinimumLatency(delayMillis - period / 2)
                    .setOverrideDeadline(delayMillis + period / 2)
                    .setBackoffCriteria(TimeUnit.HOURS.toMillis(1), JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                    .build().let {
                        // Scheduling with an existing jobId replaces that job in JobScheduler.
                        schedule(it)
                    }
        }
    }

    companion object {
        private val TAG = LOG.makeTag("JobRequestHelper")
    }
}
