/*
 * Extends CommonDao with a distance total and a DistanceBinning list, and toString appends both
 * after the inherited text.
 */
package com.samsung.android.service.health.base.data.hsp.dao

/**
 *  DistanceSummaryDao
 *  @suppress
 */
class DistanceSummary : CommonDao() {
    var distance: Double = 0.0

    var binning: ArrayList<DistanceBinning> = ArrayList<DistanceBinning>()

    override fun toString(): String {
        return super.toString() + ",distance =" + distance + ",binning =" + binning
    }
}
