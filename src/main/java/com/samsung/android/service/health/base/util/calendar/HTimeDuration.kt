/*
 * Holds a duration split into hour, minute, second and millisecond parts plus a sign flag.
 */
package com.samsung.android.service.health.base.util.calendar

data class HTimeDuration(
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val millis: Int,
    val isNegative: Boolean
)
