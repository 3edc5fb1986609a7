/*
 * Extends CommonDao with one basal energy value, defaulting to 0.0, which toString appends.
 */
package com.samsung.android.service.health.base.data.hsp.dao

/**
 *  BasalEnergySummaryDao
 *  @suppress
 */
class BasalEnergySummary : CommonDao() {
    var basalEnergy: Double = 0.0

    override fun toString(): String = super.toString() + ", basal energy = " + basalEnergy
}
