/*
 * Holds the energy over a time span, as EnergyRaw.toEnergyData builds it.
 */
package com.samsung.android.service.health.data.query

data class EnergyData(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var energy: Double = 0.0,
)
