/*
 * Holds one interval's start, end and distance, as built by get3PAppDistanceDataList.
 */
package com.samsung.android.service.health.data.query

data class DistanceData(
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var distance: Double = 0.0
)
