/*
 * Hilt entry point on the singleton component, letting code outside injection fetch the shared
 * GlobalFeature binding.
 */
package com.samsung.android.service.health.base.config

import com.samsung.android.service.health.base.contract.GlobalFeature
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeatureEntryPoint {
    fun getFeature(): GlobalFeature
}
