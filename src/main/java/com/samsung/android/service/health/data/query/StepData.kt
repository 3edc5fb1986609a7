/*
 * Mutable record of a step count and run steps over one time span.
 */
package com.samsung.android.service.health.data.query

data class StepData(var startTime: Long = 0, var endTime: Long = 0, var count: Double = 0.0, var runStep: Double = 0.0)
