/*
 * Calendar extensions that move a mutable Calendar to a day, week-end or month-end boundary and
 * read back epoch milliseconds. Each time-taking helper first sets the receiver's time, then
 * chains a move function with getStartOfDay or getEndOfDay. The receiver is left changed after
 * each call, and every result depends on the receiver's time zone.
 */
package com.samsung.android.service.health.base.util.calendar

import java.util.Calendar

/**
 * weekFirstDay defaults to the receiver's own first day of week; the result is midnight on the
 * week's last day at or after the given time.
 */
fun Calendar.getStartOfWeekLastDay(timeInMillis: Long, weekFirstDay: Int = firstDayOfWeek): Long {
    this.timeInMillis = timeInMillis
    return moveToWeekLastDay(weekFirstDay).getStartOfDay()
}

fun Calendar.getEndOfMonth(timeInMillis: Long): Long {
    this.timeInMillis = timeInMillis
    return moveToMonthLastDay().getEndOfDay()
}

fun Calendar.moveDayAndStartOfDay(timeInMillis: Long, dayOffset: Int): Long {
    this.timeInMillis = timeInMillis
    add(Calendar.DATE, dayOffset)
    return getStartOfDay()
}

fun Calendar.getStartOfDay(timeInMillis: Long): Long {
    this.timeInMillis = timeInMillis
    return getStartOfDay()
}

fun Calendar.getEndOfDay(timeInMillis: Long): Long {
    this.timeInMillis = timeInMillis
    return getEndOfDay()
}

/**
 * Compares calendar dates in the receiver's time zone, and leaves the receiver set to time2.
 */
fun Calendar.isSameDay(time1: Long, time2: Long): Boolean {
    timeInMillis = time1
    val year1 = get(Calendar.YEAR)
    val month1 = get(Calendar.MONTH)
    val day1 = get(Calendar.DAY_OF_MONTH)

    timeInMillis = time2
    val year2 = get(Calendar.YEAR)
    val month2 = get(Calendar.MONTH)
    val day2 = get(Calendar.DAY_OF_MONTH)

    return year1 == year2 && month1 == month2 && day1 == day2
}

fun Calendar.moveToWeekLastDay(weekFirstDay: Int): Calendar {
    var firstDay = weekFirstDay
    // An out-of-range first day falls back to the default calendar's first day of week
    if (firstDay < Calendar.SUNDAY || firstDay > Calendar.SATURDAY) {
        firstDay = Calendar.getInstance().firstDayOfWeek
    }

    // The last day is the weekday just before the first day, with Sunday wrapping to Saturday; for
    // example, a first day of MONDAY(2) gives SUNDAY(1).
    val lastDay = if (firstDay == Calendar.SUNDAY) Calendar.SATURDAY else firstDay - 1
    // Moves forward only, at most six days, and stays put if the calendar is already on the last
    // day.
    while (get(Calendar.DAY_OF_WEEK) != lastDay) {
        add(Calendar.DATE, 1)
    }
    return this
}

fun Calendar.moveToMonthLastDay(): Calendar {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    return this
}

fun Calendar.getStartOfDay(): Long {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)

    return timeInMillis
}

/**
 * Sets the last millisecond of the day, 23:59:59.999, keeping the date unchanged.
 */
fun Calendar.getEndOfDay(): Long {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)

    return timeInMillis
}
