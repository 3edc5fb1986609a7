/*
 * Holds two nullable raw arrays from one reading. equals and hashCode are overridden because the
 * generated data-class versions compare arrays by reference.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.model

data class BiaSensorData(
    val biaValue: IntArray?,
    val efsValue: CharArray?
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BiaSensorData

        // Two null arrays count as equal here.
        if (!biaValue.contentEquals(other.biaValue)) return false
        if (!efsValue.contentEquals(other.efsValue)) return false

        return true
    }

    /**
     * Hashes only biaValue, which stays consistent with equals; a null array hashes as 0.
     */
    override fun hashCode(): Int {
        return biaValue.contentHashCode()
    }
}
