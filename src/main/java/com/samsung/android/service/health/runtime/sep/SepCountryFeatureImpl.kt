/*
 * Returns the country ISO and sales codes read straight from Samsung system properties, with no
 * fallback or caching.
 */
package com.samsung.android.service.health.runtime.sep

import android.os.SemSystemProperties
import com.samsung.android.service.health.runtime.contract.SamsungCountryFeature

class SepCountryFeatureImpl : SamsungCountryFeature {

    override fun getCountryIso(): String {
        return SemSystemProperties.getCountryIso()
    }

    override fun getSalesCode(): String {
        return SemSystemProperties.getSalesCode()
    }

}
