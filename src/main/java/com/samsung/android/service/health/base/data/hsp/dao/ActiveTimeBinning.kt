/*
 * Holds one active-time bin that Gson reads and writes through the field-level keys, so JSON
 * start_time fills binTime while JSON time fills time. Keys absent from the JSON leave their field
 * at 0, and toString formats only the start as time text.
 */
package com.samsung.android.service.health.base.data.hsp.dao

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey
import com.samsung.android.service.health.base.util.calendar.HUtcTime

@Keep
class ActiveTimeBinning {

    @field:FieldKey("start_time")
    var binTime = 0L

    @field:FieldKey("run_time")
    var runTime = 0L

    @field:FieldKey("time")
    var time = 0L

    @field:FieldKey("walk_time")
    var walkTime = 0L

    override fun toString(): String {
        return "BinningData [start_time = " + HUtcTime.getTimeAsText(binTime) +
            ", time = " + time +
            ", walkTime = " + walkTime +
            ", runTime = " + runTime + "]"
    }
}
