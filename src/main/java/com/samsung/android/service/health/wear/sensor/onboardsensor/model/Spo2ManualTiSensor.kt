package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One sample of the manual SpO2 measurement on TI hardware, from which the SpO2 library estimates
 * the value: the IR and red signals, the accelerometer, two extra values (red offset and external
 * heart rate) and the motion state the sensor reports.
 */
data class Spo2ManualTiSensor(
    val signal1: Int,
    val signal2: Int,
    val accX: Int,
    val accY: Int,
    val accZ: Int,
    val extraValue1: Int,
    val extraValue2: Int,
    val motion: Int
)
