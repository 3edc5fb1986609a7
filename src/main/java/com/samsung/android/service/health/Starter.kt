package com.samsung.android.service.health

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.log.SamsungAnalyticsLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.worker.DailyTaskWorker
import com.samsung.android.service.health.data.processor.energy.BasalEnergyDailyWorker
import com.samsung.android.service.health.stub.PeriodicStubWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class Starter(private val context: Context) {
    @Inject
    lateinit var samsungAnalyticsLog: SamsungAnalyticsLog

    /**
     * Firebase and the daily self-update check start only when network use is allowed, and the
     * basal energy worker is scheduled only after OOBE. samsungAnalyticsLog must be injected before this runs, or the lateinit
     * access throws.
     */
    fun start() {
        if (AppStateHelper.isNetworkUseAllowed(context)) {
            FirebaseApp.initializeApp(context)
            LOG.d(TAG, "Calling FirebaseApp.initializeApp")
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(PeriodicStubWorker::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequest.Builder(PeriodicStubWorker::class.java, 1, TimeUnit.DAYS).build())
        }
        if (AppStateHelper.isOobeCompleted(context)) {
            DailyTaskWorker.setTriggerWorkRequest(
                context,
                BasalEnergyDailyWorker::class.java,
                0L
            )
        }
        samsungAnalyticsLog.initialize()
    }

    companion object {
        private const val TAG = "SHS#Starter"
    }
}
