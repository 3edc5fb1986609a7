/*
 * Builds Android Bundles that carry SQL-style query parts from health data request specs: a
 * selection string with ? placeholders, the matching selection_args, and, for some requests,
 * projection, limit, ordering and "group by". Each builder gathers conditions into a list that is
 * joined with " AND ", and adds each argument in the same order as its placeholder so the two stay
 * aligned. Time bounds come from getQueryTimeRange, which turns Instant or LocalDateTime bounds
 * into epoch millis plus a flag. That flag then selects the local-time column in time conditions
 * and the zoned form of grouping expressions. Grouping helpers emit SQL that numbers time buckets
 * relative to the range start.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.os.Bundle
import com.google.android.libraries.healthdata.data.CountAggregationSpec
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.data.TimeSpec
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.data.query.QueryUtil
import com.samsung.android.service.health.data.query.TimeUtil
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

/**
 * Holds only companion functions with no shared state; every selection list and argument list is
 * created fresh inside each call or passed in by the caller.
 */
class QueryBuilderUtil {
    companion object {
        /**
         * Builds a count query by delegating all filtering to makeSelectionListAndSelectionArgs.
         * The COUNT column is appended to the projection list that is passed in, so a caller's
         * list is changed in place. Omitting projection gives a single-column projection.
         */
        fun makeBundleForCountAggregationSpecsRequest(
                localDeviceId: String,
                countAggregationSpec: CountAggregationSpec,
                startTime: Long,
                endTime: Long,
                projection: ArrayList<String> = arrayListOf(),
                @Suppress("DeferredIsResult") isLocalDateTime: Boolean = false): Bundle {
            val customArgsBundle = Bundle()
            val selectionList: ArrayList<String> = arrayListOf()
            val selectionArgs: ArrayList<String> = arrayListOf()
            val deviceId = countAggregationSpec.dataOrigin.deviceId
            val pkg = countAggregationSpec.dataOrigin.applicationId

            makeSelectionListAndSelectionArgs(selectionList, selectionArgs, deviceId, pkg,
                    startTime, endTime, localDeviceId,isLocalDateTime)

            // Joining with AND only works because conditions and their arguments were appended
            // pairwise; the time condition appended last adds no argument.
            val selection = selectionList.joinToString(" AND ")
            projection.add("${AggregateFunction.COUNT}(start_time)")
            customArgsBundle.putStringArray("projection", projection.toTypedArray())
            customArgsBundle.putString("selection", selection)
            customArgsBundle.putStringArray("selection_args", selectionArgs.toTypedArray())

            return customArgsBundle
        }

        fun makeBundleForCumulativeAggregationSpecsRequest(
                localDeviceId: String,
                cumulativeAggregationSpec: CumulativeAggregationSpec,
                startTime: Long,
                endTime: Long,
                @Suppress("DeferredIsResult") isLocalDateTime: Boolean): Bundle {
            val customArgsBundle = Bundle()
            return customArgsBundle
        }

        /**
         * Appends conditions to the caller's lists in a fixed order: the "All Devices" row
         * exclusion, then package, then device, then time. Arguments are added only for the ?
         * conditions, so the list order matches the placeholder order.
         */
        fun makeSelectionListAndSelectionArgs(
                selectionList: ArrayList<String>,
                selectionArgs: ArrayList<String>,
                deviceID: String,
                pkg: String,
                startTime: Long,
                endTime: Long,
                localDeviceId: String,
                @Suppress("DeferredIsResult") isLocalDateTime: Boolean
        ) {
            selectionList.add("deviceuuid != ?")
            selectionArgs.add("All Devices")
            // The time condition is computed first but appended last. No selection argument is
            // added for it, so its values must already be inside the string.
            val timeSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime,
                    endTime,isLocalDateTime)

            // "_all_applications" adds no package filter. "_platform" maps to the health service's
            // own package name. Any other value is used as the package name itself.
            when (pkg) {
                "_all_applications" -> { }
                "_platform" -> {
                    selectionList.add("pkg_name = ?")
                    selectionArgs.add("com.samsung.android.service.health")
                }
                else -> {
                    selectionList.add("pkg_name = ?")
                    selectionArgs.add(pkg)
                }
            }

            // A specific device id adds deviceuuid = ? next to the earlier deviceuuid != ?
            // exclusion; "_local_device" resolves to the localDeviceId argument.
            when (deviceID) {
                "_all_devices" -> { }
                "_local_device" -> {
                    selectionList.add("deviceuuid = ?")
                    selectionArgs.add(localDeviceId)
                }
                else -> {
                    selectionList.add("deviceuuid = ?")
                    selectionArgs.add(deviceID)
                }
            }

            selectionList.add(timeSelection)
        }

