/*
 * Runs as a foreground service that keeps step tracking going while it is alive. onCreate posts
 * the required notification, onStartCommand begins tracking only when the intent marks a
 * foreground start, and onDestroy stops tracking. A companion AtomicBoolean records whether
 * tracking is running. It is shared by all instances and read by the broadcast receiver to decide
 * whether to start the service.
 */
package com.samsung.android.service.health.tracking.requesthandler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.service.health.tracking.common.WearTrackerUtil
import com.samsung.android.service.health.tracking.tracker.steps.StepsDataTracker

import dagger.hilt.android.AndroidEntryPoint


import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

@AndroidEntryPoint
class TrackerProviderService : Hilt_TrackerProviderService() {

    /**
     * Passed to startForeground as the notification id, not used as a channel id.
     */
    private val notificationChannelId = 1001

    @Inject
    lateinit var stepDataTracker: StepsDataTracker

    private fun createNotificationChannel(
        channelId: String,
        channelName: String
    ): String {
        // IMPORTANCE_NONE makes the channel silent. Creating a channel again with the same id does
        // not add a second one, so this can run on every onCreate.
        val chan = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        )
        val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    private fun startForegroundNotification() {
        LOG.d(TAG, "startForegroundNotification() ")
        val channelId =
            createNotificationChannel(
                "com.samsung.android.service.health",
                "Step tracking"
            )
        val notiBuilder: Notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle("Tracking service")
            .setContentText("Health Platform is collecting steps")
            .setSmallIcon(0)
            .build()
        startForeground(notificationChannelId, notiBuilder)
    }

    @Synchronized
    private fun startStepService() {
        // Repeated start commands return here, so startTracking runs only once until onDestroy
        // clears the flag.
        if (isServiceStarted.get()) {
            LOG.d(TAG, "service already started")
            return
        }
        LOG.d(TAG, "starting service")
        startStepTracking()
        isServiceStarted.set(true)
    }

    private fun stopService() {
        stopForeground(true)
        stopSelf()
    }

    override fun onCreate() {
        LOG.d(TAG, "onCreate ")
        super.onCreate()
        startForegroundNotification()
    }

    override fun onDestroy() {
        LOG.d(TAG, "onDestroy")
        stopStepTracking()
        isServiceStarted.set(false)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LOG.d(TAG, "onStartCommand ")
        super.onStartCommand(intent, flags, startId)
        val isStartedAsForegroundService =
            intent?.extras?.getBoolean("isStartedAsForeground") ?: false
        // A start without the extra set to true stops this instance and calls
        // WearTrackerUtil.runForegroundService to start it again. Tracking begins only on a start
        // that carries the extra.
        if (!isStartedAsForegroundService) {
            LOG.d(TAG, "isStartedAsForeground is not true")
            stopService()
            WearTrackerUtil.runForegroundService(this)
        } else {
            startStepService()
        }
        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // start may carry a null intent, which takes the branch above.
        return START_STICKY
    }

    private fun startStepTracking() {
        stepDataTracker.startTracking()
    }

    private fun stopStepTracking() {
        stepDataTracker.stopTracking()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val TAG = "SHS#TrackerProviderService"
        private val isServiceStarted = AtomicBoolean(false)
        fun isServiceStarted(): AtomicBoolean {
            return isServiceStarted
        }
    }
}
