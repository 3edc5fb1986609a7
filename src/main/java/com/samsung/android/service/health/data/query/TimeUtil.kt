/*
 * Computes period boundaries for epoch-millisecond timestamps on a UTC calendar, and splits a time
 * range into consecutive [start, end) slots for a grouping unit. Local wall-clock time is
 * represented by adding the default zone's offset to an instant, as getStartOfToday does, so that
 * UTC boundaries line up with local ones. getDurationList is the entry point. It sizes slots with
 * getMillisInThisDuration, aligns the first boundary with getStartOfDuration or steps through
 * months with getEndOfDuration, and fills the rest with makeDurationList.
 */
package com.samsung.android.service.health.data.query

import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.util.calendar.getEndOfDay
import com.samsung.android.service.health.base.util.calendar.getEndOfMonth
import com.samsung.android.service.health.base.util.calendar.getStartOfDay
import com.samsung.android.service.health.base.util.calendar.getStartOfWeekLastDay
import java.time.Instant
import java.util.Calendar
import java.util.TimeZone

object TimeUtil {
    /**
     * Calendar arithmetic below runs in UTC. Only getZoneOffset consults the device's default
     * zone.
     */
    val zone: TimeZone = TimeZone.getTimeZone("UTC")

    fun getCalendarInstance(): Calendar {
        return Calendar.getInstance(zone)
    }

    /**
     * Offset of the default zone from UTC at that instant, in milliseconds, including any
     * daylight-saving shift then in force.
     */
    fun getZoneOffset(time: Long): Long {
        return TimeZone.getDefault().getOffset(time).toLong()
    }

    fun getCurrentOffset(): Long {
        return getZoneOffset(Instant.now().toEpochMilli())
    }

    fun getEndOfDay(time: Long): Long {
        return Calendar.getInstance(zone).getEndOfDay(time)
    }

    fun getStartOfDay(time: Long): Long {
        return Calendar.getInstance(zone).getStartOfDay(time)
    }

    fun getStartOfToday(isLocalDateTime: Boolean): Long {
        // Shifting now by the current offset before flooring to a UTC day gives the start of the
        // local day in local-time millis. Without the shift, the day would roll over at UTC
        // midnight.
        return getStartOfDay(Instant.now().toEpochMilli().let { now ->
            if(isLocalDateTime) now + getCurrentOffset() else now
        })
    }

    fun getStartOfWeek(time: Long): Long {
        return Calendar.getInstance(zone).run {
            // firstDayOfWeek comes from the default locale, so the week start differs between
            // locales.
            timeInMillis = time
            set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            timeInMillis
        }
    }

    fun getStartOfMonth(time: Long): Long {
        return Calendar.getInstance(zone).run {
            timeInMillis = time
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            timeInMillis
        }
    }

    fun getEndOfWeek(time: Long): Long {
        return Calendar.getInstance(zone).let { calendar ->
            val endOfWeek = calendar.getStartOfWeekLastDay(time)
            calendar.getEndOfDay(endOfWeek)
        }
    }

    fun getEndOfMonth(time: Long): Long {
        return Calendar.getInstance(zone).getEndOfMonth(time)
    }

    /**
     * Minutes and hours are floored with plain modulo arithmetic, while day, week and month go
     * through the UTC calendar.
     */
    fun getStartOfDuration(time: Long, timeGroup: TimeGroupUnit): Long {
        return when(timeGroup) {
            TimeGroupUnit.MINUTELY -> getStartOfMinute(time)
            TimeGroupUnit.HOURLY -> getStartOfHour(time)
            TimeGroupUnit.DAILY -> getStartOfDay(time)
            TimeGroupUnit.WEEKLY -> getStartOfWeek(time)
            TimeGroupUnit.MONTHLY -> getStartOfMonth(time)
        }
    }

    fun getEndOfDuration(time: Long,  timeGroup: TimeGroupUnit, multiplier: Int): Long {
        return (1..multiplier).let { range ->
            var returnValue = time
            // Each pass moves to one past the end of the period holding returnValue. MINUTELY and
            // HOURLY fall into the day branch.
            for (i in range)
                returnValue = if (timeGroup == TimeGroupUnit.WEEKLY) getEndOfWeek(returnValue) + 1
                    else if (timeGroup == TimeGroupUnit.MONTHLY) getEndOfMonth(returnValue) + 1
                    else getEndOfDay(returnValue) + 1
            // Returns one millisecond before the boundary reached after multiplier periods. With
            // multiplier 0 the loop is skipped and the result is time - 1.
            returnValue - 1
        }
    }