        /**
         * Deletes are limited to the caller's own package. The third value from getQueryTimeRange
         * is true only when LocalDateTime bounds were given, and it is passed on as
         * isLocalDateTime. For range 1000 to 2000 this yields "pkg_name = ? AND <col> >= 1000 AND
         * <col> < 2000", where col comes from QueryUtil.makeTimeCol.
         */
        fun makeBundleForDeleteRangeRequest(
                caller: String,
                request: DeleteDataRangeRequest
        ) : Bundle {
            val customArgsBundle = Bundle()
            val selectionList: ArrayList<String> = arrayListOf()
            val selectionArgs: ArrayList<String> = arrayListOf()

            val timeRange = getQueryTimeRange(request.timeSpec)
            val startTime = timeRange.first
            val endTime = timeRange.second
            val isTimeMode = timeRange.third
            selectionList.add("pkg_name = ?")
            selectionArgs.add(caller)

            val timeSelection = makeTimeSelection(startTime, endTime,false,isTimeMode)
            selectionList.add(timeSelection)

            val selection = selectionList.joinToString(" AND ")

            customArgsBundle.putString("selection", selection)
            customArgsBundle.putStringArray("selection_args", selectionArgs.toTypedArray())

            return customArgsBundle
        }

        /**
         * Restricts deletion to rows of the caller's package whose datauuid is one of the ids
         * listed for publicType.
         */
        fun makeBundleForDeleteRequest(
                caller: String,
                request: DeleteDataRequest,
                publicType: DataType
        ) : Bundle {
            val selectionList: ArrayList<String> = arrayListOf()
            val selectionArgs: ArrayList<String> = arrayListOf()

            selectionList.add("pkg_name = ?")
            selectionArgs.add(caller)

            // The uuid group comes after the package condition, so its arguments follow the caller
            // argument in selectionArgs.
            updateSelectionWithUuidList(request, publicType, selectionList, selectionArgs)

            val selection = selectionList.joinToString(" AND ")

            val customArgsBundle = Bundle()
            customArgsBundle.putString("selection", selection)
            customArgsBundle.putStringArray("selection_args", selectionArgs.toTypedArray())

            return customArgsBundle
        }

        /**
         * Only entries whose key equals publicType are kept, which is at most one because map keys
         * are unique. For three uuids the result is "(datauuid = ? OR datauuid = ? OR datauuid =
         * ?)", and for one uuid it is "(datauuid = ?)".
         */
        fun updateSelectionWithUuidList(
                request: DeleteDataRequest,
                publicType: DataType,
                selectionList: ArrayList<String>,
                selectionArgs: ArrayList<String>
        ): Unit {
            val queryStr: ArrayList<String> = arrayListOf()
            val uuidMap = request.uidsMap.filter {it.key == publicType}
            uuidMap.map {
                // count tracks the position within the list, so the opening parenthesis goes on
                // the first item and the closing one on the last.
                val size: Int = it.value.size
                val last: Int = size - 1
                var count = 0
                // Wraps the uuid conditions of the type in one parenthesised OR group
                it.value.forEach { uuid ->
                    if (size == 1) {
                        queryStr.add("(datauuid = ?)")
                    } else if (count == 0) {
                        queryStr.add("(datauuid = ?")
                    } else if (count == last) {
                        queryStr.add("datauuid = ?)")
                    } else {
                        queryStr.add("datauuid = ?")
                    }
                    selectionArgs.add(uuid)
                    count += 1
                }

            }
            // The parentheses matter once the caller joins with AND. AND binds tighter than OR, so
            // without them the package condition would only constrain the first uuid.
            selectionList.add(queryStr.joinToString(" OR "))
        }

