package com.samsung.android.service.health.base.data.hsp.dao

import com.samsung.android.service.health.base.util.calendar.HUtcTime

/**
 * Columns that every summary and raw pedometer row shares; the processors' query helpers fill
 * them by column name.
 */
open class CommonDao {
    var datauuid: String = ""
    var deviceuuid: String = ""
    var packageName: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var timeOffset: Long = 0
    var createTime: Long = 0
    var updateTime: Long = 0

    override fun toString(): String =
        "datauuid = " + datauuid + ", deviceuuid = " + deviceuuid + ", pkg_name = " + packageName +
            ", start_time = " + HUtcTime.getTimeAsText(startTime) + ", end_time = " + HUtcTime.getTimeAsText(endTime) +
            ", time_offset = " + timeOffset + ", update_time = " + updateTime
}
