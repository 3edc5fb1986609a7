/*
 * Holds a mutable energy total with timing, offset and binning bytes, which are empty by default.
 */
package com.samsung.android.service.health.data.query

data class EnergySummary(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var updateTime: Long = 0,
    var offset: Long = 0,
    var energy: Double = 0.0,
    var binning: ByteArray = byteArrayOf(),
)
