/*
 * Value-compared sample pairing a timestamp with three integer axis readings x, y and z.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.model

data class AccSensorData(
    val timestamp: Long,
    val x: Int,
    val y: Int,
    val z: Int
)
