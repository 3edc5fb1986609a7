/*
 * Chooses a display model name for the device from a chain of sources: the CSC brand name first,
 * then the floating-feature brand name, then Build.MODEL.
 */
package com.samsung.android.service.health.runtime.sep

import android.os.Build
import android.text.TextUtils
import com.samsung.android.feature.SemCscFeature
import com.samsung.android.feature.SemFloatingFeature
import com.samsung.android.service.health.runtime.contract.deviceinteraction.DeviceInformationFeature

class SepDeviceInformationFeatureImpl : DeviceInformationFeature {

    override fun getModelName(): String {
        // Retrieve modelName from CSC
        val modelName =
            SemCscFeature.getInstance().getString("CscFeature_Common_ConfigDevBrandName")
        if (!TextUtils.isEmpty(modelName)) {
            return modelName
        }

        // Fall back to the floating feature brand name, else Build.MODEL
        var deviceName = Build.MODEL
        // If the CSC and floating values are both empty, Build.MODEL is kept; a non-empty floating
        // value replaces it. The floating feature is read twice, once to test it and once to
        // assign it.
        if (!TextUtils.isEmpty(
                SemFloatingFeature.getInstance()
                    .getString("SEC_FLOATING_FEATURE_SETTINGS_CONFIG_BRAND_NAME")
            )
        ) {
            deviceName =
                SemFloatingFeature.getInstance()
                    .getString("SEC_FLOATING_FEATURE_SETTINGS_CONFIG_BRAND_NAME")
        }
        return deviceName
    }

}
