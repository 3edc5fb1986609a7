/*
 * Helpers for times in the default time zone: a log string that pairs a formatted date with the
 * raw millis, and a check for whether a time falls on today.
 */
package com.samsung.android.service.health.base.util.calendar

import java.text.SimpleDateFormat
import java.util.Calendar

class HLocalTime {

    companion object {
        @JvmStatic
        fun toStringForLog(localTime: Long): String {
            // SimpleDateFormat here uses the default locale, so the weekday name follows it.
            return "${SimpleDateFormat("yyyy-MM-dd(EEE) HH:mm:ss.SSS").format(localTime)} ($localTime)"
        }

        @JvmStatic
        fun createCalendar(): Calendar {
            return Calendar.getInstance()
        }

        @JvmStatic
        fun isToday(localTime: Long): Boolean {
            return createCalendar().isSameDay(System.currentTimeMillis(), localTime)
        }
    }
}
