package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One sample's raw IR and red readings, together with the red offset (redExtra), its status and
 * time.
 */
data class PpgIrRedSensorData(
    val irValue: Int,
    val redValue: Int,
    val redExtra: Int,
    val status: Int = 0,
    val timestamp: Long = System.currentTimeMillis()
)
