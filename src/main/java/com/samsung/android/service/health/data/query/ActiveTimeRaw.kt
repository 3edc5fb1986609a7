/*
 * Raw active-time record with update time and offset, convertible to ActiveTimeData.
 */
package com.samsung.android.service.health.data.query

data class ActiveTimeRaw(var startTime: Long = 0,
                         var endTime: Long = 0,
                         var updateTime: Long = 0,
                         var activeTime: Long = 0,
                         var offset: Long = 0) {
    fun toActiveTimeData(): ActiveTimeData {
        // The end is moved one unit later, so endTime 999 becomes 1000; updateTime and offset are
        // dropped.
        return ActiveTimeData(startTime, endTime + 1, activeTime)
    }
}
