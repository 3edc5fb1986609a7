package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One heart-rate sample. The flag is 0 when its event carried no flag list. A sample may carry
 * the beat-to-beat entries of its event: each entry's optical time of arrival (the inter-beat
 * interval in ms) and the bpm that interval gives.
 */
data class HeartRateSensorData(
	val timestamp : Long, // Timestamp in milliseconds
	val heartRate: Int,
	val rri: Int,
	val flag: Int,
	val accuracy: Int = 0,
	val entryCount: Int = 0,
	val opticalTacList: List<Int>? = null,
	val bpmList: List<Int>? = null
)
