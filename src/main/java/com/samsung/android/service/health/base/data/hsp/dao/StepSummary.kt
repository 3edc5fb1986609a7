/*
 * Extends CommonDao with step and run counts that start at zero and a StepCountBinning list, and
 * toString appends all three after the inherited text.
 */
package com.samsung.android.service.health.base.data.hsp.dao

/**
 *  StepCountSummaryDat
 *  @suppress
 */
class StepSummary : CommonDao() {
    var stepCount: Long = 0

    var runCount: Long = 0

    var binningData: ArrayList<StepCountBinning> = ArrayList<StepCountBinning>()

    override fun toString(): String {
        return super.toString() + ", Step Count = " + stepCount + ",  Run Count = " + runCount + ",  Binning Data = " + binningData
    }
}
