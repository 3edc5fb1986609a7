package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * As a data class, two samples are equal only when both timestamp and ppgType match.
 */
data class PpgSensorData(
    val timeStamp: Long,
    val ppgType: Int
)