    fun getStartOfHour(time: Long): Long {
        // Floors to a whole hour since the epoch: 5,400,000 gives 3,600,000.
        return time - (time % (1000 * 3600))
    }

    fun getStartOfMinute(time: Long): Long {
        // Floors to a whole minute: 90,000 gives 60,000.
        return time - (time % (1000 * 60))
    }

    fun getMillisInThisDuration(timeGroup: TimeGroupUnit, multiplier: Int): Long {
        // Example: HOURLY with multiplier 2 gives 7,200,000. getDurationList never passes MONTHLY
        // here, because months are handled by their own loop.
        return when(timeGroup) {
            TimeGroupUnit.MINUTELY -> 1L * 60 * 1000 * multiplier
            TimeGroupUnit.HOURLY -> 1L * 60 * 60 * 1000 * multiplier
            TimeGroupUnit.DAILY -> 1L * 24* 60 * 60 * 1000 * multiplier
            TimeGroupUnit.WEEKLY -> 7L * 24* 60 * 60 * 1000 * multiplier
            else -> 1000L * multiplier
        }
    }

    fun getDurationList(
        sTime: Long,
        eTime: Long,
        timeGroup: TimeGroupUnit?,
        isLocalDateTime: Boolean,
        multiplier: Int
    ): List<Pair<Long, Long>> {
        return mutableListOf<Pair<Long, Long>>().apply {
            // A null unit yields an empty list.
            if (timeGroup == null) return@apply
            if (isLocalDateTime) {
                when (timeGroup) {
                    TimeGroupUnit.MINUTELY,
                    TimeGroupUnit.HOURLY,
                    TimeGroupUnit.DAILY,
                    TimeGroupUnit.WEEKLY -> {
                        // The first slot runs from sTime to the period start containing sTime +
                        // gap, so later slots fall on boundaries. For HOURLY, multiplier 1, sTime
                        // 10:30 and eTime 13:00: 11:30 floors to 11:00, giving (10:30, 11:00),
                        // (11:00, 12:00) and (12:00, 13:00).
                        getMillisInThisDuration(timeGroup, multiplier).let { gap ->
                            (sTime + gap).let {
                                getStartOfDuration(it, timeGroup)
                            }.let {
                                // When the boundary is clipped to eTime, makeDurationList gets
                                // equal bounds and adds nothing.
                                if (it > eTime) eTime else it
                            }.run {
                                add(Pair(sTime, this))
                                addAll(makeDurationList(eTime, this, gap))
                            }
                        }
                    }
                    TimeGroupUnit.MONTHLY -> {
                        // Months vary in length, so each slot ends where getEndOfDuration lands
                        // after multiplier months, and the last slot is clipped to eTime. If sTime
                        // >= eTime the list stays empty.
                        var start = sTime
                        while (start < eTime) {
                            val end = getEndOfDuration(start, TimeGroupUnit.MONTHLY, multiplier) + 1
                            if (end > eTime)
                                add(Pair(start, eTime))
                            else
                                add(Pair(start, end))
                            start = end
                        }
                    }
                }
            } else {
                // Here slots are fixed-size and start at sTime without alignment. WEEKLY and
                // MONTHLY give an empty list.
                when (timeGroup) {
                    TimeGroupUnit.MINUTELY,
                    TimeGroupUnit.HOURLY,
                    TimeGroupUnit.DAILY -> addAll(makeDurationList(eTime, sTime, getMillisInThisDuration(timeGroup, multiplier)))
                    else -> {}
                }
            }
        }
    }

    // Splits [sTime, eTime) into step-sized slots; a shorter last slot ends at eTime.
    fun makeDurationList(eTime: Long, sTime: Long, step: Long): List<Pair<Long, Long>> {
        return mutableListOf<Pair<Long, Long>>().apply {
            (eTime - (eTime - sTime) % step).let { endTime ->
                (sTime until endTime step step).forEach {
                    add(Pair(it, it + step))
                }
                if (endTime < eTime) add(Pair(endTime, eTime))
            }
        }
    }
}
