package com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate

/**
 * Where a continuous heart-rate sensor takes its samples from.
 */
interface HeartRateDataSource {
    /**
     * Whether the sensor hub measures the samples.
     */
    val fromSensorHub: Boolean
}

/**
 * Samples measured by the sensor hub.
 */
class RealHeartRateDataSource : HeartRateDataSource {
    override val fromSensorHub = true
}

/**
 * Used where the watch has no continuous heart rate: no samples.
 */
class StubHeartRateDataSource : HeartRateDataSource {
    override val fromSensorHub = false
}
