/*
 * Sends event and screen-view logs to the Samsung Analytics SDK, holding them in queues until the
 * SDK is configured. initialize skips China models and devices still in setup; otherwise it reads
 * upload consent on an io thread and calls init. init configures the SDK and DiagMon, sets
 * isInitialized under the eventLogQueue lock, drains both queues and schedules a one-time worker
 * for a random time on the next day. An observer on that unique work turns the worker's finished
 * output counts into events and schedules the next run. addPeriodicDataSdkLog keeps per-key call
 * counts in shared preferences.
 */
package com.samsung.android.service.health.base.log

import android.app.Application
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.status.DeviceSetupWizardState
import com.samsung.android.service.health.base.util.LOG
import com.samsung.context.sdk.samsunganalytics.AnalyticsException
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics
import com.samsung.context.sdk.samsunganalytics.UserAgreement
import com.sec.android.diagmonagent.log.provider.DiagMonConfig
import com.sec.android.diagmonagent.log.provider.DiagMonSDK

import dagger.Lazy

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.HashMap
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SamsungAnalyticsLog(
        private val context: Context,
        deviceSetupWizardState: DeviceSetupWizardState,
        private val userProfile: Lazy<UserProfile>,
) : SamsungAnalyticsProvider {
    companion object {
        private val TAG = LOG.makeTag("SamsungAnalyticsLog")

        private const val TRACKING_ID = "YOUR_TRACKING_ID"
        /**
         * Reported to the SDK as the configuration version.
         */
        private const val VERSION_NAME = "1.0.05.08"
    }

    /**
     * Read without the lock on the fast path of the insert methods and written only under the
     * eventLogQueue lock, so a caller either sees true or takes the lock and checks again.
     */
    @Volatile
    private var isInitialized = false
    /**
     * Set only by initialize; once true, both insert methods return at once, so logs are dropped
     * rather than queued.
     */
    private var isChinaModel = false

    /**
     * Holds events logged before init finishes; its monitor also guards the switch of
     * isInitialized for the screen queue.
     */
    private val eventLogQueue = LinkedBlockingQueue<LogBuilders.EventBuilder>()
    private val screenNameQueue = LinkedBlockingQueue<String>()

    override fun initialize() {
        LOG.i(TAG, "initialize")

        // Returns before any SDK setup, so isInitialized stays false, but inserts are still
        // discarded because of this flag.
        if (CSCUtils.isChinaModel(context)) {
            isChinaModel = true
            return
        }

        // Nothing is configured here, so inserts keep queuing until a later initialize call gets
        // past this check.
        if (!AppStateHelper.isOobeCompleted(context)) {
            LOG.i(TAG, "initialize oobe is not completed")
            return
        }

        // The consent check reads the user profile, so defer runs it on the io scheduler instead
        // of on the caller's thread.
        Single.defer { Single.just(AppStateHelper.isLogUploadAllowed(context, userProfile.get())) }
                .doOnSuccess { isAgree ->
                    LOG.d(TAG, "init start : $isAgree")
                    init(isAgree)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun init(isUserAgreed: Boolean) {
        // Makes repeated initialize calls harmless once the SDK has been set up.
        if (isInitialized) {
            LOG.i(TAG, "[SA] Samsung Analytics is already initialized....")
            return
        }

        LOG.i(TAG, "[SA] Initialize Samsung Analytics....")

        try {
            val configuration = Configuration()
            configuration.enableAutoDeviceId()
            configuration.version = VERSION_NAME
            configuration.trackingId = TRACKING_ID
            // The consent value is captured once at init, so this callback keeps returning it even
            // if consent changes later.
            configuration.enableUseInAppLogging(object : UserAgreement {
                override fun isAgreement(): Boolean {
                    LOG.d(TAG, "enableUseInAppLogging : $isUserAgreed")
                    return isUserAgreed
                }
            })

            // Needs an Application context; any other Context throws ClassCastException, which the
            // AnalyticsException handler does not catch.
            SamsungAnalytics.setConfiguration(context as Application, configuration)
            SamsungAnalytics.getInstance().enableAutoActivityTracking()

            val diagMonConfig = DiagMonConfig(context)
            diagMonConfig.setAgree("S")
            diagMonConfig.setServiceId(TRACKING_ID)
            diagMonConfig.setDefaultNetwork(false)

            DiagMonSDK.setConfiguration(diagMonConfig)
            DiagMonSDK.enableUncaughtExceptionLogging(context)

            // Setting the flag under the same lock the inserts queue under means every offer
            // happens before this point, so the drains below find every queued item.
            synchronized(eventLogQueue) {
                isInitialized = true
            }

            // insertEventLog now sees isInitialized as true and sends each drained event directly.
            while (!eventLogQueue.isEmpty()) {
                eventLogQueue.poll()?.let { insertEventLog(it) }
            }

            while (screenNameQueue.isNotEmpty()) {
                screenNameQueue.poll()?.let { insertScreenLog(it) }
            }

            // KEEP leaves an already pending run as it is, so calling init again does not push the
            // schedule back.
            requestNextSchedule()

            // observeForever must be called on the main thread, hence the Main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData("sa_periodic_logging")
                        .observeForever(workInfoObserver)
            }


            LOG.i(TAG, "[SA] Samsung Analytics is initialized.")
        } catch (e: AnalyticsException) {
            LOG.e(TAG, "[SA] AnalyticsException -> Samsung Analytics is not initialized. -> " + e.message)
        }
    }

    @VisibleForTesting
    internal fun calculateNextSchedule(): Long {
        // Milliseconds from now to the next local midnight: at 22:00, midnight today is 22 h back,
        // so 0 + 24 h − 22 h gives 7,200,000.
        val nextScheduledTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT)
                .atZone(ZoneOffset.systemDefault())
                .toEpochSecond() * 1000 + 24 * 60 * 60 * 1000 - Instant.now().toEpochMilli()

        // Adding a random 0 to 86,399,999 ms places the run at some random moment during the next
        // day.
        return nextScheduledTime + Random().nextInt(24 * 60 * 60 * 1000)
    }

    private fun requestNextSchedule() {
        val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<PeriodicLoggingWorker>()
                .setInitialDelay(calculateNextSchedule(), TimeUnit.MILLISECONDS)
                .build()

        WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                        "sa_periodic_logging",
                        ExistingWorkPolicy.KEEP,
                        request
                )
    }

    /**
     * Reacts to state changes of the unique work; only a finished run is turned into events.
     */
    private val workInfoObserver: Observer<List<WorkInfo>?> = Observer { workInfo ->
        if (workInfo == null || workInfo.isEmpty()) {
            LOG.i(TAG, "work info is null or empty")
            return@Observer
        }

        // A unique work name is expected to have a single entry, so only the first WorkInfo is
        // examined.
        LOG.d(TAG, "work info state :: " + workInfo[0].state.toString() + " , isFinished : " + workInfo[0].state.isFinished)

        if (workInfo[0].state.isFinished) {
            val outputData = workInfo[0].outputData.keyValueMap
            for ((key, value) in outputData) {
                // Each output value is cast to Int; a value of any other type throws here, and
                // zero counts are skipped.
                if (value as Int > 0) {
                    val dimension = HashMap<String, String>()
                    val keySplit = key.split("/")

                    // A key such as "E/pkg/steps" yields package and data-type dimensions; keys
                    // with fewer parts are still sent, with only the count.
                    if (keySplit.size > 2) {
                        dimension["package name"] = keySplit[1]
                        dimension["data types"] = keySplit[2]
                    }

                    dimension["count"] = value.toString()

                    // Consent is checked again for each event when it is delivered, not just at
                    // init.
                    if (AppStateHelper.isLogUploadAllowed(context, userProfile.get())) {
                        insertEventLog(LogBuilders.EventBuilder().setEventId(keySplit[0]).setDimension(dimension))
                    }
                }
            }

            // Scheduling again after a finished run keeps the daily chain going, since KEEP does
            // not block once the earlier work has finished.
            requestNextSchedule()
        }
    }

    override fun insertEventLog(eventBuilder: LogBuilders.EventBuilder) {
        if (isChinaModel) {
            return
        }
        // Double-checked: the flag may turn true while waiting for the lock, in which case the
        // event falls through and is sent.
        if (!isInitialized) {
            synchronized(eventLogQueue) {
                if (!isInitialized) {
                    eventLogQueue.offer(eventBuilder)
                    return
                }
            }
        }
        try {
            val eventLog: Map<String?, String?> = eventBuilder.build()
            val eventName: String? = eventLog["en"]
            val result = SamsungAnalytics.getInstance().sendLog(eventLog)

            // In developer mode the whole log map is written out, not just the event name.
            if (FeatureProvider.getFeatureManager(context).getBooleanValue("common_developer_mode")) {
                LOG.d(TAG, "[SA-DEV] insertEventLog : event name = $eventName, log : $eventLog, send result : $result")
            } else {
                LOG.d(TAG, "[SA] insertEventLog : event name = $eventName, send result : $result")
            }
        } catch (e: AnalyticsException) {
            LOG.e(TAG, "[SA] insertEventLog AnalyticsException" + e.message)
        }
    }

    override fun insertScreenLog(screenName: String) {
        if (isChinaModel) {
            return
        }
        // Screen names are queued under the event queue's lock, so the single flag switch in init
        // covers both queues.
        if (!isInitialized) {
            synchronized(eventLogQueue) {
                if (!isInitialized) {
                    screenNameQueue.offer(screenName)
                    return
                }
            }
        }
        try {
            val screenLog: Map<String?, String?> = LogBuilders.ScreenViewBuilder().setScreenView(screenName).build()
            val result = SamsungAnalytics.getInstance().sendLog(screenLog)

            if (FeatureProvider.getFeatureManager(context).getBooleanValue("common_developer_mode")) {
                LOG.d(TAG, "[SA-DEV] insertScreenLog : screen name = $screenName, log : $screenLog, send result : $result")
            } else {
                LOG.d(TAG, "[SA] insertScreenLog : screen name = $screenName, send result : $result")
            }
        } catch (e: AnalyticsException) {
            LOG.e(TAG, "[SA] insertScreenLog AnalyticsException" + e.message)
        }
    }

    override fun addPeriodicDataSdkLog(eventId: String, packageName: String, dataType: String) {
        // The class lock makes the read-increment-write sequence atomic across instances; apply
        // updates the in-memory value at once, so a third call for the same key stores 3.
        synchronized(SamsungAnalyticsLog::class.java) {
            val sharedPrefs = context.applicationContext.getSharedPreferences("sa_shared_pref", Context.MODE_PRIVATE)
            val key = "$eventId/$packageName/$dataType"
            val count = sharedPrefs.getInt(key, 0) + 1
            sharedPrefs.edit().putInt(key, count).apply()
        }
    }

    /**
     * Logs of the device's own events.
     */
    fun getEventLogger(): EventLogger = EventLogger()

    /**
     * Goes through insertEventLog, so these events follow the same queuing and China-model rules.
     */
    inner class EventLogger {
        fun logSetupWizardCompleted() {
            insertEventLog(LogBuilders.EventBuilder().setEventName("SETUP_WIZARD_COMPLETED").setEventType(LogBuilders.EventType.NORMAL))
        }
    }
}
