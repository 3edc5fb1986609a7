/*
 * Holds one start time and distance pair that Gson reads from a JSON array in a blob.
 */
package com.samsung.android.service.health.base.data.hsp.dao

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One bin of a distance summary's binning blob. */
@Keep
class DistanceBinning {

    /**
     * Gson maps the JSON key start_time onto the field time.
     */
    @field:SerializedName("start_time")
    var time = 0L

    @field:SerializedName("distance")
    var distance = 0.0

    override fun toString(): String = "BinningData [start_time: " + time + ", distance: " + distance + "]"
}
