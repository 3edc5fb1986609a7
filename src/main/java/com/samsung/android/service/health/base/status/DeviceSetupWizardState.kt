package com.samsung.android.service.health.base.status

/**
 * This interface is for setup wizard state
 */
interface DeviceSetupWizardState {
    /**
     * check setup wizard completed
     *
     * @return true if setup wizard is completed, false if not
     */
    fun isCompleted() : Boolean
}
