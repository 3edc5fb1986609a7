/*
 * UTC counterparts of the day-boundary helpers. Each call creates a fresh UTC Calendar and passes
 * it to the Calendar extensions, so results do not depend on the device's time zone.
 */
package com.samsung.android.service.health.base.util.calendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HUtcTime {
    companion object {
        /**
         * One shared formatter, fixed to UTC and the US locale; getTimeAsText appends the raw
         * millis in parentheses.
         */
        @JvmField
        val sdf: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        @JvmStatic
        fun getTimeAsText(utcTime: Long): String {
            return "${sdf.format(Date(utcTime))}($utcTime)"
        }

        @JvmStatic
        fun createCalendar(): Calendar {
            return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        }

        @JvmStatic
        fun getEndOfDay(utcTime: Long): Long {
            return createCalendar().getEndOfDay(utcTime)
        }

        @JvmStatic
        fun getStartOfDay(utcTime: Long): Long {
            return createCalendar().getStartOfDay(utcTime)
        }

        /**
         * For example, a dayOffset of -1 gives 00:00:00.000 UTC on the day before the given time.
         */
        @JvmStatic
        fun moveDayAndStartOfDay(utcTime: Long, dayOffset: Int): Long {
            return createCalendar().moveDayAndStartOfDay(utcTime, dayOffset)
        }
    }
}