        /**
         * Selects a single row by its datauuid; no projection, limit or ordering is set.
         */
        fun makeBundleForDataUUID(
                dataUUID: String
        ): Bundle {
            val selectionArgs = arrayOf(dataUUID)
            val customArgsBundle = Bundle()

            customArgsBundle.putString("selection","datauuid = ?")
            customArgsBundle.putStringArray("selection_args", selectionArgs)

            return customArgsBundle
        }

        /**
         * In zoned mode each group reports the smallest start_time + time_offset, which is local
         * wall-clock time, as its start_time. Otherwise it reports the raw minimum start_time.
         * makeBundleForCountAggregationSpecsRequest then appends the count column after this one.
         */
        fun makeBundleForTimeGroupCountAggregationSpecsRequest(
                localDeviceId: String,
                countAggregationSpec: CountAggregationSpec,
                timeGroupSpec: TimeGroupSpec
        ) : Bundle {
            val timeRange = getQueryTimeRange(timeGroupSpec)
            val startTime = timeRange.first
            val endTime = timeRange.second
            val isLocalDateTime = timeRange.third

            val projection = arrayListOf<String>()

            if (isLocalDateTime) {
                projection.add("${AggregateFunction.MIN}(start_time + time_offset) AS start_time")
            } else {
                projection.add("${AggregateFunction.MIN}(start_time) AS start_time")
            }

            val bundle = makeBundleForCountAggregationSpecsRequest(
                    localDeviceId,
                    countAggregationSpec,
                    startTime,
                    endTime,
                    projection,
                    isLocalDateTime)

            // The grouping expression is chosen by the same flag that picked the projection, so
            // the buckets and their reported start use the same time base.
            bundle.putString("group by", if(isLocalDateTime)
                getGroupByForZoned(startTime, timeGroupSpec)
                else getGroupByForStandard(startTime, timeGroupSpec))
            return bundle
        }

        /**
         * The bucket index is the local start time minus a base derived from startTime, divided by
         * the unit length times durationMultiplier. With zonedDuration 2 and multiplier 3 the
         * width is 10,800,000 ms, so a row 7 hours past the base falls in bucket 25,200,000 /
         * 10,800,000 = 2 under SQLite integer division.
         */
        fun getGroupByForZoned(
            startTime: Long, timeGroupSpec: TimeGroupSpec
        ): String {
            val durationMultiplier = timeGroupSpec.durationMultiplier
            // Zoned durations: 1 minute, 2 hour, 3 day, 4 week, 5 month
            val groupBy = when(timeGroupSpec.zonedDuration) {
                1 -> "(start_time + time_offset" +
                        " - ${TimeUtil.getStartOfMinute(startTime)})/ (60000 * $durationMultiplier)"
                2 -> "(start_time + time_offset" +
                        " - ${TimeUtil.getStartOfHour(startTime)})/ (3600000 * $durationMultiplier)"
                3 -> "(start_time + time_offset" +
                        " - ${TimeUtil.getStartOfDay(startTime)})/ (86400000 * $durationMultiplier)"
                4 -> "(start_time + time_offset" +
                        " - ${TimeUtil.getStartOfWeek(startTime)})/ (604800000 * $durationMultiplier)"
                // Months vary in length, so the bucket is a month count: month + (year −
                // startYear) × 12 − startMonth. Calendar.MONTH is zero-based, hence +1 to match
                // strftime's 1 to 12. Start month 11 and a row in month 2 of the next year give 2
                // + 12 − 11 = 3; with multiplier 2 that becomes 1.
                5 -> {
                    val startCalendar = TimeUtil.getCalendarInstance()
                    startCalendar.timeInMillis = startTime
                    val startYear = startCalendar.get(Calendar.YEAR)
                    val startMonth = startCalendar.get(Calendar.MONTH) + 1

                    "((strftime('%m', " +
                        "strftime('%s', (start_time + time_offset) / 1000, 'unixepoch')," +
                        "'unixepoch') + " +
                        "((strftime('%Y', " +
                        "strftime('%s', (start_time + time_offset) / 1000, 'unixepoch')," +
                        " 'unixepoch') - $startYear)" +
                        " * 12)) - $startMonth) / $durationMultiplier"
                }
                else -> "null"
            }
            return groupBy
        }

