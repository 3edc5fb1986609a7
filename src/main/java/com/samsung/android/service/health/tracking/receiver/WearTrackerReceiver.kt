/*
 * Starts the tracker provider service in response to three broadcasts and schedules a periodic
 * worker that keeps it alive. onReceive picks the action, and every handled action leads into
 * startService. startService enqueues the unique periodic work, then starts the foreground service
 * only when the companion flag in TrackerProviderService reports that it is not running.
 */
package com.samsung.android.service.health.tracking.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.samsung.android.service.health.wear.settings.WearSettings

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.service.health.tracking.common.WearTrackerUtil
import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService

import java.util.concurrent.TimeUnit

class WearTrackerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        LOG.d(TAG, "onReceive")
        // A broadcast with no action is ignored, with nothing logged beyond the first line.
        if (action != null) {
            when (action) {
                SETUP_WIZARD_COMPLETE -> {
                    LOG.d(TAG, "SetUp Wizard complete received")
                    // This action both records the setup wizard as complete and starts the
                    // service, with the setting written first.
                    WearSettings.setSetupWizardComplete(context, true)
                    startService(context, intent)
                }
                LAZY_BOOT_COMPLETE -> {
                    LOG.d(TAG, "lazy boot complete received")
                    // On lazy boot the service starts only if the stored settings allow it.
                    // Otherwise the broadcast does nothing at all, not even schedule the worker.
                    if (WearSettings.shouldStartOnLazyBoot(context)) {
                        startService(context, intent)
                    }
                }
                ACTION_ACTIVATE_FGS -> {
                    LOG.d(TAG, "ACTION_ACTIVATE_FGS received")
                    startService(context, intent)
                }
                else -> {
                    LOG.d(TAG, "not handled action : $action")
                }
            }
        }
    }
    private fun startService(context: Context, intent: Intent) {
        // Every 15 minutes (WorkManager's shortest period) the worker starts the service again if it
        // finds it stopped; KEEP leaves the one already queued, so repeated starts add none.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(ProviderServiceWorker::class.java.name, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(ProviderServiceWorker::class.java, 15, TimeUnit.MINUTES).build())
        // The flag lives in TrackerProviderService's companion object and is shared there. It
        // turns true only after step tracking has begun, and back to false in onDestroy.
        if (!TrackerProviderService.isServiceStarted().get()) {
            LOG.d(TAG, "Tracker Provider service is not running. Starting Now..")
            WearTrackerUtil.runForegroundService(context, intent)
        } else {
            LOG.d(TAG, "Tracker Provider service ALREADY RUNNING")
        }
    }

    companion object {
        private const val TAG = "SHS#WearTrackerReceiver"
        private const val SETUP_WIZARD_COMPLETE = "com.samsung.android.wearable.setupwizard.action.SETUPWIZARD_COMPLETE"
        private const val LAZY_BOOT_COMPLETE = "com.samsung.intent.action.LAZY_BOOT_COMPLETE"
        private const val ACTION_ACTIVATE_FGS = "com.samsung.android.service.health.tracking.intent.action.TRACKER_PROVIDER_SERVICE_FGS"
    }
}
