package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One SpO2 measuring update sent to the client: the status, and once complete the grade (heart
 * rate), the estimated SpO2 and the motion state (error code) of the estimation.
 */
data class SpO2Data(
    val timestamp: Long,
    val avgStatus: Int,
    val obGrade: Int = 0,
    val estimatedSpO2: Int = 0,
    val obStatus: Int = 0
)