        /**
         * Buckets are measured from the raw startTime with no time_offset, so they are
         * fixed-length UTC spans. Only codes 2, 3 and 4 produce an expression, and any other code
         * produces the SQL literal null.
         */
        fun getGroupByForStandard(
            startTime: Long, timeGroupSpec: TimeGroupSpec
        ): String {
            val durationMultiplier = timeGroupSpec.durationMultiplier
            // Standard durations: 2 minute, 3 hour, 4 day
            val groupBy = when(timeGroupSpec.standardDuration) {
                2 -> "(start_time - $startTime)" +
                        "/ (60000 * $durationMultiplier)"
                3 -> "(start_time - $startTime)" +
                        "/ (3600000 * $durationMultiplier)"
                4 -> "(start_time - $startTime)" +
                        "/ (86400000 * $durationMultiplier)"
                else -> "null"
            }

            return groupBy
        }

        /**
         * A nonzero zonedDuration takes precedence over standardDuration. The two use different
         * codes for the same unit: minute is 1 in zoned mode but 2 in standard mode. Unknown codes
         * give null.
         */
        fun getTimeGroup(timeGroupSpec: TimeGroupSpec): TimeGroupUnit? =
            if (timeGroupSpec.zonedDuration != 0) {
                when (timeGroupSpec.zonedDuration) {
                    1 -> TimeGroupUnit.MINUTELY
                    2 -> TimeGroupUnit.HOURLY
                    3 -> TimeGroupUnit.DAILY
                    4 -> TimeGroupUnit.WEEKLY
                    5 -> TimeGroupUnit.MONTHLY
                    else -> null
                }

            } else {
                when(timeGroupSpec.standardDuration) {
                    2 -> TimeGroupUnit.MINUTELY
                    3 -> TimeGroupUnit.HOURLY
                    4 -> TimeGroupUnit.DAILY
                    else -> null
                }
            }

        /**
         * Zoned mode with no LocalDateTime bounds shifts the Instant bounds by the zone's offset.
         * Local bounds are used if either one is set, and the missing one then defaults to epoch
         * or now.
         */
        fun getQueryTimeRange(timeGroupSpec: TimeGroupSpec): Triple<Long, Long, Boolean> {
            val isTimeMode = timeGroupSpec.zonedDuration != 0

            val startTime: Long
            val endTime: Long

            if (isTimeMode) {
                if (timeGroupSpec.startLocalDateTime == null &&
                        timeGroupSpec.endLocalDateTime == null) {
                    startTime = getStartTime(timeGroupSpec.startTime, timeGroupSpec.zoneId)
                    endTime = getEndTime(timeGroupSpec.endTime, timeGroupSpec.zoneId)
                } else {
                    startTime = getStartTime(timeGroupSpec.startLocalDateTime)
                    endTime = getEndTime(timeGroupSpec.endLocalDateTime)
                }
            } else {
                startTime = getStartTime(timeGroupSpec.startTime)
                endTime = getEndTime(timeGroupSpec.endTime)
            }

            return Triple(startTime, endTime, isTimeMode)
        }

