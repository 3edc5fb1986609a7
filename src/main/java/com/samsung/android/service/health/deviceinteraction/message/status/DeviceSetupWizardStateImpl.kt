/*
 * Reports the device setup wizard as finished: isCompleted returns true on every call and checks
 * no device state.
 */
package com.samsung.android.service.health.deviceinteraction.message.status

import com.samsung.android.service.health.base.status.DeviceSetupWizardState

class DeviceSetupWizardStateImpl : DeviceSetupWizardState {
    companion object {
        private val TAG = "SHS#DI#${DeviceSetupWizardStateImpl::class.simpleName}"
    }

    override fun isCompleted() : Boolean {
        return true
    }
}
