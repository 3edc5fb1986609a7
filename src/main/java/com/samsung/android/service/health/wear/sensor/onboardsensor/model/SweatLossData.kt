package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One accelerometer sample of the sweat-loss sensor with its time and the event's valid flag.
 */
data class SweatLossData(
    val timestamp: Long,
    val flag: Int,
    val accX: Int,
    val accY: Int,
    val accZ: Int
)
