/*
 * Supplies the device-interaction components through plain factory methods. Each call builds a new
 * SyncConfig, MessageConfig, HealthCapabilityImpl or DeviceSetupWizardStateImpl, and nothing is
 * cached, so any state those objects hold belongs to that one instance.
 */
package com.samsung.android.service.health.deviceinteraction.di

import android.content.Context
import com.samsung.android.service.health.base.status.DeviceSetupWizardState
import com.samsung.android.service.health.deviceinteraction.message.base.MessageConfig
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapability
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapabilityImpl
import com.samsung.android.service.health.deviceinteraction.message.status.DeviceSetupWizardStateImpl
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig

class DeviceModule {

    // SyncConfig
    fun provideSyncConfig(): SyncConfig {
        // 1000 * 1000 * 1000 is evaluated as an Int and gives 1,000,000,000, which is within Int
        // range; one more factor of 1000 would overflow.
        return SyncConfig(1000 * 1000 * 1000)
    }

    fun provideDeviceSetupWizardState(context : Context) : DeviceSetupWizardState {
        return DeviceSetupWizardStateImpl()
    }

    // MessageConfig
    fun provideMessageConfig(): MessageConfig {
        return MessageConfig(1000 * 1000 * 1000)
    }

    // HealthCapability
    fun provideHealthCapability(): HealthCapability {
        return HealthCapabilityImpl()
    }

}
