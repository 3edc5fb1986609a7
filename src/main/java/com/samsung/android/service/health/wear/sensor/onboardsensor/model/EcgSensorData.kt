package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * Data class that represents individual ECG data sample: the raw values of one frame with their
 * mV values, the PPG green values, the frame's sequence number, lead-off state and thresholds.
 *
 */

data class EcgSensorData(
	val ecgValue: IntArray,
	val ecgMvValues: FloatArray = FloatArray(ecgValue.size),
	val ppgValues: IntArray = IntArray(2),
	val sequence: Int = 0,
	val leadOff: Int = 0,
	val minThreshold: Int = 0,
	val minThresholdMv: Float = 0f,
	val maxThreshold: Int = 0,
	val maxThresholdMv: Float = 0f,
	val timestamp: Long = System.currentTimeMillis()
) {
	// Arrays are compared by content rather than by reference
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as EcgSensorData

		if (!ecgValue.contentEquals(other.ecgValue)) return false

		return true
	}

	/**
	 * The content hash matches equals, so instances built from separate arrays with the same
	 * values act as one key in sets and maps.
	 */
	override fun hashCode(): Int {
		return ecgValue.contentHashCode()
	}
}
