package com.samsung.android.service.health.base.config

import android.content.Context
import com.samsung.android.service.health.base.contract.GlobalFeature
import dagger.hilt.EntryPoints

/**
 * FeatureProvider object.
 *
 * Features are flags used to change the behaviors of specific functions within an app.
 */
object FeatureProvider {

    /**
     * Returns FeatureManager instance.
     * @param applicationContext : Pass Application Context
     * @return [GlobalFeature] object
     */
    @JvmStatic
    fun getFeatureManager(applicationContext: Context): GlobalFeature {
        // The lookup goes through the singleton component, so pass the Hilt application context,
        // not an activity or service context.
        val entryPoint = EntryPoints.get(applicationContext, FeatureEntryPoint::class.java)
        return entryPoint.getFeature()
    }
}
