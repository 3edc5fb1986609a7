/*
 * Extends CommonDao with an energy total, labelled total_energy_burned in toString, and a list of
 * ActiveEnergyBurnedBinning entries that starts empty.
 */
package com.samsung.android.service.health.base.data.hsp.dao

/**
 *  ActiveEnergyBurnedSummaryDatDao
 *  @suppress
 */
class ActiveEnergyBurnedSummary : CommonDao() {
    var energy: Double = 0.0

    var binning: ArrayList<ActiveEnergyBurnedBinning> = ArrayList<ActiveEnergyBurnedBinning>()

    override fun toString(): String =
        super.toString() + ", total_energy_burned =" + energy + ",binning =" + binning
}
