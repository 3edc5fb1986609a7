/*
 * Chooses the sweat loss tracker when the dependencies are wired. If the sensor manager reports
 * temperature support, a new SweatLossTrackerWithTemperature is built from that manager and the
 * feature manager; otherwise the caller's legacy instance is returned. The legacy tracker is
 * therefore constructed by the caller even when it goes unused.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.service.health.base.config.FeatureManager

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.SensorSupport

import com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate.SensorFeature

import com.samsung.android.service.health.wear.sensor.onboardsensor.sweatloss.SensorSource

/**
 * Provides [SweatLossTrackerWithTemperature] or [SweatLossTracker]
 */
object SweatLossTrackerModule {

    private const val TAG = "SHS#SweatLossTrackerModule"

    /**
     * Return [SweatLossTrackerWithTemperature] if the sensor manager supports it, else [SweatLossTracker]
     */
    fun provideSweatLossTracker(
        sensorManager: ISensorManager,
        feature: FeatureManager,
        sweatLossTrackerLegacy: SweatLossTracker
    ): BaseSweatLossTracker {
        // The temperature branch creates a fresh instance on every call, while the other branch
        // always returns the same injected object.
        return if (SensorSupport.supportsTemperature(sensorManager)) {
            LOG.d(TAG, "[provideSweatLossTracker]use SweatLossTrackerWithTemperature")
            SweatLossTrackerWithTemperature(
                SensorSource(sensorManager),
                SensorFeature(sensorManager),
                feature
            )
        } else {
            LOG.d(TAG, "[provideSweatLossTracker]use SweatLossTracker")
            sweatLossTrackerLegacy
        }
    }
}
