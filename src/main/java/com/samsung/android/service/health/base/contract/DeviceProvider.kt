package com.samsung.android.service.health.base.contract

import com.samsung.android.service.health.base.data.SourceDevice
import io.reactivex.Single

/**
 * Provides device data.
 */
interface DeviceProvider {

    /* Returns local device Info. */
    val localDevice: Single<SourceDevice>

    /**
     * Changes the local device profile.
     *
     * @param initTime Initialization time
     */
    fun changeDeviceProfile(initTime: Long)
}
