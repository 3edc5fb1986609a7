/*
 * Chooses the push implementation. It returns the no-op DummyPushProvider when the country is
 * China or the data_push feature flag is off, and SCloudIdPushProvider otherwise.
 */
package com.samsung.android.service.health.server.push

import android.content.Context
import com.samsung.android.service.health.base.contract.GlobalFeature
import com.samsung.android.service.health.base.util.LOG

class DataPushFactory(
    private val context: Context,
    private val feature: GlobalFeature,
    private val country: String?
) {
    /**
     * Only the exact strings "CN" and "CHN" match, so null, lowercase or any other code gives
     * false.
     */
    val isChina: Boolean
        get() {
            when (country) {
                "CN", "CHN" -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        }

    /**
     * The country check runs before the flag, and each call builds and logs a new instance.
     */
    fun get(): DataPush {
        val dataPush: DataPush =
            if (isChina || !feature.getBooleanValue("data_push")) {
                DummyPushProvider()
            } else SCloudIdPushProvider(context)
        LOG.i(DataPush.TAG, "Using push: $dataPush")
        return dataPush
    }
}
