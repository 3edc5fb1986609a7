package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * JobService responsible for disposer task.
 */
class DisposerJobService : Hilt_DisposerJobService() {

    lateinit var topicDataHelper: TopicDataHelper

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        WLOG.i(TAG, "onStartJob()")
        // The rows are deleted on a background scheduler and the job is finished on the main
        // thread, after the delete step.
        Completable.fromAction { deleteExpiredTopicData(System.currentTimeMillis()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ jobFinished(jobParameters, false) }, { WLOG.logThrowable(TAG, it); jobFinished(jobParameters, false) })
        // Returning true tells the system the job is still running after this method returns,
        // because the work continues on the chain.
        return true
    }

    /**
     * Deletes each topic's rows created more than Topic.expiredDay days before now.
     */
    fun deleteExpiredTopicData(now: Long) {
        Topic.values().forEach {
            val count = topicDataHelper.deleteData(it, now - TimeUnit.DAYS.toMillis(it.expiredDay.toLong()))
            WLOG.i(TAG, "deleteExpiredTopicData() $it : $count")
        }
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        WLOG.i(TAG, "onStopJob()")
        // Returning false asks the system not to reschedule a job it stopped.
        return false
    }

    companion object {
        private const val TAG = "SHS#DI#DisposerJobService"
        const val JOB_ID = 30001
    }
}

/**
 * Schedules the daily disposer job. A job already scheduled under the same id is replaced.
 */
fun scheduleJob(context: Context) {
    val jobInfo = JobInfo.Builder(DisposerJobService.JOB_ID, ComponentName(context, DisposerJobService::class.java))
        .setPeriodic(TimeUnit.DAYS.toMillis(1))
        .build()
    val result = context.getSystemService(JobScheduler::class.java)?.schedule(jobInfo)
    WLOG.i("SHS#DI#DisposerJobService", "scheduleJob() result : $result")
}
