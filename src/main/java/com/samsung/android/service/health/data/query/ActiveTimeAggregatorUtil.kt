/*
 * Reads active-time data for aggregation from three plain tables: the service's own summaries in
 * active_time, other apps' sessions in activity_session, and raw pedometer_data records. Presence
 * checks tell a caller which sources hold rows for a time window. The list builders run a query,
 * block on the returned Single, walk the cursor and map each row into ActiveTimeData,
 * ActiveTimeSummary or ActiveTimeRaw. Summary and raw queries take an update-time threshold so
 * that only rows written after it are read. Binning blobs are decoded separately, and old-format
 * blobs get per-minute bin times from their index.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor

import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeBinning
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager

import io.reactivex.Single

import kotlin.math.min

object ActiveTimeAggregatorUtil {
    @JvmField
    val TAG: String = LOG.makeTag("ActiveTimeAggregatorUtil")

    /**
     * Finds the newest update_time among the service's own summary rows for the device by sorting
     * descending with a limit of one row. It returns 0 when the device has none, so a caller using
     * the result as an update_time threshold will match every row with a positive update time.
     */
    @JvmStatic
    fun getLastSummaryTime(deviceUUID: String, db: GenericDatabaseManager): Long {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.active_time")
        val cursor = db.query(
            tableName,
            null,
            "deviceuuid = ? AND pkg_name = ?",
            arrayOf(deviceUUID, "com.samsung.android.service.health"),
            null,
            null,
            "update_time DESC",
            "1"
        ).blockingGet()

        // use closes the cursor on both the empty and the found path.
        return cursor.use { if (!it.moveToFirst()) 0L else it.getLong("update_time") }
    }

    /**
     * Returns true when any session from a package other than the service's own overlaps the
     * window. The test start < endTime AND end > startTime means a session that ends exactly at
     * startTime does not count. The times go into the SQL as literals and only the strings are
     * bound. A deviceUUID of "All Devices" drops the device filter.
     */
    @JvmStatic
    fun is3PActiveTimeDataPresent(startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime:Boolean, db: GenericDatabaseManager): Boolean {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.activity_session")
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                " AND pkg_name != ?"
        val whereArgs = ArrayList<String>()
        whereArgs.add("com.samsung.android.service.health")
        if(deviceUUID != "All Devices"){
            whereClause = whereClause.plus(" AND deviceuuid = ?")
            whereArgs.add(deviceUUID)
        }
        db.query(tableName, null, whereClause, whereArgs.toTypedArray()).blockingGet().use {
            debugLog("is3PActiveTimeDataPresent: count = ${it.count}")
            return it.count > 0
        }
    }

    /**
     * Uses the same overlap test on the service's own summary rows, and falls back to the raw
     * pedometer check when no summary matches.
     */
    @JvmStatic
    fun isHSPActiveTimeDataPresent(startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime:Boolean, db: GenericDatabaseManager): Boolean {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.active_time")
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                " AND pkg_name = ?"
        val whereArgs = ArrayList<String>()
        whereArgs.add("com.samsung.android.service.health")
        if(deviceUUID != "All Devices"){
            whereClause = whereClause.plus(" AND deviceuuid = ?")
            whereArgs.add(deviceUUID)
        }
        db.query(tableName, null, whereClause, whereArgs.toTypedArray()).blockingGet().use {
            debugLog("isHSPActiveTimeDataPresent: count = ${it.count}")
            when(it.count > 0){
                true ->return true
                // The fallback does not filter by device or package, so any overlapping pedometer
                // row from any device yields true.
                false->return isRawActiveTimeDataPresent(startTime, endTime, isLocalDateTime, db)
            }
        }
    }

    /**
     * The list builder reads the two selected columns back as start_time and end_time. The bind
     * values are appended in the same order as their placeholders: deviceuuid first when filtered,
     * then pkg_name.
     */
    fun get3PAppActiveTimeDataCursorFromTable(startTime: Long, endTime: Long, deviceUUID: String, pkgName: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): Single<Cursor> {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.activity_session")
        val columns = arrayOf(
            QueryUtil.makeTimeColAlias("start_time", isLocalDateTime),
            QueryUtil.makeTimeColAlias("end_time", isLocalDateTime))
        var whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime  AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime"

        val whereArgs = ArrayList<String>()
        if(deviceUUID != "All Devices"){
            whereClause = whereClause.plus(" AND deviceuuid = ?")
            whereArgs.add(deviceUUID)
        }

        // "ALL_APPLICATIONS" selects every package except the service itself, and any other value
        // matches that one package exactly.
        if(pkgName == "ALL_APPLICATIONS"){
            whereClause = whereClause.plus(" AND pkg_name != ?")
            whereArgs.add("com.samsung.android.service.health")
        }else{
            whereClause = whereClause.plus(" AND pkg_name = ?")
            whereArgs.add(pkgName)
        }
        return db.query(
            tableName,
            columns,
            whereClause,
            whereArgs.toTypedArray(),
            null,
            null,
            "start_time ASC")
    }

    /**
     * Each overlapping session becomes one ActiveTimeData whose duration is end minus start. For
     * example, 1000 to 61000 gives 60000. Sessions that cross the window edges are kept whole and
     * are not clipped.
     */
    @JvmStatic
    fun get3PAppActiveTimeDataList(startTime: Long, endTime: Long, deviceUUID: String, pkgName: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): ArrayList<ActiveTimeData> {
        debugLog("getDay3rdPartyData s: " + HUtcTime.getTimeAsText(startTime) + ", e: " + HUtcTime.getTimeAsText(endTime))
        val dataList : ArrayList<ActiveTimeData> = ArrayList()
        get3PAppActiveTimeDataCursorFromTable(startTime, endTime, deviceUUID, pkgName, isLocalDateTime, db).blockingGet().use {
            while (it.moveToNext()) {
                val st = it.getLong("start_time")
                val et = it.getLong("end_time")
                dataList.add(ActiveTimeData(st, et, et-st))
            }
        }
        return dataList
    }

    /**
     * Reads every overlapping service summary for the exact deviceUUID given, in start order, with
     * no update-time filter; an "All Devices" value gets no special handling here.
     */
    @JvmStatic
    fun getActiveTimeAllDeviceSummaryList(startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): MutableList<ActiveTimeSummary> {
        val cursor = getActiveTimeAdsCursorFromSummaryTable(startTime, endTime, deviceUUID, isLocalDateTime, db).blockingGet()

        debugLog("AllDevice summaries count : ${cursor.count}")

        cursor.use {
            val dataList = ArrayList<ActiveTimeSummary>()
            while (it.moveToNext()) {
                dataList.add(createActiveTimeSummary(it))
            }
            return dataList.toMutableList()
        }
    }

    /**
     * Reads only summaries for localDeviceId whose update_time is strictly greater than
     * adsLastUpdateTimeUtc, so rows already covered by that time are skipped.
     */
    @JvmStatic
    fun getActiveTimeDeviceSummaryList(startTime: Long, endTime: Long, adsLastUpdateTimeUtc: Long, localDeviceId: String, isLocalDateTime: Boolean, db: GenericDatabaseManager): MutableList<ActiveTimeSummary> {
        val cursor = getActiveTimeDsCursorFromSummaryTable(startTime, endTime, adsLastUpdateTimeUtc, localDeviceId, isLocalDateTime, db).blockingGet()

        debugLog("Device summaries count : ${cursor.count}")

        cursor.use {
            val dataList = ArrayList<ActiveTimeSummary>()
            while (it.moveToNext()) {
                dataList.add(createActiveTimeSummary(it))
            }
            return dataList.toMutableList()
        }
    }

    /**
     * Builds one ActiveTimeRaw per pedometer row written after lastSummaryUpdateTimeUtc,
     * estimating active time from the step counts.
     */
    @JvmStatic
    fun getRawActiveTimeList(startTime: Long, endTime: Long, lastSummaryUpdateTimeUtc: Long, localDeviceId: String, isLocalDateTime: Boolean, isAllDevice:Boolean, db: GenericDatabaseManager):MutableList<ActiveTimeRaw>{
        val cursor = getActiveTimeCursorFromRawTable(startTime, endTime, lastSummaryUpdateTimeUtc, localDeviceId, isLocalDateTime, isAllDevice, db).blockingGet()

        debugLog("Raw active time count : ${cursor.count}")

        cursor.use {
            val dataList = ArrayList<ActiveTimeRaw>()
            while (it.moveToNext()) {
                val raw = ActiveTimeRaw()
                raw.let { atr->
                    atr.startTime = it.getLong("start_time")
                    atr.endTime = it.getLong("end_time")
                    atr.updateTime = it.getLong("update_time")
                    atr.offset = it.getLong("time_offset")
                    // Worked example: count 100 and run_step 30 give 70 × 0.667 = 46.69 plus 30 ×
                    // 0.4 = 12, so 58.69, truncated to 58. The result is well under the 60000 cap.
                    val cnt = it.getLong("count")
                    val rs = it.getLong("run_step")
                    // Estimated from walk and run steps, capped at one minute per record
                    atr.activeTime = min(60000L, ((cnt-rs)*(0.667) + (rs)*(0.4)).toLong())
                }
                dataList.add(raw)
            }
            return dataList.toMutableList()
        }
    }

    fun debugLog(msg: String) {
        LOG.d(TAG, msg)
    }

    /**
     * The query matches rows that overlap the window for one device and only the service's own
     * package, sorted by start_time.
     */
    fun getActiveTimeAdsCursorFromSummaryTable(
        startTime: Long,
        endTime: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val activeTime = DataUtil.getPlainTableName("com.samsung.hsp.active_time")
        return db.query(
            activeTime,
            null,
            "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime AND deviceuuid = ? AND pkg_name = ?",
            arrayOf(deviceUUID, "com.samsung.android.service.health"),
            null,
            null,
            "start_time ASC")
    }

    /**
     * This is the same query as the summary cursor above, with an added strict update_time >
     * adsLastUpdateTimeUtc condition. A row stamped exactly at the threshold is therefore
     * excluded.
     */
    fun getActiveTimeDsCursorFromSummaryTable(
        startTime: Long,
        endTime: Long,
        adsLastUpdateTimeUtc: Long,
        deviceUUID: String,
        isLocalDateTime: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val activeTime = DataUtil.getPlainTableName("com.samsung.hsp.active_time")
        return db.query(
            activeTime,
            null,
            "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                    " AND update_time > $adsLastUpdateTimeUtc" +
                    " AND deviceuuid = ? AND pkg_name = ?",
            arrayOf(deviceUUID, "com.samsung.android.service.health"),
            null,
            null,
            "start_time ASC")
    }

    fun getActiveTimeCursorFromRawTable(
            startTime: Long,
            endTime: Long,
            lastSummaryUpdateTimeUtc: Long,
            localDeviceID: String,
            isLocalDateTime: Boolean,
            isAllDevice: Boolean,
            db: GenericDatabaseManager
    ): Single<Cursor> {
        // In all-device mode, each step column has its correction column added and is aliased back
        // to count and run_step. The raw-list builder can then read the same names in either mode.
        val columns: Pair<String, String> = if (isAllDevice)
            Pair("(count + count_correction) AS count", "(run_step + run_correction) AS run_step") else
            Pair("count", "run_step")
        // Only the chosen columns are selected, so any other column read from this cursor would
        // not be present.
        val activeTime = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")
        return db.query(
            activeTime,
            arrayOf("start_time", "end_time", "update_time", "time_offset", columns.first, columns.second),
            "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                    " AND update_time > $lastSummaryUpdateTimeUtc" +
                    " AND deviceuuid = ?",
            arrayOf(localDeviceID),
            null,
            null,
            "start_time ASC")
    }

    /**
     * Checks for any pedometer row that overlaps the window, with no device, package or
     * update-time condition.
     */
    fun isRawActiveTimeDataPresent(startTime: Long, endTime: Long, isLocalDateTime: Boolean, db: GenericDatabaseManager): Boolean {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")
        val whereClause = "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime AND ${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime"
        db.query(tableName, null, whereClause).blockingGet().use {
            debugLog("isRawActiveTimeDataPresent: count = ${it.count}")
            return it.count > 0
        }
    }

    /**
     * Maps the row the cursor currently points at; the caller must have moved the cursor onto a
     * row first. The time column becomes activeTime, and the binning blob is stored raw, to be
     * decoded later by decodeToActiveTimeBinningList.
     */
    fun createActiveTimeSummary(cursor: Cursor): ActiveTimeSummary {
        val dailyActiveTime = ActiveTimeSummary()
        dailyActiveTime.startTime = cursor.getLong("start_time")
        dailyActiveTime.endTime = cursor.getLong("end_time")
        dailyActiveTime.updateTime = cursor.getLong("update_time")
        dailyActiveTime.offset = cursor.getLong("time_offset")
        dailyActiveTime.activeTime = cursor.getLong("time")
        dailyActiveTime.binning = cursor.getBlob("binning")
        return dailyActiveTime
    }

    /**
     * Parses the JSON blob into bins and returns them sorted by binTime. An empty list passes
     * straight through as empty.
     */
    fun decodeToActiveTimeBinningList(binningData: ByteArray, startTime: Long): List<ActiveTimeBinning> {
        val binList = JsonBlobUtil.getStructuredDataList(binningData, ActiveTimeBinning::class.java)
        debugLog("binList size: ${binList.size}")
        // Old format bins carry no bin time; derive it from the index as one-minute bins
        if ((binList.isNotEmpty() && binList.first().binTime == 0L)) {
            debugLog("decodeToActiveTimeBinningList: old format summary detected")
            // The bins are numbered before the zero-time ones are removed, so each bin keeps the
            // minute of its original position. For example, with startTime T, bins at indices 0, 1
            // and 2 get T, T+60000 and T+120000, and if bin 1 has time 0 the result holds T and
            // T+120000. The list returned by mapIndexed is discarded; the assignments change the
            // objects inside binList directly.
            binList.mapIndexed { i, binning ->
                binning.binTime = (startTime + (i * 60000))
            }
            return binList
                .filter { it.time > 0L }
                .sortedBy { it.binTime }
        }

        // New-format bins keep their stored times and zero-time bins are not dropped; they are
        // only sorted.
        return binList.sortedBy { it.binTime }
    }

}
