/*
 * Holds one raw step record and converts it into a StepData.
 */
package com.samsung.android.service.health.data.query

data class StepRaw(
    var startTime: Long = 0, var endTime: Long = 0, var updateTime: Long = 0, var count: Double = 0.0,
    var runStep: Double = 0.0, var offset: Long = 0
) {
    fun toStepData(): StepData {
        // updateTime and offset are dropped, and endTime is raised by 1.
        return StepData(startTime, endTime + 1, count, runStep)
    }
}
