/*
 * Extends CommonDao with active, run and walk times, all starting at zero, and a list of
 * ActiveTimeBinning entries that starts empty.
 */
package com.samsung.android.service.health.base.data.hsp.dao

/**
 *  ActiveTimeSummaryDao
 *  @suppress
 */
class ActiveTimeSummary : CommonDao() {
    var activeTime: Long = 0

    var runTime: Long = 0

    var walkTime: Long = 0

    var binning: ArrayList<ActiveTimeBinning> = ArrayList<ActiveTimeBinning>()

    override fun toString(): String = (super.toString() + ", activeTime = " + activeTime
        + ", binning = " + binning)
}
