package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One accelerometer sample: a timestamp and integer readings on three axes.
 */
data class AccSensorData(
    val timeStamp: Long,
    val accX: Int,
    val accY: Int,
    val accZ: Int
)