        /**
         * The returned flag is true only when at least one LocalDateTime bound is set.
         */
        fun getQueryTimeRange(timeSpec: TimeSpec): Triple<Long, Long, Boolean> {
            val startTime: Long
            val endTime: Long
            val isTimeMode: Boolean

            if (timeSpec.startLocalDateTime == null &&
                    timeSpec.endLocalDateTime == null) {
                startTime = getStartTime(timeSpec.startTime)
                endTime = getEndTime(timeSpec.endTime)
                isTimeMode = false
            } else {
                startTime = getStartTime(timeSpec.startLocalDateTime)
                endTime = getEndTime(timeSpec.endLocalDateTime)
                isTimeMode = true
            }

            return Triple(startTime, endTime, isTimeMode)
        }

        /**
         * A null start gives 0, so an open start covers everything from the epoch. With a zone,
         * the offset at that instant, including daylight saving, is added; at UTC+9 that adds
         * 32,400,000 ms.
         */
        fun getStartTime(time: Instant?, zoneId: ZoneId? = null): Long {
            return time?.let {
                val offset = if (zoneId != null) TimeZone.getTimeZone(zoneId).getOffset(it.toEpochMilli()) else 0
                it.toEpochMilli() + offset }
                    ?: Instant.EPOCH.toEpochMilli()
        }

        /**
         * A null end becomes the current time, read on every call, so an open range ends at the
         * moment the query is built.
         */
        fun getEndTime(time: Instant?, zoneId: ZoneId? = null): Long {
            val epochMilli = (time ?: Instant.now()).toEpochMilli()
            return epochMilli +
                    if (zoneId != null) TimeZone.getTimeZone(zoneId).getOffset(epochMilli) else 0
        }

        /**
         * The local date-time is read in the system default zone, and then TimeUtil.getZoneOffset
         * for the resulting millis is added. A null start gives 0.
         */
        fun getStartTime(time: LocalDateTime?): Long {
            return time?.
                    atZone(ZoneId.systemDefault())?.
                    toInstant()?.
                    toEpochMilli()?.
                    run { plus(TimeUtil.getZoneOffset(this)) }
                ?: Instant.EPOCH.toEpochMilli()
        }

        /**
         * A null end becomes now, and the same TimeUtil.getZoneOffset shift is applied to it.
         */
        fun getEndTime(time: LocalDateTime?): Long {
            val instant = time?.
                    atZone(ZoneId.systemDefault())?.
                    toInstant()
                    ?: Instant.now()

            return instant.toEpochMilli().
                    run { plus(TimeUtil.getZoneOffset(this)) }
        }

        /**
         * A positive limit is passed as text, while zero or negative means no limit. Unlike the
         * count path, this path has no "All Devices" exclusion, and a null data origin leaves the
         * package and device unfiltered.
         */
        fun makeBundleForSampleReadSpec(localDeviceId: String,
                                        sampleReadSpec: SampleReadSpec,
                                        startTime: Long,
                                        endTime: Long,
                                        @Suppress("UNUSED_PARAMETER") isAssociated: Boolean,
                                        @Suppress("DeferredIsResult") isLocalDateTime: Boolean): Bundle {
            val customArgsBundle = Bundle()
            val selectionList: ArrayList<String> = arrayListOf()
            val selectionArgs: ArrayList<String> = arrayListOf()
            val deviceId = sampleReadSpec.dataOrigin?.deviceId
            val pkg = sampleReadSpec.dataOrigin?.applicationId
            val limit: String?
            val ordering: String?

            if (sampleReadSpec.limit > 0) {
                limit = sampleReadSpec.limit.toString()
            } else {
                limit = null
            }

            // Ordering 1 is descending, anything else ascending
            if (sampleReadSpec.ordering == 1) {
                ordering = "start_time" + " DESC"
            } else {
                ordering = "start_time" + " ASC"
            }

            // The time condition gets no selection argument and is appended after the package and
            // device conditions.
            val timeSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime,
                    endTime, isLocalDateTime)

            when (pkg) {
                null, "_all_applications" -> { }
                "_platform" -> {
                    selectionList.add("pkg_name = ?")
                    selectionArgs.add("com.samsung.android.service.health")
                }
                else -> {
                    selectionList.add("pkg_name = ?")
                    selectionArgs.add(pkg)
                }
            }

