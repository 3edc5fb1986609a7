package com.samsung.android.service.health.data.query

import android.database.Cursor
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager
import io.reactivex.Single

/**
 * Query helpers for step aggregation.
 */
object StepAggregatorUtil {
    @JvmField
    val TAG: String = LOG.makeTag("StepAggregatorUtil")

    /**
     *  Reads the step summary of the passed deviceUuid and the health service package with the latest update_time
     *  and returns its update_time, or 0 if there is none.
     */
    @JvmStatic
    fun getLastSummaryTime(deviceUUID: String, db: GenericDatabaseManager): Long {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        // Ordering by update_time DESC with limit 1 picks the newest health service summary for
        // this device.
        db.query(tableName, null, "deviceuuid = ? AND pkg_name = ?",
                arrayOf(deviceUUID, "com.samsung.android.service.health"), orderBy = "update_time DESC", limit = "1")
                .blockingGet().use {
                    // With no matching summary this returns 0. Callers that pass the result on as
                    // a lower bound for update_time then get every row with a positive
                    // update_time.
                    return if (it.moveToFirst()) {
                        it.getLong("update_time")
                    } else 0
                }
    }

    /**
     * Check if 3rdParty Data is present or not
     *
     * @return True or false
     */
    @JvmStatic
    fun is3PStepDataPresent(startTime: Long, endTime: Long, deviceUUID: String,
                            isLocalDateTime: Boolean, db: GenericDatabaseManager): Boolean {
        // A row counts only when it overlaps the range strictly. A row from 10:00 to 11:00 is not
        // found for a range starting at 11:00.
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  " +
                "AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                " AND pkg_name != ?"
        val args = arrayListOf("com.samsung.android.service.health")
        // "All Devices" is matched exactly and drops the device filter. Any other string is
        // treated as a device UUID.
        if (deviceUUID != "All Devices") {
            whereClause += " AND deviceuuid = ?"
            args.add(deviceUUID)
        }
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        db.query(tableName, null, whereClause, args.toTypedArray()).blockingGet().use {
            val count = it.count
            debugLog("is3PStepDataPresent: count = $count")
            return count > 0
        }
    }

    /**
     * Check if health service step summary data or raw step data is present or not
     *
     * @return True or false
     */
    @JvmStatic
    fun isHSPStepDataPresent(startTime: Long, endTime: Long, deviceUUID: String,
                            isLocalDateTime: Boolean, db: GenericDatabaseManager): Boolean {
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  " +
                "AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                " AND pkg_name = ?"
        val args = arrayListOf("com.samsung.android.service.health")
        if (deviceUUID != "All Devices") {
            whereClause += " AND deviceuuid = ?"
            args.add(deviceUUID)
        }
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        db.query(tableName, null, whereClause, args.toTypedArray()).blockingGet().use {
            val count = it.count
            debugLog("isHSPStepDataPresent: count = $count")
            // The raw table is only queried when no summary row matched, because the || stops
            // early. That raw check ignores deviceUUID and pkg_name.
            return (count > 0) || isRawStepDataPresent(startTime, endTime, isLocalDateTime, db)
        }
    }

