package com.samsung.android.service.health.base.data.hsp.dao

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One bin of an active energy summary's binning blob. */
@Keep
class ActiveEnergyBurnedBinning {

    @field:SerializedName("start_time")
    var time = 0L

    @field:SerializedName("energy")
    var energy = 0.0

    override fun toString(): String = "BinningData [start_time: " + time + ", energy: " + energy + "]"
}
