package com.samsung.android.service.health.tracking.tracker.sweatloss

import b7.Logger

import f6.FeatureManager

import ja.SensorManager
import ja.SensorSupport

import la.SensorFeature

import ta.SensorSource

/**
 * Provides [SweatLossTrackerWithTemperature] or [SweatLossTracker]
 */
object SweatLossTrackerModule {

    private const val TAG = "SHS#SweatLossTrackerModule"

    /**
     * Return [SweatLossTrackerWithTemperature] if the sensor manager supports it, else [SweatLossTracker]
     */
    fun provideSweatLossTracker(
        sensorManager: SensorManager,
        feature: FeatureManager,
        sweatLossTrackerLegacy: SweatLossTracker
    ): BaseSweatLossTracker {
        // The temperature tracker is built fresh on every call. The legacy tracker is the injected
        // instance, returned as it is.
        return if (SensorSupport.supportsTemperature(sensorManager)) {
            Logger.debug(TAG, "[provideSweatLossTracker]use SweatLossTrackerWithTemperature")
            SweatLossTrackerWithTemperature(
                SensorSource(sensorManager),
                SensorFeature(sensorManager),
                feature
            )
        } else {
            Logger.debug(TAG, "[provideSweatLossTracker]use SweatLossTracker")
            sweatLossTrackerLegacy
        }
    }
}