            when (deviceId) {
                null, "_all_devices" -> { }
                "_local_device" -> {
                    selectionList.add("deviceuuid = ?")
                    selectionArgs.add(localDeviceId)
                }
                else -> {
                    selectionList.add("deviceuuid = ?")
                    selectionArgs.add(deviceId)
                }
            }

            selectionList.add(timeSelection)

            val selection = selectionList.joinToString(" AND ")
            customArgsBundle.putString("selection", selection)
            customArgsBundle.putStringArray("selection_args", selectionArgs.toTypedArray())
            // When no limit applies, null is stored under "limit".
            customArgsBundle.putString("limit", limit)
            customArgsBundle.putString("ordering", ordering)

            return customArgsBundle
        }

        /**
         * Same filtering as the sample path, plus the "All Devices" exclusion. Its time condition
         * comes from makeTimeSelection, so isAssociated can switch it to an overlap test.
         */
        fun makeBundleForIntervalReadSpec(localDeviceId: String,
                                          intervalReadSpec: IntervalReadSpec,
                                          startTime: Long,
                                          endTime: Long,
                                          isAssociated: Boolean,
                                          isLocalDateTime: Boolean): Bundle {
            val customArgsBundle = Bundle()
            val selectionList: ArrayList<String> = arrayListOf()
            val selectionArgs: ArrayList<String> = arrayListOf()
            val deviceId = intervalReadSpec.dataOrigin?.deviceId
            val pkg = intervalReadSpec.dataOrigin?.applicationId
            val limit: String?
            val ordering: String?

            if (intervalReadSpec.limit > 0) {
                limit = intervalReadSpec.limit.toString()
            } else {
                limit = null
            }

            // Ordering 1 is descending, anything else ascending
            if (intervalReadSpec.ordering == 1) {
                ordering = "start_time" + " DESC"
            } else {
                ordering = "start_time" + " ASC"
            }

            selectionList.add("deviceuuid != ?")
            selectionArgs.add("All Devices")
            when (pkg) {
                null, "_all_applications" -> { }
                "_platform" -> {
                    selectionList.add("pkg_name = ?")
                    selectionArgs.add("com.samsung.android.service.health")
                }
                else -> {
                    selectionList.add("pkg_name = ?")
                    selectionArgs.add(pkg)
                }
            }

            when (deviceId) {
                null, "_all_devices" -> { }
                "_local_device" -> {
                    selectionList.add("deviceuuid = ?")
                    selectionArgs.add(localDeviceId)
                }
                else -> {
                    selectionList.add("deviceuuid = ?")
                    selectionArgs.add(deviceId)
                }
            }

            // Appended last with no argument, because makeTimeSelection writes the bounds directly
            // into the string.
            val timeSelection = makeTimeSelection(startTime, endTime,isAssociated,isLocalDateTime)
            selectionList.add(timeSelection)

            val selection = selectionList.joinToString(" AND ")
            customArgsBundle.putString("selection", selection)
            customArgsBundle.putStringArray("selection_args", selectionArgs.toTypedArray())
            customArgsBundle.putString("limit", limit)
            customArgsBundle.putString("ordering", ordering)

            return customArgsBundle
        }

        /**
         * When isAssociated is set, a row matches if its span overlaps the range, and
         * isLocalDateTime is not used. For range 1000 to 2000, a row from 900 to 1100 matches the
         * overlap test but fails the start-time test, since 900 < 1000.
         */
        fun makeTimeSelection(startTime: Long, endTime: Long,
                              isAssociated: Boolean = false,
                              @Suppress("DeferredIsResult") isLocalDateTime: Boolean): String {
            return if (isAssociated) {
                "end_time > " +
                        "$startTime AND " +
                        "start_time < " +
                        "$endTime"
            } else {
                val startTimeCol = QueryUtil.makeTimeCol("start_time", isLocalDateTime)
                "$startTimeCol >= $startTime AND $startTimeCol < $endTime"
            }
        }
    }
}
