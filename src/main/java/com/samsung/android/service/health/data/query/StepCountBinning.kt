package com.samsung.android.service.health.data.query

import androidx.annotation.Keep
import unnamed.FieldKey
import unnamed.TimeFormat

@Keep
class StepCountBinning {

    @FieldKey("run_step")
    var runStep: Double = 0.0

    @FieldKey("count")
    var stepCount: Double = 0.0

    @FieldKey("start_time")
    var time: Long = 0

    override fun toString(): String {

        return ("BinningData [start_time: " + TimeFormat.format(
            time
        ) + ", stepCount: " + stepCount + ",  runStep: " + runStep)
    }
}
