/*
 * Step summary record. The generated equals and hashCode compare binning by array reference, not
 * by its contents.
 */
package com.samsung.android.service.health.data.query

data class StepSummary(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var updateTime: Long = 0,
    var offset: Long = 0,
    var count: Double = 0.0,
    var runStep: Double = 0.0,
    var binning: ByteArray = byteArrayOf()
)
