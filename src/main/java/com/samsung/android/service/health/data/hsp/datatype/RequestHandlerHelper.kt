/*
 * Builds SQL that inserts or updates a health data row only when no overlapping, non-deleted row
 * from the same caller package and device exists. It also rejects input batches that overlap in
 * time before they reach the database. The two SQL builders bind the row's values as "?"
 * parameters and choose an overlap predicate: an exact instant for samples and a range for
 * intervals. They wrap that predicate with appendDeleteFlagToWhere and embed the caller and device
 * uuid as escaped literals. The overlap checks group or key the input by device id and throw
 * OverlappingRangeException when they find a clash. No state is kept between calls.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.ContentValues
import android.database.DatabaseUtils
import android.text.TextUtils
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SeriesData
import com.samsung.android.service.health.data.hsp.request.OverlappingRangeException

object RequestHandlerHelper {
    fun makeSqlStatementWhereNotExists(
        caller: String,
        table: String?,
        initialValues: ContentValues,
        startTime: Long,
        endTime: Long = 0,
        isSample: Boolean
    ): Pair<String, Array<Any?>?> {
        val deviceUUID: Any? = initialValues.get("deviceuuid")

        val builder = StringBuilder()
        builder.append("INSERT")
        builder.append(" INTO ")
        builder.append(table)
        builder.append(" ( ")

        // With no values there is nothing to insert, so the method returns an empty statement and
        // null bindings, and the caller must handle that pair.
        val count = initialValues.size()
        if (count > 0) {
            val bindings = arrayOfNulls<Any>(count)
            // The keySet order is used for both the column list and the bindings array, so each
            // "?" lines up with its column by position.
            for ((index, colName) in initialValues.keySet().withIndex()) {
                builder.append(if (index > 0) "," else "")
                builder.append(colName)

                bindings[index] = initialValues.get(colName)
            }

            builder.append(')')
            builder.append(" SELECT ")
            // One placeholder is written per column. For values {a, b} the result starts "INSERT
            // INTO t ( a,b) SELECT ?,? WHERE NOT EXISTS", so the SELECT yields one row or none.
            for (index in 0 until count) {
                builder.append(if (index > 0) ",?" else "?")
            }

            val selection =
                appendDeleteFlagToWhere(
                    if (isSample) selectionForSample(
                        startTime
                    ) else selectionForInterval(
                        startTime,
                        endTime
                    )
                )

            // Insert only when no overlapping, non-deleted row exists for this package and device
            builder.append(" WHERE NOT EXISTS ")
            // The times in the subquery are written as literals rather than bound, so the bindings
            // array holds only the column values.
            builder.append(" ( SELECT datauuid FROM ").append(table.toString())
                .append(" WHERE ")
                .append(selection)
                .append(" AND pkg_name = " + DatabaseUtils.sqlEscapeString(caller))
                .append(" AND deviceuuid = " + DatabaseUtils.sqlEscapeString(deviceUUID.toString()))
                .append(" LIMIT 1 )")
            return Pair(builder.toString(), bindings)
        } else {
            return kotlin.Pair("", null)
        }
    }

    fun checkForOverlapsInIntervalData(data: List<IntervalData>) {
        // Overlaps are checked only within one device; two devices may report the same time range.
        val groupedData = data.groupBy { it.dataOrigin.deviceId }
        for ((_, intervalData) in groupedData) {
            val times = intervalData.map { Pair(it.startTime.toEpochMilli(), it.endTime.toEpochMilli()) }
                .toTypedArray()
            if (hasOverlaps(times)) {
                throw OverlappingRangeException("Input data has overlaps")
            }
        }
    }

    fun checkForOverlapsInSeriesData(data: List<SeriesData>) {
        val groupedData = data.groupBy { it.dataOrigin.deviceId }
        for ((_, sampleData) in groupedData) {
            val times =
                sampleData.map { Pair(it.startTime.toEpochMilli(), it.endTime.toEpochMilli()) }
                    .toTypedArray()
            if (hasOverlaps(times)) {
                throw OverlappingRangeException("Input data has overlaps")
            }
        }
    }

    /**
     * Both bounds equal startTime, so only rows at that exact instant match. For 1000 the result
     * is "start_time >= 1000 AND start_time <= 1000".
     */
    fun selectionForSample(startTime: Long): String {
        val segments = mutableListOf<String>()
        segments.add("start_time >= $startTime")
        segments.add("start_time <= $startTime")

        return segments.joinToString(
            separator = " AND ",
            transform = { it })
    }

    fun checkForOverlapsInSampleData(data: List<SampleData>) {
        val guessedCount = Math.max(16, data.size)
        val dedupedData = LinkedHashMap<String, SampleData>(guessedCount)
        for (sampleData in data) {
            // The key is the device id plus the epoch millis. Two samples from one device at 5000
            // ms collapse into one map entry, so the map size (1) differs from the list size (2),
            // and the method throws.
            val key =
                sampleData.dataOrigin.deviceId + "#" + sampleData.time.toEpochMilli().toString()
            dedupedData.put(key, sampleData)
        }

        if (dedupedData.size != data.size) {
            throw OverlappingRangeException("Input data has overlaps")
        }
    }

    fun selectionForInterval(startTime: Long, endTime: Long): String {
        val segments = mutableListOf<String>()
        // Strict comparisons mean that ranges which only touch do not match. A row spanning 10–20
        // against an input spanning 0–10 gives 10 < 10, which is false, so the row is not matched.
        segments.add("start_time < $endTime")
        segments.add("end_time > $startTime")

        return segments.joinToString(
            separator = " AND ",
            transform = { it })
    }

    fun hasOverlaps(arr: Array<Pair<Long, Long>>): Boolean {
        // The array is sorted in place by start and then end. After sorting, any overlap shows up
        // between neighbours, so comparing each pair with the one before it is enough. For
        // (0,10),(5,8), 5 < 10 returns true; for (0,10),(10,20), 10 < 10 is false.
        arr.sortWith(compareBy({ it.first }, { it.second }))

        var prev: Pair<Long, Long>? = null
        for (pair in arr) {
            if (prev != null && pair.first < prev.second) {
                return true
            }
            prev = pair
        }

        return false
    }

    fun makeSqlForUpdateOverlapping(
        caller: String,
        table: String?,
        contentValues: ContentValues,
        whereClause: String?,
        whereArgs: Array<Any?>?,
        startTime: Long,
        endTime: Long?,
        withDeleteFlag: Boolean = true,
        isSample: Boolean
    ): Pair<String, Array<Any?>> {
        val deleteFlagSelection =
            if (withDeleteFlag) RequestHandlerHelper.appendDeleteFlagToWhere(whereClause) else whereClause
        // The device uuid and the datauuid from contentValues go into the NOT EXISTS subquery.
        // Requiring datauuid to differ keeps the updated row from matching itself, and endTime
        // must be non-null when isSample is false.
        val deviceUUID: Any? = contentValues.get("deviceuuid")

        val builder = StringBuilder()
        builder.append("UPDATE ").append(table)
            .append(" SET ")

        val size = contentValues.size()
        // The bindings hold the SET values first and then whereArgs, in the same order as the "?"
        // marks in the SET and WHERE parts.
        val count = if (whereArgs == null) size else size + whereArgs.size
        val bindings = arrayOfNulls<Any>(count)
        var index = 0
        for (colName in contentValues.keySet()) {
            builder.append(if (index > 0) "," else "").append(colName).append("=?")
            bindings[index] = contentValues.get(colName)
            ++index
        }
        if (whereArgs != null) {
            for (i in size until count) {
                bindings[i] = whereArgs[i - size]
            }
        }

        if (!TextUtils.isEmpty(deleteFlagSelection)) {
            builder.append(" WHERE ")
            builder.append(deleteFlagSelection)
        }

        // Update only when no other overlapping, non-deleted row exists for this package and device
        builder.append(" AND ").append(" NOT EXISTS ").append(" ( SELECT datauuid FROM ")
            .append(table.toString()).append(" WHERE ").append(
                appendDeleteFlagToWhere(if (isSample) selectionForSample(startTime) else selectionForInterval(startTime, endTime!!))
            ).append(" AND pkg_name = " + DatabaseUtils.sqlEscapeString(caller))
            .append(" AND deviceuuid = " + DatabaseUtils.sqlEscapeString(deviceUUID.toString()))
            .append(" AND datauuid != " + DatabaseUtils.sqlEscapeString(contentValues.getAsString("datauuid").toString()))
            .append(" LIMIT 1 )")
        return Pair(builder.toString(), bindings)
    }

    fun appendDeleteFlagToWhere(selection: String?): String {
        // For "a = ?" this returns "(a = ?) AND  delete_flag = 0", and for null it returns "
        // delete_flag = 0".
        return "${if (selection == null) "" else "($selection) AND "} delete_flag = 0"
    }
}
