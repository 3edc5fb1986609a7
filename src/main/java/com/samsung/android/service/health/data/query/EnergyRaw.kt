/*
 * Holds a mutable energy record that can be converted to the EnergyData form.
 */
package com.samsung.android.service.health.data.query

data class EnergyRaw(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var updateTime: Long = 0,
    var energy: Double = 0.0,
    var offset: Long = 0,
) {
    fun toEnergyData(): EnergyData {
        // Drops updateTime and offset, and sets the end one past endTime, so 999 becomes 1000.
        return EnergyData(startTime, endTime + 1, energy)
    }
}
