package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One sample's raw IR and red readings, together with redLOffset.
 */
data class PpgIrRedSensorData(
    val irRaw: Int,
    val redRaw: Int,
    val redLOffset: Int
)
