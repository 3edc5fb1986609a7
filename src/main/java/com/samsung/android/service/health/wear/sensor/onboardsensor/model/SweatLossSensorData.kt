package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One event of the sweat-loss sensor on hardware with skin temperature: calorie, object (skin) and
 * ambient temperature, and the steps-per-minute and bpm values measured since the last event.
 */
data class SweatLossSensorData(
    val timestamp: Long,
    val calorie: Float,
    val objectTemperature: Float,
    val ambientTemperature: Float,
    val spmList: List<Float>,
    val bpmList: List<Int>
)
