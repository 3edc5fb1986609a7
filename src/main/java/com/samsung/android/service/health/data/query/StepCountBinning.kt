/*
 * One step-count bin whose fields Gson fills from run_step, count and start_time, keeping zero
 * when a key is absent.
 */
package com.samsung.android.service.health.data.query

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey
import com.samsung.android.service.health.base.util.calendar.HUtcTime

@Keep
class StepCountBinning {

    @FieldKey("run_step")
    var runStep: Double = 0.0

    @FieldKey("count")
    var stepCount: Double = 0.0

    @FieldKey("start_time")
    var time: Long = 0

    /**
     * Prints time through HUtcTime.getTimeAsText rather than as the raw number.
     */
    override fun toString(): String {

        return ("BinningData [start_time: " + HUtcTime.getTimeAsText(
            time
        ) + ", stepCount: " + stepCount + ",  runStep: " + runStep)
    }
}
