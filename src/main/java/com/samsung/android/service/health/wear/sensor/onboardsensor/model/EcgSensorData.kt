package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * Data class that represents individual ECG data sample.
 *
 */

data class EcgSensorData(
	val ecgValue: IntArray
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
