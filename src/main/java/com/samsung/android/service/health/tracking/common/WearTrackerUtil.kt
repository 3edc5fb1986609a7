/*
 * Starts TrackerProviderService as a foreground service. If that start throws, it schedules an
 * exact alarm that sends a broadcast carrying a retry count. runForegroundService returns early
 * when the service reports itself started. On failure, activateForegroundServiceWithAlarm reads
 * the count from the passed intent, stops at the limit, and otherwise schedules a broadcast to the
 * health platform package with the count raised by one. A caller that passes that broadcast back
 * into runForegroundService continues the count.
 */
package com.samsung.android.service.health.tracking.common

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService
import com.samsung.android.service.health.base.util.LOG

object WearTrackerUtil {

    private const val TAG = "SHS#WearTrackerUtil"
    /**
     * A chain starting at 0 schedules at most three alarms, at counts 0, 1 and 2. A count of 3
     * returns without scheduling.
     */
    private const val MAX_FSG_RETRY_COUNT = 3
    private const val HEALTH_PLATFORM_PACKAGE_NAME = "com.samsung.android.service.health"
    private const val ACTION_ACTIVATE_FGS = "com.samsung.android.service.health.tracking.intent.action.TRACKER_PROVIDER_SERVICE_FGS"
    private const val EXTRA_FGS_RETRY_COUNT = "FGS_RETRY_COUNT"

    @SuppressLint("NewApi")
    @Synchronized
    fun runForegroundService(context: Context, intent: Intent? = null) {
        LOG.i(TAG, "runForegroundService() called ")
        if (TrackerProviderService.isServiceStarted().get()) {
            LOG.i(TAG, "Tracker Provider service ALREADY RUNNING")
            return
        }

        val providerIntent = Intent(context, TrackerProviderService::class.java).apply {
            action = "com.samsung.android.service.health.intent.action.START_SERVICE"
            putExtra("isStartedAsForeground", true)
        }
        // runCatching captures any throwable from startForegroundService and turns it into the
        // alarm retry instead of propagating it.
        runCatching {
            context.startForegroundService(providerIntent)
        }.onSuccess {
            LOG.i(TAG, "Success: Tracker Provider service is running NOW")
        }.onFailure {
            LOG.d(TAG, it.toString())
            LOG.i(TAG, "Failure: Tracker Provider service is not running. $it")
            activateForegroundServiceWithAlarm(context, intent)
        }
    }

    private fun activateForegroundServiceWithAlarm(context: Context, intent: Intent?) {
        // A null intent or a missing extra both count as 0, meaning the first attempt.
        val retryCount = intent?.extras?.getInt(EXTRA_FGS_RETRY_COUNT, 0) ?: 0
        LOG.i(TAG, "activateForegroundServiceWithAlarm : $retryCount")

        if (retryCount >= MAX_FSG_RETRY_COUNT) return

        context.getSystemService(Context.ALARM_SERVICE)?.let { service ->
            val alarmManager = service as? AlarmManager

            alarmManager?.let {
                val retryIntent = Intent().apply {
                    setPackage(HEALTH_PLATFORM_PACKAGE_NAME)
                    action = ACTION_ACTIVATE_FGS
                    putExtra(EXTRA_FGS_RETRY_COUNT, retryCount + 1)
                }
                // The request code is always 0 and extras do not affect PendingIntent identity, so
                // every retry reuses one PendingIntent with its extras replaced. The cancel below
                // then drops any alarm still pending for it, leaving a single scheduled retry.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, 0, retryIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                alarmManager.cancel(pendingIntent)
                // The delay grows by 2 seconds per attempt: count 0 waits 2000 ms, 1 waits 4000
                // ms, and 2 waits 6000 ms.
                val triggerAt = SystemClock.elapsedRealtime() + (retryCount + 1) * 2000L
                // If setExact throws SecurityException, it is only logged, and no retry is
                // scheduled.
                try {
                    alarmManager.setExact(
                        AlarmManager.ELAPSED_REALTIME,
                        triggerAt, pendingIntent
                    )
                    LOG.i(TAG, "Alarm for pendingIntent $pendingIntent is set. at $triggerAt")
                } catch (e: SecurityException) {
                    LOG.d(TAG, "Alarm called  but ${e.message}")
                }
            }
        }
    }
}