    /**
     *  Queries third party step summaries for the passed time period, device and package.
     */
    fun get3PAppStepDataCursorFromTable(startTime: Long, endTime: Long, deviceUUID: String, pkgName: String,
                                        isLocalDateTime: Boolean, db: GenericDatabaseManager): Single<Cursor> {
        // get3PAppStepDataList reads these columns back as start_time and end_time, so the aliases
        // must keep those names.
        val columnsToQuery = arrayOf(QueryUtil.makeTimeColAlias("start_time", isLocalDateTime),
                QueryUtil.makeTimeColAlias("end_time", isLocalDateTime), "count", "run_count")
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  " +
                "AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime"
        val appWhereClause: String
        val appWhereClauseValues = ArrayList<String>()
        // Arguments are added in the same order as their ? placeholders: deviceuuid first, then
        // pkg_name. Adding a clause out of order would bind values to the wrong columns.
        if (deviceUUID != "All Devices") {
            // A specific device restricts the query to the summaries of that device.
            whereClause += " AND deviceuuid = ?"
            appWhereClauseValues.add(deviceUUID)
        }
        // ALL_APPLICATIONS selects every package other than the health service itself
        if (pkgName == "ALL_APPLICATIONS") {
            appWhereClause = "$whereClause AND pkg_name != ?"
            appWhereClauseValues.add("com.samsung.android.service.health")
        } else {
            appWhereClause = "$whereClause AND pkg_name = ?"
            appWhereClauseValues.add(pkgName)
        }
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        // Sorting uses the stored start_time column even when the filter uses local time.
        return db.query(tableName, columnsToQuery, appWhereClause, appWhereClauseValues.toTypedArray()
                , orderBy = "start_time ASC")
    }

    /**
     *  Reads third party step summaries for the passed time period, device and package into a list.
     */
    @JvmStatic
    fun get3PAppStepDataList(startTime: Long, endTime: Long, deviceUUID: String, pkgName: String,
                            isLocalDateTime: Boolean, db: GenericDatabaseManager): ArrayList<StepData> {
        debugLog("getDay3rdPartyData s: " + HUtcTime.getTimeAsText(startTime) + ", e: "
                + HUtcTime.getTimeAsText(endTime))

        val dataList = ArrayList<StepData>()
        get3PAppStepDataCursorFromTable(startTime, endTime, deviceUUID, pkgName,
                isLocalDateTime, db).blockingGet().use {
            while (it.moveToNext()) {
                dataList.add(StepData(it.getLong("start_time"),
                        it.getLong("end_time"),
                        it.getDouble("count"),
                        it.getDouble("run_count")))
            }
        }
        return dataList
    }

    /**
     * Retrieves Raw step list from DB based on parameters.
     * @param startTime
     * @param endTime
     * @param lastSummaryUpdateTimeUtc only raw data updated after this time is returned
     * @param localDeviceId
     * @param isAllDevice
     */
    @JvmStatic
    fun getRawStepList(startTime: Long, endTime: Long, lastSummaryUpdateTimeUtc: Long,
                       localDeviceId: String, isLocalDateTime: Boolean, isAllDevice: Boolean,
                       db: GenericDatabaseManager): MutableList<StepRaw> {
        val stepRawList: MutableList<StepRaw>
        val query = getStepCursorFromRawTable(startTime, endTime, lastSummaryUpdateTimeUtc,
                localDeviceId, isLocalDateTime, isAllDevice, db).blockingGet()

        // Reading count here fills the cursor before the loop runs.
        debugLog("Raw steps count : " + query.count)

        stepRawList = ArrayList()
        query.use {
            while (it.moveToNext()) {
                val stepRaw = StepRaw()
                stepRaw.startTime = it.getLong("start_time")
                stepRaw.endTime = it.getLong("end_time")
                stepRaw.updateTime = it.getLong("update_time")
                stepRaw.offset = it.getLong("time_offset")
                stepRaw.count = it.getDouble("count")
                stepRaw.runStep = it.getDouble("run_step")
                stepRawList.add(stepRaw)
            }
        }
        return stepRawList
    }

    /**
     * Returns every health service summary of the device in the range, whatever its update_time.
     * getStepDeviceSummaryList adds an update_time bound.
     */
    @JvmStatic
    fun getStepAllDeviceSummaryList(startTime: Long, endTime: Long,
                                    deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): List<StepSummary> {
        val stepSummaryList: MutableList<StepSummary>
        val query = getStepAdsCursorFromSummaryTable(startTime, endTime, deviceUUID,
                isLocalDateTime, db).blockingGet()

        debugLog("AllDevice summaries count : " + query.count)
        stepSummaryList = ArrayList()
        query.use {
            while (it.moveToNext()) {
                val stepSummary = createStepSummary(it)
                stepSummaryList.add(stepSummary)
            }
        }
        return stepSummaryList
    }

