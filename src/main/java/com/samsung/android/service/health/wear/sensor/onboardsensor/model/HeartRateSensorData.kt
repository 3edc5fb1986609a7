package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One heart-rate sample. The flag is 0 when its event carried no flag list.
 */
data class HeartRateSensorData(
	val timestamp : Long, // Timestamp in milliseconds
	val heartRate: Int,
	val rri: Int,
	val flag: Int
)
