/*
 * Immutable pedometer sample that becomes a database row through toContentValues, and compares and
 * hashes by value over all five constructor fields.
 */
package com.samsung.android.service.health.base.data.hsp.dao

import android.content.ContentValues

/**
 *  RawPedometerValueDat
 *  @suppress
 */
class RawPedometerValue(
    val startTime: Long,
    val count: Int,
    val runStep: Int,
    val calories: Double,
    val distance: Double
) {

    fun toContentValues(): ContentValues {
        val startTime = startTime
        // For a startTime of 125000 the remainder is 5000, giving start_time 120000 and end_time
        // 179999, so each row covers one whole minute with an inclusive end.
        val minuteInMs = 60000L
        // Truncate the start time to the beginning of its minute
        val startTimeToMin = (startTime - startTime % minuteInMs)
        return ContentValues().apply {
            put("count", count)
            put("run_step", runStep)
            put("calorie", calories)
            put("distance", distance)
            put("start_time", startTimeToMin)
            put("end_time", (startTimeToMin + minuteInMs - 1L))
        }
    }

    /**
     * Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
     * matches the Double hash codes folded in by hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawPedometerValue) return false
        return startTime == other.startTime &&
            count == other.count &&
            runStep == other.runStep &&
            calories.compareTo(other.calories) == 0 &&
            distance.compareTo(other.distance) == 0
    }

    /**
     * Folds the same five fields that equals checks, so equal values hash alike.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + runStep.hashCode()
        result = 31 * result + calories.hashCode()
        result = 31 * result + distance.hashCode()
        return result
    }

    override fun toString(): String {
        return "RawPedometerValue(startTime=$startTime, " +
            "count=$count, runStep=$runStep, calories=$calories, distance=$distance)"
    }
}
