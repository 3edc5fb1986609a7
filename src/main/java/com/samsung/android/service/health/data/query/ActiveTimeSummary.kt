/*
 * Active-time summary for one span, carrying its binning bytes alongside the totals.
 */
package com.samsung.android.service.health.data.query

data class ActiveTimeSummary(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var updateTime: Long = 0,
    var offset: Long = 0,
    var activeTime: Long = 0,
    var binning: ByteArray = byteArrayOf()
)
