package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One result of the manual SpO2 measurement on ADI hardware, which estimates the value itself: the
 * measuring status, the estimated SpO2, its grade (the heart rate measured with it) and the motion
 * state (the sensor's accuracy).
 */
data class Spo2ManualAdiSensor(
    val status: Int,
    val estimatedValue: Int,
    val grade: Int,
    val motion: Int
)
