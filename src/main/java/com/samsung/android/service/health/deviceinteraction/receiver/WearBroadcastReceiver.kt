/*
 * Reacts only to the wearable setup wizard completion broadcast by marking the wizard complete in
 * the injected setup-wizard holder and in wear settings, refreshing the health node monitor, and
 * logging an analytics event. Null intents, null actions and any other action are logged and
 * otherwise ignored.
 */
package com.samsung.android.service.health.deviceinteraction.receiver

import com.samsung.android.service.health.base.log.SamsungAnalyticsLog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor
import com.samsung.android.service.health.wear.settings.WearSettings
import com.samsung.android.service.health.wear.settings.DeviceSetupWizard

@AndroidEntryPoint(BroadcastReceiver::class)
class WearBroadcastReceiver : Hilt_WearBroadcastReceiver() {
    companion object {
        private const val TAG = "SHS#DI#WearBroadcastReceiver"
        private const val ACTION_WEARABLE_SETUP_WIZ_COMPLETE =
            "com.samsung.android.wearable.setupwizard.action.SETUPWIZARD_COMPLETE"
    }

    @Inject
    lateinit var deviceSetupWizard: DeviceSetupWizard

    @Inject
    lateinit var healthNodeMonitor: HealthNodeMonitor

    @Inject
    lateinit var samsungAnalyticsLog: SamsungAnalyticsLog

    override fun onReceive(context: Context, intent: Intent?) {
        // The Hilt base class injects the @Inject fields in its onReceive, so this call must run
        // before any of those fields are read.
        super.onReceive(context, intent)

        // A null intent or a null action ends handling here, before any injected field is touched.
        intent
            ?: run {
                WLOG.d(TAG, "intent is null")
                return
            }
        val action = intent.action
            ?: run {
                WLOG.d(TAG, "action is null")
                return
            }
        WLOG.e(TAG, "onReceive() $action")

        when (action) {
            ACTION_WEARABLE_SETUP_WIZ_COMPLETE -> {
                WLOG.e(TAG, "setup wizard completed received")
                // Both completion flags are written before the monitor update and the analytics
                // event.
                deviceSetupWizard.setWizardCompleted(true)
                WearSettings.setSetupWizardComplete(context, true)
                healthNodeMonitor.update()
                samsungAnalyticsLog.getEventLogger().logSetupWizardCompleted()
            }
            else -> {
                // do nothing
            }
        }
    }
}
