/*
 * Holds one step-count bin filled by Gson, where JSON count maps to stepCount and start_time maps
 * to time. Absent keys leave a field at 0, and toString prints the start as time text.
 */
package com.samsung.android.service.health.base.data.hsp.dao

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey
import com.samsung.android.service.health.base.util.calendar.HUtcTime

@Keep
class StepCountBinning {

    @field:FieldKey("run_step")
    var runStep = 0L

    @field:FieldKey("count")
    var stepCount = 0L

    @field:FieldKey("start_time")
    var time = 0L

    override fun toString(): String {
        return "BinningData [start_time: " + HUtcTime.getTimeAsText(time) +
            ", stepCount: " + stepCount +
            ",  runStep: " + runStep + "]"
    }
}