    /**
     * Retrieves Summary step list from DB based on parameters.
     * @param startTime
     * @param endTime
     * @param adsLastUpdateTimeUtc only summaries updated after this time are returned
     */
    @JvmStatic
    fun getStepDeviceSummaryList(startTime: Long, endTime: Long, adsLastUpdateTimeUtc: Long, localDeviceId: String,
                                 isLocalDateTime: Boolean, db: GenericDatabaseManager): List<StepSummary> {
        val stepSummaryList: MutableList<StepSummary>
        val query = getStepDsCursorFromSummaryTable(startTime, endTime, adsLastUpdateTimeUtc, localDeviceId,
                isLocalDateTime, db).blockingGet()

        debugLog("Device summaries count : " + query.count)
        stepSummaryList = ArrayList()
        query.use {
            while (it.moveToNext()) {
                val stepSummary = createStepSummary(it)
                stepSummaryList.add(stepSummary)
            }
        }
        return stepSummaryList
    }

    /**
     * Logs a debug message
     */
    fun debugLog(msg: String) {
        LOG.d(TAG, msg)
    }

    /**
     * Retrieves the health service summaries of the passed device from the Summary Table.
     *
     * @param startTime
     * @param endTime
     * @param deviceUUID
     * @param isLocalDateTime
     * @param db
     */
    fun getStepAdsCursorFromSummaryTable(startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): Single<Cursor> {
        val tableName: String = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        return db.query(tableName, null, QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime +
                " AND " + QueryUtil.makeTimeCol("end_time", isLocalDateTime) + " > " + startTime
                + " AND deviceuuid = ? AND pkg_name = ?", arrayOf<String>(deviceUUID, "com.samsung.android.service.health"),
                orderBy = "start_time ASC")
    }

    /**
     * Retrieves the health service summaries of the passed device that were updated after
     * adsLastUpdateTimeUtc from the Summary Table.
     *
     * @param startTime
     * @param endTime
     * @param adsLastUpdateTimeUtc
     * @param deviceUUID
     * @param isLocalDateTime
     * @param db
     */
    fun getStepDsCursorFromSummaryTable(startTime: Long, endTime: Long, adsLastUpdateTimeUtc: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): Single<Cursor> {
        val tableName: String = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        // Unlike getStepAdsCursorFromSummaryTable, this also drops summaries whose update_time is
        // not after adsLastUpdateTimeUtc.
        return db.query(tableName, null, QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime +
                " AND " + QueryUtil.makeTimeCol("end_time", isLocalDateTime) + " > " + startTime +
                " AND " + "update_time" + " > " + adsLastUpdateTimeUtc +
                " AND deviceuuid = ? AND pkg_name = ?", arrayOf(deviceUUID, "com.samsung.android.service.health"), orderBy = "start_time ASC")
    }


    /**
     * Retrieves raw step data from Raw table based on passed parameters
     *
     * @param startTime - query start time
     * @param endTime   - query end time
     * @param lastSummaryUpdateTimeUtc - only data updated after this time is returned
     * @param localDeviceID
     * @param isLocalDateTime
     * @param isAllDevice - adds the correction values to count and run_step
     */
    fun getStepCursorFromRawTable(startTime: Long, endTime: Long, lastSummaryUpdateTimeUtc: Long,
                                  localDeviceID: String, isLocalDateTime: Boolean,
                                  isAllDevice: Boolean, db: GenericDatabaseManager): Single<Cursor> {
        val columns: Array<String>
        val query: Single<Cursor>
        val tableName: String = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")

        val rawCurDataCols: Pair<String, String>
        // Both branches name their columns count and run_step, so getRawStepList reads the same
        // names whether or not corrections are added.
        if (isAllDevice) {
            rawCurDataCols = Pair(
                    "(count + count_correction) AS count", "(run_step + run_correction) AS run_step")
        } else {
            rawCurDataCols = Pair("count", "run_step")
        }
        columns = arrayOf("start_time", "end_time",
                "update_time", "time_offset",
                rawCurDataCols.first, rawCurDataCols.second)

        var whereClause = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime +
                " AND " + QueryUtil.makeTimeCol("end_time", isLocalDateTime) + " > " + startTime

        // The comparison is strict, so rows whose update_time equals lastSummaryUpdateTimeUtc are
        // left out. Passing 0 keeps every row with a positive update_time.
        whereClause += " AND " + "update_time" + " > " + lastSummaryUpdateTimeUtc
        whereClause += " AND " + "deviceuuid" + " = ?"

        query = db.query(tableName, columns, whereClause,
                arrayOf(localDeviceID), orderBy = "start_time ASC")

        return query
    }

