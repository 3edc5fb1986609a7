package com.samsung.android.service.health.wear.sensor.onboardsensor.common

/**
 * Tells from the sensor hub which sensors, and so which hardware, the watch has.
 */
object SensorSupport {
    fun isHeartRateContinuousSupported(sensorManager: ISensorManager): Boolean = sensorManager.isAvailable(24)

    /**
     * ADI hardware estimates SpO2 itself; it is the hardware with the skin-temperature sensor.
     */
    fun isAdiSupported(sensorManager: ISensorManager): Boolean = sensorManager.isAvailable(50)

    /**
     * The sweat-loss sensor reports skin temperature where the skin-temperature sensor exists.
     */
    fun supportsTemperature(sensorManager: ISensorManager): Boolean = sensorManager.isAvailable(50)
}
