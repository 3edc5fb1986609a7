/*
 * Reads energy rows from the service's database tables and turns them into cursors, lists,
 * presence checks and prorated totals for energy aggregation. Active energy comes from the
 * active-energy summary table, split between rows written under the service's own package name and
 * rows from other packages, and from raw pedometer rows. Basal energy comes from stored basal
 * summaries up to the last summarized day. For today it comes instead from a per-millisecond rate
 * taken from the newest basal metabolic rate row or the user profile, whichever is more recent,
 * and getBasalEnergyList prorates both onto the caller's intervals. Every query runs synchronously
 * through blockingGet; methods returning a Cursor or Single<Cursor> leave closing to the caller,
 * while the list-building methods close their own cursors.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.GenericDatabaseManager
import io.reactivex.Single
import io.reactivex.functions.BiFunction

object ActiveEnergyBurnedAggregatorUtil {
    private val TAG = LOG.makeTag("ActiveEnergyAggregator")
    /**
     * Milliseconds between consecutive old-format binning entries when decodeToEnergyBinningList
     * assigns their times.
     */
    private const val ONE_MIN: Long = 60000

    /**
     * Returns update_time of the most recently updated active-energy row for this device written
     * under the service's own package, or 0 when there is none, so an "update_time > " filter fed
     * with it matches every row.
     */
    @JvmStatic
    fun getLastSummaryTime(deviceUUID: String, db: GenericDatabaseManager): Long {
        val cursor = db.query(
            DataUtil.getPlainTableName("com.samsung.hsp.active_energy_burned"), null,
            "deviceuuid = ? AND pkg_name = ?", arrayOf(deviceUUID, "com.samsung.android.service.health"), null, null,
            "update_time DESC", "1"
        ).blockingGet()
        // use closes the cursor even though the value is returned from inside the block.
        cursor.use {
            return if (it.moveToFirst()) it.getLong("update_time") else 0
        }
    }

    /**
     * Selects start, end and energy of rows overlapping the window, ordered by start_time. "All
     * Devices" drops the device filter, and "ALL_APPLICATIONS" means every package except the
     * service's own. The returned cursor is owned by the caller.
     */
    @JvmStatic
    fun get3PAppEnergyCursorFromTable(
        tableName: String, startTime: Long, endTime: Long, deviceUUID: String, pkgName: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): Cursor {
        val fullTableName = DataUtil.getPlainTableName(tableName)
        val cols = arrayOf(
            QueryUtil.makeTimeColAlias("start_time", isLocalDateTime),
            QueryUtil.makeTimeColAlias("end_time", isLocalDateTime), "energy"
        )
        // The filter is a strict overlap test on half-open intervals: with a window starting at
        // 10:05, a row from 10:00 to 10:05 is excluded because its end is not greater than the
        // start.
        var whereClause = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + "  AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime
        val whereValueList = ArrayList<String>()
        // The sentinel "All Devices" skips the device condition, so rows from every device are
        // returned.
        if (deviceUUID != "All Devices") {
            whereClause += " AND deviceuuid = ?"
            whereValueList.add(deviceUUID)
        }
        // Rows written under the service's own package are never returned by the
        // "ALL_APPLICATIONS" branch, only other packages' rows.
        if (pkgName == "ALL_APPLICATIONS") {
            whereClause += " AND pkg_name != ?"
            whereValueList.add("com.samsung.android.service.health")
        } else {
            whereClause += " AND pkg_name = ?"
            whereValueList.add(pkgName)
        }
        return db.query(
            fullTableName, cols, whereClause, whereValueList.toTypedArray(), null, null, "start_time ASC", null
        ).blockingGet()
    }

    /**
     * True when rows from packages other than the service's own overlap the window in either the
     * active or the total energy table. The same where clause and arguments are applied to both
     * tables.
     */
    @JvmStatic
    fun is3PActiveEnergyDataPresent(
        startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): Boolean {
        val activeTableName = DataUtil.getPlainTableName("com.samsung.hsp.active_energy_burned")
        val totalTableName = DataUtil.getPlainTableName("com.samsung.hsp.total_energy_burned")
        var whereClause = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + "  AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime + " AND pkg_name != ?"
        val whereValueList = arrayListOf("com.samsung.android.service.health")
        if (deviceUUID != "All Devices") {
            whereClause += " AND deviceuuid = ?"
            whereValueList.add(deviceUUID)
        }
        val activeD = db.query(
            activeTableName, null, whereClause, whereValueList.toTypedArray(), null, null, null, null
        )
        val totalD = db.query(
            totalTableName, null, whereClause, whereValueList.toTypedArray(), null, null, null, null
        )
        // zip waits for both queries, adds their row counts and closes both cursors through the
        // nested use blocks. With 0 active rows and 3 total rows, the count is 3 and the result is
        // true.
        val totalCount = Single.zip(activeD, totalD, BiFunction<Cursor, Cursor, Int> { activeCursor, totalEnergyCursor -> activeCursor.use { a -> totalEnergyCursor.use { t -> a.count + t.count } } })
            .blockingGet()
        debugLog("is3PEnergyDataPresent: count = $totalCount")
        return totalCount > 0
    }

    /**
     * True when the service's own active-energy rows overlap the window, or else when any raw
     * pedometer row overlaps it. The raw fallback ignores deviceUUID.
     */
    @JvmStatic
    fun isHSPEnergyDataPresent(
        startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): Boolean {
        val fullTableName = DataUtil.getPlainTableName("com.samsung.hsp.active_energy_burned")
        var whereClause = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + "  AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime + " AND pkg_name = ?"
        val whereValueList = arrayListOf("com.samsung.android.service.health")
        if (deviceUUID != "All Devices") {
            whereClause += " AND deviceuuid = ?"
            whereValueList.add(deviceUUID)
        }
        val activeD = db.query(
            fullTableName, null, whereClause, whereValueList.toTypedArray(), null, null, null, null
        ).blockingGet()
        val count = activeD.use { it.count }
        debugLog("isHSPEnergyDataPresent: count = $count")
        // Because || short-circuits, the pedometer query runs only when the summary count is 0.
        return count > 0 || isRawEnergyDataPresent(startTime, endTime, isLocalDateTime, db)
    }

    /**
     * Reads every overlapping summary written under the service's own package for exactly this
     * deviceUUID, in start_time order. The "All Devices" sentinel gets no special handling on this
     * path.
     */
    @JvmStatic
    fun getActiveEnergyAllDeviceSummaryList(
        startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): List<EnergySummary> {
        val cursor = getEnergyAdsCursorFromSummaryTable(startTime, endTime, deviceUUID, isLocalDateTime, db).blockingGet()
        debugLog("AllDevice summaries count : " + cursor.count)
        val result = mutableListOf<EnergySummary>()
        cursor.use {
            while (cursor.moveToNext()) {
                result.add(createEnergySummary(cursor))
            }
        }
        return result.toList()
    }

    /**
     * Same as the all-device list, but keeps only summaries whose update_time is strictly later
     * than adsLastUpdateTimeUtc. Passing 0 therefore keeps every overlapping summary.
     */
    @JvmStatic
    fun getActiveEnergyDeviceSummaryList(
        startTime: Long, endTime: Long, adsLastUpdateTimeUtc: Long, localDeviceId: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): List<EnergySummary> {
        val cursor = getEnergyDsCursorFromSummaryTable(
            startTime, endTime, adsLastUpdateTimeUtc, localDeviceId, isLocalDateTime, db
        ).blockingGet()
        debugLog("Device summaries count : " + cursor.count)
        val result = mutableListOf<EnergySummary>()
        cursor.use {
            while (cursor.moveToNext()) {
                result.add(createEnergySummary(cursor))
            }
        }
        return result.toList()
    }

    /**
     * Builds EnergyRaw objects from pedometer rows of localDeviceId that overlap the window and
     * were updated after lastSummaryUpdateTimeUtc. When isAllDevice is true, the energy value
     * includes calorie_correction.
     */
    @JvmStatic
    fun getRawEnergyList(
        startTime: Long, endTime: Long, lastSummaryUpdateTimeUtc: Long, localDeviceId: String,
        isLocalDateTime: Boolean, isAllDevice: Boolean, db: GenericDatabaseManager
    ): MutableList<EnergyRaw> {
        val cursor = getEnergyCursorFromRawTable(
            startTime, endTime, lastSummaryUpdateTimeUtc, localDeviceId, isLocalDateTime, isAllDevice, db
        ).blockingGet()
        debugLog("Raw energy count : " + cursor.count)
        val resultList = mutableListOf<EnergyRaw>()
        cursor.use {
            while (cursor.moveToNext()) {
                val energy = EnergyRaw()
                energy.apply {
                    this.startTime = cursor.getLong("start_time")
                    this.endTime = cursor.getLong("end_time")
                    this.updateTime = cursor.getLong("update_time")
                    this.offset = cursor.getLong("time_offset")
                    this.energy = cursor.getDouble("calorie")
                }
                resultList.add(energy)
            }
        }
        return resultList
    }

    /**
     * Latest update_time of a basal summary for this device and package, or 0 when none exists.
     */
    fun getLastBasalSummaryTime(deviceUUID: String, pkgName: String, db: GenericDatabaseManager): Long {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.basal_energy_burned")
        var lastTime = 0L
        val cursor = db.query(
            tableName,
            arrayOf("update_time"),
            "deviceuuid = ? AND pkg_name = ?", arrayOf(deviceUUID, pkgName), null, null,
            "update_time DESC", "1"
        ).blockingGet()
        if (cursor != null && cursor.moveToFirst()) lastTime = cursor.getLong("update_time")
        debugLog("getLastBasalSummaryTime $lastTime")
        cursor?.close()
        return lastTime
    }

    /**
     * Returns at most one row: the newest basal metabolic rate entry starting strictly before
     * time. The caller closes the cursor.
     */
    fun getBmrEnergyCursorBeforeTime(time: Long, isLocalDateTime: Boolean, db: GenericDatabaseManager): Cursor {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.basal_metabolic_rate")
        val cols = arrayOf("bmr", QueryUtil.makeTimeColAlias("start_time", isLocalDateTime))
        val where = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + time
        val order = "start_time DESC"
        val limit = "1"
        return db.query(
            tableName, cols, where, null, null, null, order, limit
        ).blockingGet()
    }

    /**
     * Prorates a daily BMR over [startTime, endTime). For example, a BMR of 1440 over a 6-hour
     * window of 21,600,000 ms gives 1440 / 86,400,000 × 21,600,000 = 360.
     */
    fun getBmrEnergyForToday(
        startTime: Long, endTime: Long, userProfile: UserProfile, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): EnergyData {
        // Subtracting 1 keeps an endTime at exactly midnight inside the previous day; time + 1 is
        // then the next day's start, so BMR rows from anywhere in that day qualify.
        val time = TimeUtil.getEndOfDay(endTime - 1)
        val bmrCursor = getBmrEnergyCursorBeforeTime(time + 1, isLocalDateTime, db)
        var bmrCursorEnergy = EnergyData()

        bmrCursor.apply {
            if (moveToFirst()) {
                bmrCursorEnergy = EnergyData(
                    getLong("start_time"), time + 1, getDouble("bmr")
                )
            }
        }.close()
        val userProfileBmr = getUserProfileBmr(time + 1, userProfile)
        // The BMR whose source data is newer wins; on equal start times the profile value is used.
        val maxBmrEnergy = if (bmrCursorEnergy.startTime > userProfileBmr.startTime) bmrCursorEnergy.energy else userProfileBmr.energy
        val oneDayInMilliSecond = 86400000
        val energyPerMilliSecond = maxBmrEnergy / oneDayInMilliSecond
        return EnergyData(startTime, endTime, energyPerMilliSecond * (endTime - startTime))
    }


    /**
     * The returned start time is the later of the weight and height measurement times, so
     * getBmrEnergyForToday ranks the profile BMR by its freshest input. The end time is the given
     * endTime.
     */
    fun getUserProfileBmr(endTime: Long, userProfile: UserProfile): EnergyData {
        val age = ProfileUtils.getCurrentAge(userProfile.birthDateOrDefault)
        val gender = userProfile.genderOrDefault
        // The unchecked casts assume both lookups emit a Pair of timestamp and value.
        val weightPair = userProfile.getWeightByEndTime(endTime).blockingGet() as kotlin.Pair<Long, Double>
        val weightTime = weightPair.first
        val weight = weightPair.second
        val heightPair = userProfile.getHeightByEndTime(endTime).blockingGet() as kotlin.Pair<Long, Double>
        val heightTime = heightPair.first
        val height = heightPair.second
        val validDataTime = weightTime.coerceAtLeast(heightTime)
        val bmr = calculateBMR(age, height, weight, gender)
        return EnergyData(validDataTime, endTime, bmr)
    }

    /**
     * Basal Metabolic Rate calculated using the Harris-Benedict Equation:
     * Males: bmr = 88.362 + (13.397 × weight in kg) + (4.799 × height in cm) - (5.677 × age in years)
     * Females: bmr = 447.593 + (9.247 × weight in kg) + (3.098 × height in cm) - (4.330 × age in years)
     */
    fun calculateBMR(age: Int, height: Double, weight: Double, gender: String): Double {
        val bmr: Double
        // Only the exact string "female" takes the first formula; any other value uses the second.
        // For weight 70, height 175 and age 30, the second gives 88.362 + 937.79 + 839.825 −
        // 170.31 = 1695.667.
        if (gender == "female") {
            bmr = (447.593 + (9.247 * weight) + (3.098 * height) - (4.330 * age))
        } else {
            bmr = (88.362 + (13.397 * weight) + (4.799 * height) - (5.677 * age))
        }
        return bmr
    }

    /**
     * Returns this device's basal summaries whose start lies in [startTime, endTime), ordered by
     * start. This is a containment test on start time, not the overlap test used by the
     * active-energy queries. The caller closes the cursor.
     */
    fun getBasalEnergyCursor(
        startTime: Long, endTime: Long, isLocalDateTime: Boolean, db: GenericDatabaseManager, localDeviceID: String
    ): Cursor {
        var tableName = DataUtil.getPlainTableName("com.samsung.hsp.basal_energy_burned")
        val cols = arrayOf(
            "energy", QueryUtil.makeTimeColAlias("start_time", isLocalDateTime),
            QueryUtil.makeTimeColAlias("end_time", isLocalDateTime)
        )
        var where = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " >= " + startTime
        where += " AND " + QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime
        where += " AND deviceuuid = ? "
        val whereValue = arrayOf(localDeviceID)
        return db.query(tableName, cols, where, whereValue, null, null, "start_time ASC").blockingGet()
    }


    /**
     * Returns one EnergyData per input interval, in input order, holding the basal energy prorated
     * onto that interval. Stored daily basal summaries cover days up to the last summarized day,
     * and a BMR-based estimate covers today.
     */
    @JvmStatic
    fun getBasalEnergyList(
        activeEnergyDataList: List<EnergyData>, isLocalDateTime: Boolean, db: GenericDatabaseManager, deviceUUID: String, userProfile: UserProfile
    ): ArrayList<EnergyData> {
        // Find the overall span of the active intervals so the basal query can be widened to whole
        // days.
        var activeEnergyStartTime = Long.MAX_VALUE
        var activeEnergyEndTime = 0L
        val basalEnergyList = mutableListOf<EnergyData>()
        val todayStartTime = TimeUtil.getStartOfToday(isLocalDateTime)
        val todayEndTime = TimeUtil.getEndOfDay(todayStartTime) + 1
        for (energy in activeEnergyDataList) {
            activeEnergyStartTime = minOf(activeEnergyStartTime, energy.startTime)
            activeEnergyEndTime = maxOf(activeEnergyEndTime, energy.endTime)
        }

        val queryStartTime = TimeUtil.getStartOfDay(activeEnergyStartTime)
        val queryEndTime = TimeUtil.getEndOfDay(activeEnergyEndTime - 1) + 1
        val lastBasalSummaryTimeUTC = TimeUtil.getStartOfDay(
            getLastBasalSummaryTime(
                deviceUUID, "com.samsung.android.service.health", db
            )
        )
        // Clamp the summary range to [queryStartTime, min(queryEndTime, start of last summary
        // day)]. If no summary exists, the last time is 0, so the end collapses to queryStartTime
        // and no rows are read.
        var basalSummaryEndTime = minOf(queryEndTime, lastBasalSummaryTimeUTC)
        basalSummaryEndTime = maxOf(basalSummaryEndTime, queryStartTime)
        val cursor = getBasalEnergyCursor(queryStartTime, basalSummaryEndTime, false, db, deviceUUID)
        cursor.apply {
            if (moveToFirst()) {
                do {
                    val startTime = getLong("start_time")
                    val endTime = getLong("end_time")
                    val energy = getDouble("energy")
                    basalEnergyList.add(EnergyData(startTime, endTime, energy))
                } while (this.moveToNext())
            }
        }
        cursor.close()
        // When the range reaches today, append a BMR estimate from today's start to the earlier of
        // the query end and tomorrow's start. Since it is appended last, the list stays
        // time-ordered.
        if (queryEndTime > todayStartTime) {
            val basalEnergy = getBmrEnergyForToday(todayStartTime, minOf(queryEndTime, todayEndTime), userProfile, false, db)
            basalEnergyList.add(basalEnergy)
        }
        var idx = 0
        val energyDataList = ArrayList<EnergyData>()
        for (energy in activeEnergyDataList) {
            val startTime = energy.startTime
            val endTime = energy.endTime
            var totalEnergy = 0.0
            // idx only moves forward across input intervals, so the skip assumes the active
            // intervals are sorted by start time and the basal list by time.
            while (idx < basalEnergyList.size && basalEnergyList[idx].endTime < TimeUtil.getStartOfDay(
                    startTime
                )
            ) {
                idx++
            }
            var index = idx
            // Example: a basal row from 0 to 86,400,000 with 1440 and an interval from 3,600,000
            // to 7,200,000 overlap by 3,600,000 ms, adding 3,600,000 × 1440 / 86,400,000 = 60.
            while (index < basalEnergyList.size && basalEnergyList[index].startTime <= TimeUtil.getEndOfDay(
                    endTime - 1
                )
            ) {
                val totalBasalTime = basalEnergyList[index].endTime - basalEnergyList[index].startTime
                val basalStartTime = maxOf(startTime, basalEnergyList[index].startTime)
                val basalEndTime = minOf(endTime, basalEnergyList[index].endTime)
                // A negative overlap, where the basal row lies outside the interval, is clamped to
                // 0 and adds nothing.
                totalEnergy += (basalEndTime - basalStartTime).coerceAtLeast(0L) * basalEnergyList[index].energy / totalBasalTime
                index++
            }
            val newEnergy = EnergyData(startTime, endTime, totalEnergy)
            energyDataList.add(newEnergy)
        }
        return energyDataList
    }


    /**
     * True when any pedometer row from any device overlaps the window.
     */
    fun isRawEnergyDataPresent(startTime: Long, endTime: Long, isLocalDateTime: Boolean, db: GenericDatabaseManager): Boolean {
        val fullTableName = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")
        val whereClause = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + " AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime
        val count = db.query(
            fullTableName, null, whereClause, null, null, null, null, null
        ).blockingGet().use {
            it.count
        }
        debugLog("isRawEnergyDataPresent: count = $count")
        return count > 0
    }

    /**
     * Single of this device's service-package active summaries overlapping the window, sorted by
     * start_time, with all columns.
     */
    fun getEnergyAdsCursorFromSummaryTable(
        startTime: Long, endTime: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): Single<Cursor> {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.active_energy_burned")
        val where = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + " AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime + " AND deviceuuid = ? AND pkg_name = ?"
        val whereValue = arrayOf(deviceUUID, "com.samsung.android.service.health")
        return db.query(tableName, null, where, whereValue, null, null, "start_time ASC")
    }

    /**
     * Like the previous query but also requires update_time after adsLastUpdateTimeUtc.
     */
    fun getEnergyDsCursorFromSummaryTable(
        startTime: Long, endTime: Long, adsLastUpdateTimeUtc: Long, deviceUUID: String, isLocalDateTime: Boolean, db: GenericDatabaseManager
    ): Single<Cursor> {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.active_energy_burned")
        val where = (QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + " AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime + " AND update_time > " + adsLastUpdateTimeUtc + " AND deviceuuid = ? AND pkg_name = ?")
        val whereValue = arrayOf(deviceUUID, "com.samsung.android.service.health")
        return db.query(tableName, null, where, whereValue, null, null, "start_time ASC")
    }

    /**
     * Single of this device's pedometer rows overlapping the window and updated after
     * lastSummaryUpdateTimeUtc, sorted by start_time.
     */
    fun getEnergyCursorFromRawTable(
        startTime: Long, endTime: Long, lastSummaryUpdateTimeUtc: Long, localDeviceID: String, isLocalDateTime: Boolean, isAllDevice: Boolean,
        db: GenericDatabaseManager
    ): Single<Cursor> {
        val tableName = DataUtil.getPlainTableName("com.samsung.hsp.pedometer_data")
        // The sum is aliased back to calorie, so getRawEnergyList reads the same column name
        // either way.
        val energyColumnName = if (isAllDevice) "(calorie + calorie_correction) AS calorie" else "calorie"
        val cols = arrayOf("start_time", "end_time", "update_time", "time_offset", energyColumnName)
        val where = QueryUtil.makeTimeCol("start_time", isLocalDateTime) + " < " + endTime + " AND " + QueryUtil.makeTimeCol(
            "end_time",
            isLocalDateTime
        ) + " > " + startTime + " AND update_time > " + lastSummaryUpdateTimeUtc + " AND deviceuuid = ?"
        val whereVal = arrayOf(localDeviceID)
        return db.query(tableName, cols, where, whereVal, null, null, "start_time ASC")
    }


    /**
     * It creates EnergySummary object with the given cursor.
     * @return EnergySummary object.
     */
    fun createEnergySummary(cursor: Cursor): EnergySummary {
        // Reads the row the cursor currently points at without moving it, so the caller positions
        // the cursor. The columns read here come from the full-column summary queries.
        val summary = EnergySummary()
        summary.apply {
            startTime = cursor.getLong("start_time")
            endTime = cursor.getLong("end_time")
            updateTime = cursor.getLong("update_time")
            offset = cursor.getLong("time_offset")
            energy = cursor.getDouble("energy")
            binning = cursor.getBlob("binning")
        }
        return summary
    }

    /**
     * It deserializes and decodes binning to list.
     * Old format binning carries no time information (its first entry has time 0): each entry then gets
     * a time one minute apart starting from startTime, and only entries with energy greater than 0 are kept.
     *
     * @param binningData          : binning data to decode
     * @param startTime            : start time of the summary data
     * @return : list of active energy binning
     */
    fun decodeToEnergyBinningList(binningData: ByteArray, startTime: Long): List<ActiveEnergyBurnedBinning> {
        // The first entry's time of 0 marks the old format; empty lists are returned unchanged.
        var binList = JsonBlobUtil.getStructuredDataList(binningData, ActiveEnergyBurnedBinning::class.java)
        debugLog("binList size: " + binList.size)
        if (binList.isNotEmpty()) {
            if (binList.first().time == 0L) {
                debugLog("decodeToEnergyBinningList: old format summary detected")
                // With startTime 1000, three entries get times 1000, 61000 and 121000.
                binList.forEachIndexed { index, _ ->
                    binList[index].time = (index * ONE_MIN) + startTime
                }
                val filteredBinning = mutableListOf<ActiveEnergyBurnedBinning>()
                // Filtering happens after the times are set, so each kept entry keeps its minute
                // position.
                binList.forEach {
                    if (it.energy > 0) {
                        filteredBinning.add(it)
                    }
                }
                binList = filteredBinning
            }
        }
        return binList
    }

    /**
     * Has an empty body, so messages passed to it are not written anywhere.
     */
    fun debugLog(msg: String) {}
}