    /**
     * Check if the Step raw data is present for the given time range or not.
     *
     * @param startTime         - start time
     * @param endTime           - end time
     * @param isLocalDateTime
     * @param db
     * @return true if at least one raw row overlaps the time range
     */
    fun isRawStepDataPresent(startTime: Long, endTime: Long,
                             isLocalDateTime: Boolean, db: GenericDatabaseManager): Boolean {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")
        // This looks at every device and package in the raw table; only the time range is
        // filtered.
        db.query(tableName, null, QueryUtil.makeTimeCol("start_time", isLocalDateTime)
                + " < " + endTime
                + " AND " + QueryUtil.makeTimeCol("end_time", isLocalDateTime)
                + " > " + startTime).blockingGet().use {
            val count = it.count
            debugLog("isRawStepDataPresent: count = $count")
            return count > 0
        }
    }

    /**
     * A function to create StepSummary obj from cursor extracted data
     * @param cursor
     * @return StepSummary
     */
    fun createStepSummary(cursor: Cursor): StepSummary {
        val stepSummary = StepSummary()
        stepSummary.startTime = cursor.getLong("start_time")
        stepSummary.endTime = cursor.getLong("end_time")
        stepSummary.updateTime = cursor.getLong("update_time")
        stepSummary.offset = cursor.getLong("time_offset")
        stepSummary.count = cursor.getDouble("count")
        // Summaries store running steps in run_count, while raw rows use run_step.
        stepSummary.runStep = cursor.getDouble("run_count")
        // The binning blob is kept undecoded; decodeToStepBinningList turns it into bins.
        stepSummary.binning = cursor.getBlob("binning")
        return stepSummary
    }

    /**
     * A function to decode Blob stepCount binning data to list
     * Old format data has no bin times (the first time is 0): its bins get times at 60000 msec
     * intervals from startTime and bins without steps are dropped. The result is sorted by time.
     */
    fun decodeToStepBinningList(binningData: ByteArray, startTime: Long): List<StepCountBinning> {
        var binList = JsonBlobUtil.getStructuredDataList(binningData, StepCountBinning::class.java)
        debugLog("binList size: ${binList.size}")
        if (binList.isNotEmpty()) {
            val time0 = binList.first().time
            // Only the first bin is checked to tell the format apart, so one list never mixes
            // numbering rules.
            if (time0 == 0L) {
                debugLog("decodeToStepBinningList: old format summary detected")
                // Times are assigned by list index before the filter runs, so each dropped bin
                // still leaves its 60000 msec gap. For example, bins [5, 0, 3] at startTime S
                // become times S, S+60000 and S+120000; the middle one is then dropped, leaving S
                // and S+120000.
                binList.forEachIndexed { i, it -> it.time = (i * 60000 + startTime) }
                binList = binList.filter { it.stepCount > 0 }
            }
        }
        // This sort runs for both formats, so the caller always gets bins in time order. An empty
        // blob list falls through to here and returns an empty list.
        return binList.sortedBy { it.time }
    }

}
