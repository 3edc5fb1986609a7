/*
 * Reads and writes step data through a GenericDatabaseProvider, using a pedometer raw-data table
 * and a step-count summary table. Summary lookups return Maybe, so an empty result completes
 * without a value. Raw-step lookups zip the query cursor with the day's BMR from
 * BasalEnergyQueryBuilder, and StepQueryHelperUtil turns both into RawPedometerData. Writes go
 * through insertOrUpdateStepSummaryToDb, which succeeds only when exactly one row changes.
 */
package com.samsung.android.service.health.data.processor.query

import android.content.ContentValues
import android.database.Cursor

import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class StepQueryBuilder(
    deviceProvider: DeviceProvider,
    databaseProvider: GenericDatabaseProvider,
    basalEnergyQueryBuilder: BasalEnergyQueryBuilder
) {
    val tag: String = "StepQueryBuilder"
    val databaseProvider: GenericDatabaseProvider
    val basalEnergyQueryBuilder: BasalEnergyQueryBuilder
    val pedometerDataTableName: String =
        "com.samsung.hsp.pedometer_data"
    val stepCountTableName: String =
        "com.samsung.hsp.step_count"

    /**
     * Sorting by start_time descending with a limit of 1 leaves at most one row. That row is the
     * newest summary for the device written under this service's own package name, and last()
     * picks it.
     */
    fun getLastDeviceSummary(deviceUUID: String): Maybe<StepSummary> {
        LOG.d(tag, "getLastDeviceSummary")
        return databaseProvider.query(
            stepCountTableName,
            null,
            "deviceuuid = ? AND pkg_name = ?",
            arrayOf(deviceUUID, "com.samsung.android.service.health"),
            null,
            null,
            "start_time DESC",
            "1"
        ).flatMapMaybe { cursor ->
            val logAndReturnStepSummary = StepQueryHelperUtil.logAndReturnStepSummary(
                cursor
            )
            if (logAndReturnStepSummary.isEmpty()) {
                LOG.d(tag, "Last Step Summary - Empty")
                Maybe.empty<StepSummary>()
            } else Maybe.just<StepSummary>(logAndReturnStepSummary.last())
        }
    }

    /**
     * Blocks the calling thread until the query returns. The result is the earliest start_time
     * among raw rows modified at or after the given time. When the cursor is null or has no rows,
     * the argument itself is returned, and use closes the cursor in every case.
     */
    fun getMinStartTimeForRawStep(lastAllDeviceSummaryTime: Long): Long {
        LOG.d(tag, "getMinStartTimeForRawStep start")
        val query = databaseProvider.query(
            pedometerDataTableName,
            arrayOf("start_time"),
            "last_modified_time >= ?",
            arrayOf(
                lastAllDeviceSummaryTime.toString()
            ),
            "start_time",
            null as String?,
            "start_time ASC",
            "1"
        )
        val blockingGet = query.blockingGet() as Cursor?
        return blockingGet?.use { if (it.moveToNext()) it.getLong(0) else lastAllDeviceSummaryTime } ?: lastAllDeviceSummaryTime
    }

    /**
     * The update_time, count, run_count, end_time and binning fields are written in both modes.
     * Identity and timing fields such as datauuid, deviceuuid, start_time and time_offset are only
     * set on insert. An update targets the row with a matching datauuid.
     */
    fun insertOrUpdateStepSummaryToDb(stepSummary: StepSummary, isInsert: Boolean): Completable {
        LOG.d(tag, "insertStepSummaryToDb")
        val jsonBlob: ByteArray = JsonBlobUtil.getJsonBlob(stepSummary.binningData)
        val contentValues = ContentValues()
        contentValues.put("update_time", stepSummary.updateTime)
        contentValues.put("count", stepSummary.stepCount)
        contentValues.put("run_count", stepSummary.runCount)
        contentValues.put("end_time", stepSummary.endTime)
        contentValues.put("binning", jsonBlob)
        LOG.d(tag, "Inserting Obj: $stepSummary")
        val single: Single<Long>
        if (isInsert) {
            LOG.d(tag, "inserting")
            contentValues.put("datauuid", stepSummary.datauuid)
            contentValues.put("pkg_name", stepSummary.packageName)
            contentValues.put("deviceuuid", stepSummary.deviceuuid)
            contentValues.put("create_time", stepSummary.createTime)
            contentValues.put("start_time", stepSummary.startTime)
            contentValues.put("end_time", stepSummary.endTime)
            contentValues.put("time_offset", stepSummary.timeOffset)
            // insert yields the new row id; any id other than -1 counts as one affected row
            single = databaseProvider.insert(
                stepCountTableName,
                contentValues
            ).map { aLong -> if (aLong.toLong() != -1L) 1L else aLong }
        } else {
            LOG.d(tag, "updating")
            val datauuid = stepSummary.datauuid
            single = databaseProvider.update(
                stepCountTableName,
                contentValues,
                "datauuid = ?",
                arrayOf<String>(datauuid)
            ).map { it -> it.toLong() }
        }
        // Anything other than exactly one affected row becomes an error. That includes an update
        // that matched no row (0) and a failed insert (-1).
        return single.flatMapCompletable { aLong ->
            if (aLong == 1L) {
                LOG.d(tag, aLong.toString() + " rows were affected")
                Completable.complete()
            } else Completable.error(Throwable("Insertion/Updation error: " + aLong.toString() + " rows were affected"))
        }
    }

    /**
     * Selects raw rows for the device that end at or after lastSummaryTime, so rows that straddle
     * that time are included. A null deviceuuid is sent as the string "null".
     */
    fun getDeviceRawStep(
        lastSummaryTime: Long,
        deviceuuid: String?,
        isBasalAdjustNeeded: Boolean
    ): Single<ArrayList<RawPedometerData>> {
        LOG.d(tag, "getDeviceRawStep for last_summary_time == " + HUtcTime.getTimeAsText(lastSummaryTime) + " ")
        val query = databaseProvider.query(
            pedometerDataTableName,
            null as Array<String>?,
            "end_time >= ? AND deviceuuid = ?",
            arrayOf(lastSummaryTime.toString(), deviceuuid.toString()),
            null as String?,
            null as String?,
            null as String?,
            null as String?
        )
        // The BMR lookup covers the whole calendar day containing lastSummaryTime, from its start
        // of day to the start of the next day.
        val startOfDay = HUtcTime.getStartOfDay(lastSummaryTime)
        // zip waits for both the cursor and the BMR; an error in either one fails the returned
        // Single.
        return Single.zip(
            query,
            basalEnergyQueryBuilder.getLatestBmrOfTheDay(
                startOfDay,
                HUtcTime.moveDayAndStartOfDay(lastSummaryTime, 1)
            ),
            BiFunction<Cursor, Double, ArrayList<RawPedometerData>> { cursor, bmrForDay ->
                StepQueryHelperUtil.logAndReturnRawStep(
                    cursor, isBasalAdjustNeeded, bmrForDay
                )
            })
    }

    /**
     * Unlike the previous overload, only rows lying entirely within startTime to endTime are
     * matched. The BMR window runs from the start of startTime's day up to endTime.
     */
    fun getDeviceRawStep(
        startTime: Long,
        endTime: Long,
        deviceuuid: String?,
        isBasalAdjustNeeded: Boolean
    ): Single<ArrayList<RawPedometerData>> {
        LOG.d(tag, "Overloaded getWearRawStep")
        LOG.d(
            tag,
            "Raw Device Steps for startTime = " + HUtcTime.getTimeAsText(startTime) + " && endTime  = " + HUtcTime.getTimeAsText(
                endTime
            ) + " "
        )
        val query = databaseProvider.query(
            pedometerDataTableName,
            null as Array<String>?,
            "start_time >= ? AND ? >= end_time AND deviceuuid = ?",
            arrayOf(startTime.toString(), endTime.toString(), deviceuuid.toString()),
            null as String?,
            null as String?,
            null as String?,
            null as String?
        )
        return Single.zip(
            query,
            basalEnergyQueryBuilder.getLatestBmrOfTheDay(HUtcTime.getStartOfDay(startTime), endTime),
            BiFunction<Cursor, Double, ArrayList<RawPedometerData>> { cursor, bmrForDay ->
                StepQueryHelperUtil.logAndReturnRawStep(
                    cursor, isBasalAdjustNeeded, bmrForDay
                )
            })
    }

    /**
     * Matches summaries whose end_time is after summaryTime and no later than the next day's
     * start, ordered by start_time. An empty result completes as an empty Maybe instead of an
     * empty list.
     */
    fun getStepSummary(summaryTime: Long, deviceUUID: String): Maybe<List<StepSummary>> {
        LOG.d(tag, "getStepSummary query, summary_time  = " + HUtcTime.getTimeAsText(summaryTime))
        val moveDayAndStartOfDay = HUtcTime.moveDayAndStartOfDay(summaryTime, 1)
        return databaseProvider.query(
            stepCountTableName,
            null as Array<String>?,
            "end_time > ? AND end_time <= ? AND deviceuuid = ?",
            arrayOf<String>(
                summaryTime.toString(),
                moveDayAndStartOfDay.toString(),
                deviceUUID
            ),
            null as String?,
            null as String?,
            "start_time ASC",
            null as String?
        ).flatMapMaybe(Function<Cursor, Maybe<List<StepSummary>>> { cursor ->
            val logAndReturnStepSummary = StepQueryHelperUtil.logAndReturnStepSummary(
                cursor
            )
            if (logAndReturnStepSummary.isEmpty()) Maybe.empty<List<StepSummary>>() else Maybe.just<List<StepSummary>>(
                logAndReturnStepSummary
            )
        })
    }

    /**
     * Only these two constructor arguments are kept as fields.
     */
    init {
        this.databaseProvider = databaseProvider
        this.basalEnergyQueryBuilder = basalEnergyQueryBuilder
    }
}
