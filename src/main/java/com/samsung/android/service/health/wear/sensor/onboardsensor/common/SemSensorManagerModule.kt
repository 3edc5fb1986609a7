/*
 * Exposes the factory as a provider method; each call builds a new manager instance.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.common

import android.content.Context

object SemSensorManagerModule {
    /**
     * customized provider method for [ISensorManager].
     */
    fun provideSemSensorManager(context: Context): ISensorManager {
        return SensorManagerFactory.getSensorManager(context)
    }
}
