/*
 * Holds a mutable distance record that can be converted to the DistanceData form.
 */
package com.samsung.android.service.health.data.query

data class DistanceRaw(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var updateTime: Long = 0,
    var distance: Double = 0.0,
    var offset: Long = 0,
) {
    fun toDistanceData() : DistanceData {
        // Drops updateTime and offset, and sets the end one past endTime, so 999 becomes 1000.
        return DistanceData(startTime, endTime + 1, distance)
    }
}
