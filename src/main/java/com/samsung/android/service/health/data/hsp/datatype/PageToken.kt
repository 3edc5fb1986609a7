/*
 * Carries query paging state as a data class that Gson maps by the annotated JSON keys, so
 * version, deviceId and pkg travel as tokenVersion, sourceDeviceId and sourceApplicationId.
 */
package com.samsung.android.service.health.data.hsp.datatype

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey

/**
 * Keep stops code shrinking from removing or renaming the class, since Gson reaches its fields by
 * reflection.
 */
@Keep
internal data class PageToken(
    @FieldKey("tokenVersion")
    var version: Int = 0,
    @FieldKey("type")
    var type: String = "",
    @FieldKey("pageStartTime")
    var pageStartTime: Long = 0,
    @FieldKey("pageEndTime")
    var pageEndTime: Long = 0,
    @FieldKey("isLocalDateTime")
    var isLocalDateTime: Boolean = false,
    @FieldKey("sourceDeviceId")
    var deviceId: String = "",
    @FieldKey("sourceApplicationId")
    var pkg: String = "",
    @FieldKey("pageSize")
    var pageSize: Int = 0,
    @FieldKey("skipCount")
    var skipCount: Int = 0,
    @FieldKey("ordering")
    var ordering: Int = 0,
    @FieldKey("isSeriesIncluded")
    var isSeriesIncluded: Boolean = false,
    @FieldKey("isSampleIncluded")
    var isSampleIncluded: Boolean = false
)
