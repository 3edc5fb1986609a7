package com.samsung.android.service.health.wear.settings

import android.content.Context
import com.samsung.android.service.health.base.status.DeviceSetupWizardState

/**
 * The watch's setup wizard state, kept in WearSettings: messages to the phone wait for it.
 */
class DeviceSetupWizard(private val context: Context) : DeviceSetupWizardState {
    override fun isCompleted(): Boolean = WearSettings.shouldStartOnLazyBoot(context)

    fun setWizardCompleted(completed: Boolean) {
        WearSettings.setSetupWizardComplete(context, completed)
    }
}
