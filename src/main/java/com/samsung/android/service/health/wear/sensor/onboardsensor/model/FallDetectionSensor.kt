package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One fall-detection result: the status the sensor reports.
 */
data class FallDetectionSensor(
    val status: Int
)
