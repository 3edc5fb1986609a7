package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * As a data class, two samples are equal only when timestamp, green value and status match.
 */
data class PpgSensorData(
    val timestamp: Long,
    val green: Int,
    val status: Int = 0
)
