/*
 * Reads distance data from two tables, the distance summary table and the pedometer raw table, and
 * turns the rows into DistanceSummary, DistanceRaw and DistanceData lists or yes/no presence
 * answers. Each public list builder calls a matching cursor function, blocks on the returned
 * Single with blockingGet, and closes the cursor through use once its rows are copied. Every range
 * filter keeps rows that overlap the requested span: start_time must be before endTime and
 * end_time after startTime, and QueryUtil.makeTimeCol picks the time column form from
 * isLocalDateTime. Summary rows are split by whether pkg_name equals the host package, and binning
 * blobs are decoded with a per-minute time fallback for bins that carry no time.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager
import io.reactivex.Single

object DistanceAggregatorUtil {

    private val TAG = LOG.makeTag("DistanceAggregatorUtil")

    /**
     * Returns the update_time of the newest host-package summary row for this device, or 0 when
     * there is none. The Ds summary cursor and the raw cursor each take a value of this kind as a
     * lower bound on update_time.
     */
    @JvmStatic
    fun getLastSummaryTime(deviceUUID: String, db: GenericDatabaseManager): Long {
        var updateTime = 0L
        val table = DataUtil.getPlainTableName("com.samsung.hsp.distance")

        val whereClause = "deviceuuid = ? AND pkg_name = ?"
        val whereArgs = arrayOf(deviceUUID, "com.samsung.android.service.health")
        // Sorting by update_time descending with a limit of 1 leaves only the newest row, so
        // moveToFirst reads the maximum.
        val sortBy = "update_time DESC"
        val limit = "1"
        val colToReturn = null

        db.query(table, colToReturn, whereClause, whereArgs, null, null, sortBy, limit, false)
            .blockingGet().use {
                if (it.moveToFirst()) {
                    updateTime = it.getLong("update_time")
                }
            }

        return updateTime
    }

    /**
     * True when at least one summary row written by a package other than the host overlaps the
     * span.
     */
    @JvmStatic
    fun is3PDistanceDataPresent(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Boolean {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.distance")

        // Summaries written by apps other than the host package
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime " +
                " AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime AND pkg_name != ?"
        val whereArgs = arrayListOf<String>("com.samsung.android.service.health")
        // The "All Devices" value turns off the device filter, so rows from every device are
        // counted.
        val isAllDevices = (deviceUUID == "All Devices")

        if (!isAllDevices) {
            whereClause += " AND deviceuuid = ?"
            whereArgs.add(deviceUUID)
        }

        val colToReturn = null

        var count = 0
        // Only the row count is used, but with a null column list the query selects every column.
        db.query(table, colToReturn, whereClause, whereArgs.toTypedArray(), null, null, null, null, false)
            .blockingGet().use {
                count = it.count
            }

        debugLog("is3PDistanceDataPresent: count = $count")
        return (count > 0)
    }

    /**
     * True when a host-package summary row overlaps the span, or, failing that, when any raw
     * pedometer row does.
     */
    @JvmStatic
    fun isHSPDistanceDataPresent(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Boolean {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.distance")

        // Summaries written by the host package
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime " +
                " AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime AND pkg_name = ?"
        val whereArgs = arrayListOf<String>("com.samsung.android.service.health")
        val isAllDevices = (deviceUUID == "All Devices")

        if (!isAllDevices) {
            whereClause += " AND deviceuuid = ?"
            whereArgs.add(deviceUUID)
        }

        val colToReturn = null

        var count = 0
        db.query(table, colToReturn, whereClause, whereArgs.toTypedArray(), null, null, null, null, false)
            .blockingGet().use {
                count = it.count
            }

        debugLog("isHSPDistanceDataPresent: count = $count")
        // The raw check takes no device argument, so with no host summaries it matches pedometer
        // rows from any device.
        if (count <= 0) {
            if (!isRawDistanceDataPresent(startTime, endTime, isLocalDateTime, db)) {
                return false
            }
        }
        return true
    }

    /**
     * Collects start, end and distance for each summary row from one package, or from every
     * non-host package, in start_time order.
     */
    @JvmStatic
    fun get3PAppDistanceDataList(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        pkgName: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): ArrayList<DistanceData> {
        debugLog("getDay3rdPartyData s: ${HUtcTime.getTimeAsText(startTime)}, e: ${HUtcTime.getTimeAsText(endTime)}")

        val distanceList = ArrayList<DistanceData>()

        get3PAppDistanceDataCursorFromTable(startTime, endTime, deviceUUID, pkgName, isLocalDateTime, db).blockingGet().use {
            // A fresh cursor sits before the first row, so moveToNext reads the first row on its
            // first call.
            while (it.moveToNext()) {
                val dataPoint = DistanceData(
                        it.getLong("start_time"),
                        it.getLong("end_time"),
                        it.getDouble("distance"))

                distanceList.add(dataPoint)
            }
        }

        return distanceList
    }

    /**
     * Collects host-package summaries for deviceUUID that overlap the span, in start_time order.
     */
    @JvmStatic
    fun getDistanceAllDeviceSummaryList(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): List<DistanceSummary> {
        val localSummaryList = mutableListOf<DistanceSummary>()

        // The count is logged inside also, before use closes the cursor after the loop.
        getDistanceAdsCursorFromSummaryTable(
                startTime, endTime, deviceUUID,
                isLocalDateTime, db
        ).blockingGet().also { debugLog("AllDevice summaries count : ${it.count}") }.use {
            while (it.moveToNext()) {
                localSummaryList.add(createDistanceSummary(it))
            }
        }

        return localSummaryList
    }

    /**
     * Like the all-device list, but keeps only summaries whose update_time is later than
     * adsLastUpdateTimeUtc. With 0 from getLastSummaryTime, every overlapping row passes.
     */
    @JvmStatic
    fun getDistanceDeviceSummaryList(
        startTime: Long,
        endTime: Long,
        adsLastUpdateTimeUtc: Long,
        localDeviceId: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): List<DistanceSummary> {
        val localSummaryList = mutableListOf<DistanceSummary>()

        getDistanceDsCursorFromSummaryTable(
                startTime, endTime, adsLastUpdateTimeUtc, localDeviceId,
                isLocalDateTime, db
        ).blockingGet().also { debugLog("Device summaries count : ${it.count}") }.use {
            while (it.moveToNext()) {
                localSummaryList.add(createDistanceSummary(it))
            }
        }

        return localSummaryList
    }

    /**
     * Copies raw pedometer rows for one device into DistanceRaw objects. isAllDevice controls
     * whether distance_correction is added.
     */
    @JvmStatic
    fun getRawDistanceList(
        startTime: Long,
        endTime: Long,
        lastSummaryUpdateTimeUtc: Long,
        localDeviceId: String,
        isLocalDateTime: Boolean,
        isAllDevice: Boolean,
        db: GenericDatabaseManager
    ): MutableList<DistanceRaw> {
        val rawDistanceList = mutableListOf<DistanceRaw>()

        getDistanceCursorFromRawTable(
                startTime, endTime, lastSummaryUpdateTimeUtc,
                localDeviceId, isLocalDateTime, isAllDevice, db
        ).blockingGet().also { debugLog("Raw distance count : ${it.count}") }.use {
            while (it.moveToNext()) {
                val rawDistance = DistanceRaw()
                rawDistance.startTime = it.getLong("start_time")
                rawDistance.endTime = it.getLong("end_time")
                rawDistance.updateTime = it.getLong("update_time")
                rawDistance.offset = it.getLong("time_offset")
                rawDistance.distance = it.getDouble("distance")

                rawDistanceList.add(rawDistance)
            }
        }

        return rawDistanceList
    }

    /**
     * Builds the query behind the all-device summary list. The range bounds are written into the
     * SQL text and only the device and package go in as arguments.
     */
    fun getDistanceAdsCursorFromSummaryTable(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.distance")
        val whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND " +
                "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime " +
                "AND deviceuuid = ? AND pkg_name = ?"
        val whereArgs = arrayOf(deviceUUID, "com.samsung.android.service.health")

        val colToReturn = null
        val sortBy = "start_time ASC"

        return db.query(table, colToReturn, whereClause, whereArgs, null, null, sortBy, null, false)
    }

    /**
     * Same as the all-device summary query with an extra update_time bound, which is also written
     * into the SQL text.
     */
    fun getDistanceDsCursorFromSummaryTable(
        startTime: Long,
        endTime: Long,
        adsLastUpdateTimeUtc: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.distance")
        val whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND " +
                "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime " +
                "AND update_time > $adsLastUpdateTimeUtc AND " +
                "deviceuuid = ? AND pkg_name = ?"
        val whereArgs = arrayOf(deviceUUID, "com.samsung.android.service.health")

        val colToReturn = null
        val sortBy = "start_time ASC"

        return db.query(table, colToReturn, whereClause, whereArgs, null, null, sortBy, null, false)
    }

    /**
     * Builds the raw pedometer query for one device, limited to rows updated after
     * lastSummaryUpdateTimeUtc and sorted by start_time.
     */
    fun getDistanceCursorFromRawTable(
        startTime: Long,
        endTime: Long,
        lastSummaryUpdateTimeUtc: Long,
        localDeviceID: String,
        isLocalDateTime: Boolean,
        isAllDevice: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")
        // With isAllDevice the column becomes distance plus distance_correction, renamed to
        // distance. getRawDistanceList can then read the same name in both cases.
        val colToReturn = arrayOf(
                "start_time",
                "end_time",
                "update_time",
                "time_offset",
                if (isAllDevice) "(distance + distance_correction) AS distance"
                else "distance")
        val whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND " +
                "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime " +
                "AND update_time > $lastSummaryUpdateTimeUtc AND deviceuuid = ?"
        val whereArgs = arrayOf(localDeviceID)
        val sortBy = "start_time ASC"

        return db.query(table, colToReturn, whereClause, whereArgs, null, null, sortBy, null, false)
    }

    /**
     * Builds the third-party summary query, selecting only the two time columns and distance.
     */
    fun get3PAppDistanceDataCursorFromTable(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        pkgName: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.distance")

        val colToReturn = arrayOf(
                QueryUtil.makeTimeColAlias("start_time", isLocalDateTime),
                QueryUtil.makeTimeColAlias("end_time", isLocalDateTime),
                "distance")

        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  AND " +
                "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime"

        // Arguments are added in the same order as their placeholders: the device first, when
        // filtered, then the package.
        val whereArgs = mutableListOf<String>()

        // Example: with "All Devices" and "ALL_APPLICATIONS", the only argument is the host
        // package, bound to pkg_name != ?.
        val isAllDevices = (deviceUUID == "All Devices")
        if (!isAllDevices) {
            whereClause += " AND deviceuuid = ?"
            whereArgs.add(deviceUUID)
        }

        // All applications means every package except the host one
        whereClause += if (pkgName == "ALL_APPLICATIONS") {
            whereArgs.add("com.samsung.android.service.health")
            " AND pkg_name != ?"
        } else {
            whereArgs.add(pkgName)
            " AND pkg_name = ?"
        }

        val sortBy = "start_time ASC"

        return db.query(table, colToReturn, whereClause, whereArgs.toTypedArray(), null, null, sortBy, null, false)
    }

    /**
     * Counts raw pedometer rows overlapping the span with no device or package filter. The
     * arguments are null because the bounds are written into the SQL text.
     */
    fun isRawDistanceDataPresent(
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Boolean {
        val table = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")

        // SELECT * FROM pedometer_data WHERE start_time < ? AND end_time > ?

        val whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND " +
                "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime"
        val colToReturn = null

        var count = 0
        db.query(table, colToReturn, whereClause, null, null, null, null, null, false)
            .blockingGet().use {
                count = it.count
            }

        debugLog("isRawDistanceDataPresent: count = $count")
        return (count > 0)
    }

    /**
     * Reads one summary row by column name, so the cursor must contain start_time, end_time,
     * update_time, time_offset, distance and binning. The summary queries above select every
     * column, so they meet this.
     */
    fun createDistanceSummary(cursor: Cursor): DistanceSummary {
        val summary = DistanceSummary()

        summary.startTime = cursor.getLong("start_time")
        summary.endTime = cursor.getLong("end_time")
        summary.updateTime = cursor.getLong("update_time")
        summary.offset = cursor.getLong("time_offset")
        summary.distance = cursor.getDouble("distance")
        summary.binning = cursor.getBlob("binning")

        return summary
    }

    /**
     * Parses the binning blob into DistanceBinning entries and returns them sorted by time.
     */
    fun decodeToDistanceBinningList(binningData: ByteArray, startTime: Long): List<DistanceBinning> {
        var binList = JsonBlobUtil.getStructuredDataList(binningData, DistanceBinning::class.java)

        debugLog("binList size: ${binList.size}")
        if (binList.isNotEmpty()) {
            // Only the first bin is checked: when its time is 0, the whole list is treated as old
            // format.
            if (binList[0].time == 0L) {
                debugLog("decodeToDistanceBinningList: old format summary detected")
                // Old format bins carry no time; assign one per minute from startTime
                for (i in binList.indices) {
                    // Example: with startTime 1000, bin 0 gets 1000, bin 1 gets 61000 and bin 2
                    // gets 121000.
                    binList[i].time = startTime + (i * 60000)
                }
                // Zero-distance bins are dropped only after times are assigned, so the remaining
                // bins keep their minute positions.
                binList = binList.filter { it.distance > 0 }
            }
        }

        // Sorting applies to both formats, so new-format bins stored out of order also come back
        // ordered by time.
        binList = binList.sortedBy { it.time }
        return binList
    }

    fun debugLog(msg: String) {
    }
}
