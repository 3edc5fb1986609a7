/*
 * Builds and runs the queries behind basal energy summaries, using a database provider that is
 * fetched lazily on each call and returning RxJava types. The newest BMR for a day comes from the
 * basal metabolic rate table or is computed from the user profile, and the value with the later
 * time wins. A recompute start time is derived from BMR, height and weight rows modified since the
 * last summary. That time is then clamped to the device's first summary within the 28-day window.
 * Summary rows in the basal energy burned table are read by device and a fixed package name, and
 * written as one row at a time.
 */
package com.samsung.android.service.health.data.processor.query

import android.content.ContentValues

import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.data.hsp.dao.BasalEnergySummary
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime

import dagger.Lazy

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import kotlin.math.max

/**
 * Stateless apart from its injected dependencies, so methods can be called in any order; every
 * database access goes through databaseProvider.get() at call time.
 */
class BasalEnergyQueryBuilder(
    private val databaseProvider: Lazy<GenericDatabaseProvider>,
    private val userProfile: UserProfile
) {
    private val tag: String = "BasalEnergyQueryBuilder"
    /**
     * These strings are passed as the dataType argument of the provider's query, insert and update
     * calls, not as raw SQL table names.
     */
    private val basalMetabolicRateTableName: String = "com.samsung.hsp.basal_metabolic_rate"
    private val heightTableName: String = "com.samsung.hsp.height"
    private val weightTableName: String = "com.samsung.hsp.weight"
    private val basalEnergyBurnedTableName: String = "com.samsung.hsp.basal_energy_burned"

    /**
     * Returns the newest BMR row that starts before endTime, as a (bmr, start_time) pair, or
     * completes empty when no such row exists; startTime plays no part in the query.
     */
    fun getLatestBmrFromBmrTable(startTime: Long, endTime: Long): Maybe<Pair<Double, Long>> {
        LOG.d(tag, "getLatestBmrFromBmrTable start")
        val select: Array<String> = arrayOf(
            "bmr",
            "start_time"
        )
        // The strict comparison excludes a row whose start_time equals endTime, so a value
        // recorded exactly at the end boundary is not picked.
        val selection: String = " start_time < ? "
        val selectionArgs = arrayOf(endTime.toString())
        val orderBy = "start_time DESC"
        val limit = "1"

        return databaseProvider.get().query(
            dataType = basalMetabolicRateTableName,
            projection = select,
            selection = selection,
            selectionArgs = selectionArgs,
            orderBy = orderBy,
            limit = limit
        ).flatMapMaybe { cursor ->
            val result: Maybe<Pair<Double, Long>> = if (cursor.moveToNext()) {
                LOG.d(tag, "getLatestBmrFromBmrTable value: ${cursor.getDouble(0)}")
                Maybe.just(Pair(cursor.getDouble(0), cursor.getLong(1)))
            } else {
                LOG.d(tag, "getLatestBmrFromBmrTable cursor empty")
                Maybe.empty()
            }
            // Closing happens after both columns are copied into the Pair, so the emitted value
            // does not depend on the open cursor.
            cursor.close()
            result
        }
    }

    /**
     * An update writes only update_time and energy and matches on datauuid; an insert also writes
     * the identity and time columns. Either way the Completable succeeds only when exactly one row
     * was affected.
     */
    fun insertOrUpdateSummaryToDb(
        basalEnergySummary: BasalEnergySummary,
        isInsert: Boolean
    ): Completable {
        LOG.d(tag, "insertOrUpdateBasalEnergyBurnedSummaryToDb")
        val values = ContentValues().apply {
            put("update_time", basalEnergySummary.updateTime)
            put("energy", basalEnergySummary.basalEnergy)
        }
        LOG.d(tag, "Inserting Obj: $basalEnergySummary")

        // A failed insert leaves -1 unchanged, and the check below then turns it into an error.
        val single: Single<Long> = if (isInsert) {
            LOG.d(tag, "inserting")
            values.put("datauuid", basalEnergySummary.datauuid)
            values.put("pkg_name", basalEnergySummary.packageName)
            values.put("deviceuuid", basalEnergySummary.deviceuuid)
            values.put("create_time", basalEnergySummary.createTime)
            values.put("start_time", basalEnergySummary.startTime)
            values.put("end_time", basalEnergySummary.endTime)
            values.put("time_offset", basalEnergySummary.timeOffset)
            // Any row id other than -1 counts as one inserted row
            databaseProvider.get().insert(basalEnergyBurnedTableName, values).map {
                if (it != -1L) 1L else it
            }
        } else {
            LOG.d(tag, "updating")
            // If datauuid matches no row, the count 0 fails the check below. If it matches several
            // rows, a count such as 2 fails it too.
            val whereArgs: Array<String> = arrayOf(basalEnergySummary.datauuid)
            databaseProvider.get()
                .update(basalEnergyBurnedTableName, values, "datauuid = ?", whereArgs).map {
                it.toLong()
            }
        }
        // Example: an update that touches 0 rows emits 0, which produces an error reading "0 rows
        // were affected" instead of completing.
        return single.flatMapCompletable {
            if (it == 1L) {
                LOG.d(tag, "$it rows were affected")
                Completable.complete()
            } else Completable.error(Throwable("Insertion/Updation error: $it rows were affected"))
        }
    }

    /**
     * Returns the row with the latest start_time for this device that was written under the
     * service's own package name. Since limit is 1, the list from the helper holds at most one
     * summary and last() is that row.
     */
    fun getLastDeviceSummary(deviceUUID: String): Maybe<BasalEnergySummary> {
        LOG.d(tag, "getLastDeviceSummary")
        val selectionArgs = arrayOf(deviceUUID, "com.samsung.android.service.health")
        val selection: String =
            "deviceuuid = ? AND pkg_name = ?"
        val orderBy = "start_time DESC"
        val limit = "1"

        return databaseProvider.get().query(
            dataType = basalEnergyBurnedTableName,
            projection = null,
            selection = selection,
            selectionArgs = selectionArgs,
            orderBy = orderBy,
            limit = limit
        ).flatMapMaybe {
            LOG.d(tag, "basalEnergyBurnedTableName query result : ${it.count}")
            val basalEnergySummary = BasalEnergyQueryHelperUtil.logAndReturnBasalEnergy(it)
            if (basalEnergySummary.isEmpty()) {
                LOG.d(tag, "Last Basal Energy Summary - Empty")
                Maybe.empty()
            } else {
                LOG.d(tag, "Last Basal Energy Summary - ${basalEnergySummary.last()}")
                Maybe.just(basalEnergySummary.last())
            }
        }
    }

    /**
     * Zips four lookups. It takes the smallest of lastSummaryTime and the earliest changed BMR,
     * height and weight start times, then raises that to at least firstSummaryTime. Example: last
     * 1000, BMR 400, height 1000, weight 700, first 500 gives min 400, then max(400, 500) = 500.
     */
    fun getMinStartTimeForBMRAndProfileUpdate(
        lastSummaryTime: Long,
        deviceUUID: String
    ): Single<Long> {
        LOG.d(tag, "getMinStartTimeForBMRAndProfileUpdate start")
        return Single.zip(
            getMinStartTimeForBasalMetabolicRateUpdate(lastSummaryTime),
            getMinStartTimeForHeightUpdate(lastSummaryTime),
            getMinStartTimeForWeightUpdate(lastSummaryTime),
            getFirstSummaryTime(deviceUUID, lastSummaryTime)
        ) { oldestBMRUpdateStartTime: Long, oldestHeightUpdateStartTime: Long, oldestWeightUpdateStartTime: Long, firstSummaryTime: Long ->
            val minTime = longArrayOf(
                lastSummaryTime,
                oldestBMRUpdateStartTime,
                oldestHeightUpdateStartTime,
                oldestWeightUpdateStartTime
            ).min()
            // Each lookup falls back to lastSummaryTime when nothing changed, so minTime never
            // exceeds lastSummaryTime; the max keeps the result from reaching back before the
            // first summary kept in the window.
            max(minTime, firstSummaryTime)
        }
    }

    /**
     * Finds the earliest summary start for this device and package on or after the start of the
     * window. With no such row it returns the later of lastSummaryTime and the window start, so
     * the result is never before the window.
     */
    fun getFirstSummaryTime(deviceUUID: String, lastSummaryTime: Long): Single<Long> {
        LOG.d(tag, "getFirstSummaryTime")
        // Start of the day 27 days before today
        val oldestDayTime = HUtcTime.moveDayAndStartOfDay(Clock.currentTimeMillis(), -27)
        val selection: String =
            "deviceuuid = ? AND pkg_name = ? AND start_time >= ?"
        val select: Array<String> = arrayOf("start_time")
        val selectionArgs = arrayOf(deviceUUID, "com.samsung.android.service.health", oldestDayTime.toString())
        val orderBy = "start_time ASC"
        val limit = "1"

        return databaseProvider.get().query(
            dataType = basalEnergyBurnedTableName,
            projection = select,
            selection = selection,
            selectionArgs = selectionArgs,
            orderBy = orderBy,
            limit = limit
        ).map { cursor ->
            val firstSummaryTime = if (cursor.moveToNext()) {
                LOG.d(tag, "getFirstSummaryTime: ${cursor.getLong(0)}")
                cursor.getLong(0)
            } else {
                LOG.d(tag, "getMinStartTimeForBasalMetabolicRateUpdate: cursor empty")
                max(lastSummaryTime, oldestDayTime)
            }
            cursor.close()
            firstSummaryTime
        }
    }

    /**
     * Finds the earliest start_time among BMR rows modified at or after lastSummaryTime. Edits to
     * old records then push recomputation back to the day they belong to. With no such rows it
     * returns lastSummaryTime.
     */
    fun getMinStartTimeForBasalMetabolicRateUpdate(lastSummaryTime: Long): Single<Long> {
        LOG.d(tag, "getMinStartTimeForBasalMetabolicRateUpdate start")
        val selection: String = "last_modified_time >= ?"
        val select: Array<String> = arrayOf(
            "start_time"
        )
        val selectionArgs = arrayOf(lastSummaryTime.toString())
        // Grouping by start_time collapses duplicates; ascending order with limit 1 still yields
        // the smallest start_time.
        val groupBy = "start_time"
        val orderBy = "start_time ASC"
        val limit = "1"

        return databaseProvider.get().query(
            dataType = basalMetabolicRateTableName,
            projection = select,
            selection = selection,
            selectionArgs = selectionArgs,
            groupBy = groupBy,
            orderBy = orderBy,
            limit = limit
        ).map {
            val startTime = if (it.moveToNext()) {
                LOG.d(tag, "getMinStartTimeForBasalMetabolicRateUpdate: value: ${it.getLong(0)}")
                it.getLong(0)
            } else {
                LOG.d(tag, "getMinStartTimeForBasalMetabolicRateUpdate: cursor empty")
                lastSummaryTime
            }
            it.close()
            startTime
        }
    }

    /**
     * Same rule as the BMR lookup applied to the height table: earliest start_time of rows
     * modified since lastSummaryTime, or lastSummaryTime itself when none changed.
     */
    fun getMinStartTimeForHeightUpdate(lastSummaryTime: Long): Single<Long> {
        LOG.d(tag, "getMinStartTimeForHeightUpdate start")
        val selection: String = "last_modified_time >= ?"
        val select: Array<String> = arrayOf("start_time")
        val selectionArgs = arrayOf(lastSummaryTime.toString())
        val groupBy = "start_time"
        val orderBy = "start_time ASC"
        val limit = "1"


        return databaseProvider.get().query(
            dataType = heightTableName,
            projection = select,
            selection = selection,
            selectionArgs = selectionArgs,
            groupBy = groupBy,
            orderBy = orderBy,
            limit = limit
        ).map {
            val startTime = if (it.moveToNext()) {
                LOG.d(tag, "getMinStartTimeForHeightUpdate: value: ${it.getLong(0)}")
                it.getLong(0)
            } else {
                LOG.d(tag, "getMinStartTimeForHeightUpdate: cursor empty")
                lastSummaryTime
            }
            it.close()
            startTime
        }
    }

    /**
     * Same rule as the height lookup applied to the weight table.
     */
    fun getMinStartTimeForWeightUpdate(lastSummaryTime: Long): Single<Long> {
        LOG.d(tag, "getMinStartTimeForWeightUpdate start")
        val selection: String = "last_modified_time >= ?"
        val select: Array<String> = arrayOf("start_time")
        val selectionArgs = arrayOf(lastSummaryTime.toString())
        val groupBy: String = "start_time"
        val orderBy = "start_time ASC"
        val limit = "1"

        return databaseProvider.get().query(
            dataType = weightTableName,
            projection = select,
            selection = selection,
            selectionArgs = selectionArgs,
            groupBy = groupBy,
            orderBy = orderBy,
            limit = limit
        ).map {
            val startTime = if (it.moveToNext()) {
                LOG.d(tag, "getMinStartTimeForWeightUpdate: value: ${it.getLong(0)}")
                it.getLong(0)
            } else {
                LOG.d(tag, "getMinStartTimeForWeightUpdate: cursor empty")
                lastSummaryTime
            }
            it.close()
            startTime
        }
    }

    /**
     * Returns the earliest summary for this device and package whose start_time is at or after
     * startTime, or completes empty. Passing a day's start therefore yields that day's summary if
     * it exists, or else a later one.
     */
    fun getDeviceSummaryByStartTime(
        deviceUUID: String,
        startTime: Long
    ): Maybe<BasalEnergySummary> {
        LOG.d(tag, "getDeviceSummaryByStartTime")
        val selection: String =
            "deviceuuid = ? AND pkg_name = ? AND start_time >= ?"
        val selectionArgs = arrayOf(deviceUUID, "com.samsung.android.service.health", startTime.toString())
        val orderBy = "start_time ASC"
        val limit = "1"

        return databaseProvider.get().query(
            dataType = basalEnergyBurnedTableName,
            projection = null,
            selection = selection,
            selectionArgs = selectionArgs,
            orderBy = orderBy,
            limit = limit
        ).flatMapMaybe {
            val basalEnergySummary = BasalEnergyQueryHelperUtil.logAndReturnBasalEnergy(it)
            if (basalEnergySummary.isEmpty()) {
                LOG.d(tag, "Basal Energy Summary - Empty")
                Maybe.empty()
            } else {
                LOG.d(tag, "Basal Energy Summary - ${basalEnergySummary.last()}")
                Maybe.just(basalEnergySummary.last())
            }
        }
    }

    /**
     * Plain delegate to getBmrForDay with the same arguments.
     */
    fun getLatestBmrOfTheDay(startTime: Long, endTime: Long): Single<Double> {
        return getBmrForDay(startTime, endTime)
    }

    /**
     * A missing table value becomes (0.0, 0L), so the profile value normally wins in that case.
     * Ties go to the table because of >=. Example: table time 0 and profile time 0 returns 0.0.
     */
    fun getBmrForDay(startTime: Long, endTime: Long): Single<Double> {
        LOG.d(tag, "getBmrForDay start")
        return Single.zip(
            getLatestBmrFromBmrTable(startTime, endTime).toSingle(Pair(0.0, 0L)),
            getLatestBmrFromProfile(endTime)
        ) { bmrFromTable: Pair<Double, Long>, bmrFromProfile: Pair<Double, Long> ->
            if (bmrFromTable.second>=bmrFromProfile.second) {
                LOG.d(tag, "getBmrForDay: latest BMR from table.")
                bmrFromTable.first
            } else {
                LOG.d(tag, "getBmrForDay: latest BMR from user profile.")
                bmrFromProfile.first
            }
        }
    }

    /**
     * Computes a BMR from the profile's birth date and gender, or their defaults, plus the height
     * and weight in effect at endTime. Each of the last two is a pair of (time, value). The pair
     * returned carries the BMR and the later of the two times.
     */
    fun getLatestBmrFromProfile(endTime: Long): Single<Pair<Double, Long>> {
        LOG.d(tag, "getLatestBmrFromProfile start")
        return Single.zip(
            Single.just(userProfile.birthDateOrDefault),
            Single.just(userProfile.genderOrDefault),
            userProfile.getHeightByEndTime(endTime),
            userProfile.getWeightByEndTime(endTime)
        ) { latestDobOfTheDay, latestGenderOfTheDay, latestHeightOfTheDay, latestWeightOfTheDay ->
            LOG.d(
                tag,
                "getLatestBmrFromProfile: latestDobOfTheDay = $latestDobOfTheDay latestGenderOfTheDay = $latestGenderOfTheDay latestHeightOfTheDay = $latestHeightOfTheDay latestWeightOfTheDay = $latestWeightOfTheDay"
            )
            // Age is derived by ProfileUtils from the birth date, not from endTime, and the
            // helper's numeric result is widened to Double to match the table value.
            val latestBMR = EnergyBurnedQueryHelperUtil.getBmrForDay(
                latestGenderOfTheDay,
                latestHeightOfTheDay.second,
                latestWeightOfTheDay.second,
                ProfileUtils.getCurrentAge(latestDobOfTheDay)
            ).toDouble()
            LOG.d(tag, "getLatestBmrFromProfile: $latestBMR")
            // The profile BMR is as recent as the newer of height and weight
            Pair(latestBMR, maxOf(latestHeightOfTheDay.first, latestWeightOfTheDay.first)).apply {
                LOG.d(tag, "latest update time = $second")
            }
        }
    }
}
