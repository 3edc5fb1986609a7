package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One skin-temperature reading: the object (skin) and ambient temperature in degrees Celsius, the
 * sensor's status and the time of the reading.
 */
data class SkinTemperatureData(
    val objectTemperature: Float,
    val ambientTemperature: Float,
    val status: Int,
    val timestamp: Long
)
