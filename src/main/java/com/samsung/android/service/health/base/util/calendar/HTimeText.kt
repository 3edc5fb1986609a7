/*
 * Builds the text shown for an update time, choosing how much of the date to show from how close
 * the time is to now in the default time zone. getUpdateTimeText compares the time with the
 * current year, month and day, asks one of three pattern builders for a pattern, and formats with
 * the default locale. Each builder returns fixed patterns for the Korea, UK and US locales,
 * matched by exact Locale equality. Any other locale gets a skeleton adapted by Android's
 * getBestDateTimePattern. The device's 24-hour setting chooses between H and h with an AM/PM
 * marker.
 */
package com.samsung.android.service.health.base.util.calendar

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object HTimeText {

    @JvmStatic
    fun getUpdateTimeText(context: Context, time: Long): String {
        // Today's date is read before cal is moved to the given time.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        cal.timeInMillis = time
        // Follows the device's 24-hour clock setting, read through the application context.
        val is24HourFormat = DateFormat.is24HourFormat(context.applicationContext)
        val locale = Locale.getDefault()

        // Same day shows only the time, same year adds month and day, and any other year adds the
        // year too.
        val format = if (year == cal.get(Calendar.YEAR)) {
            if (month == cal.get(Calendar.MONTH) && day == cal.get(Calendar.DAY_OF_MONTH)) {
                getUpdateTimeFormat(locale, is24HourFormat)
            } else {
                getUpdateDateTimeFormat(locale, is24HourFormat)
            }
        } else {
            getUpdateYearTimeFormat(locale, is24HourFormat)
        }
        return SimpleDateFormat(format, locale).format(Date(time))
    }

    fun getUpdateDateTimeFormat(locale: Locale, is24HourFormat: Boolean): String {
        val pattern = "M/d h:mm a"
        return if (is24HourFormat) {
            // Locale equality needs both language and country to match, so a locale with the same
            // language but another or no country falls through to getBestDateTimePattern.
            if (locale == Locale.KOREA) {
                "M/d H:mm"
            } else if (locale == Locale.UK) {
                "dd/MM H:mm"
            } else if (locale == Locale.US) {
                "M/d H:mm"
            } else {
                // getBestDateTimePattern treats its argument as a skeleton and returns a pattern
                // ordered and punctuated for the locale.
                DateFormat.getBestDateTimePattern(locale, "M/d H:mm")
            }
        } else {
            if (locale == Locale.KOREA) {
                "M/d a h:mm"
            } else if (locale == Locale.UK) {
                "dd/MM h:mm a"
            } else if (locale == Locale.US) {
                pattern
            } else {
                DateFormat.getBestDateTimePattern(locale, pattern)
            }
        }
    }

    fun getUpdateTimeFormat(locale: Locale, is24HourFormat: Boolean): String {
        return if (is24HourFormat) {
            if (locale == Locale.KOREA) {
                "H:mm"
            } else if (locale == Locale.UK) {
                "H:mm"
            } else if (locale == Locale.US) {
                "H:mm"
            } else {
                DateFormat.getBestDateTimePattern(locale, "H:mm")
            }
        } else {
            if (locale == Locale.KOREA) {
                "a h:mm"
            } else if (locale == Locale.UK) {
                "h:mm a"
            } else if (locale == Locale.US) {
                "h:mm a"
            } else {
                DateFormat.getBestDateTimePattern(locale, "h:mm a")
            }
        }
    }

    fun getUpdateYearTimeFormat(locale: Locale, is24HourFormat: Boolean): String {
        val pattern = "yyyy/M/d h:mm a"
        return if (is24HourFormat) {
            if (locale == Locale.KOREA) {
                "yyyy/M/d H:mm"
            } else if (locale == Locale.UK) {
                "dd/MM/yyyy H:mm"
            } else if (locale == Locale.US) {
                "yyyy/M/d H:mm"
            } else {
                DateFormat.getBestDateTimePattern(locale, "yyyy/M/d H:mm")
            }
        } else {
            if (locale == Locale.KOREA) {
                "yyyy/M/d a h:mm"
            } else if (locale == Locale.UK) {
                "dd/MM/yyyy h:mm a"
            } else if (locale == Locale.US) {
                pattern
            } else {
                DateFormat.getBestDateTimePattern(locale, pattern)
            }
        }
    }
}
