/*
 * Reads and writes rows of the active time table through GenericDatabaseProvider and exposes the
 * results as Rx types. getLastDeviceSummary queries the newest row for one device and this
 * service's package, then hands the cursor to ActiveTimeQueryHelperUtil to turn rows into
 * ActiveTimeSummary objects. insertOrUpdateSummary builds ContentValues from a summary and runs
 * either an insert or an update keyed by datauuid. Both write paths reduce their result to a row
 * count, and the Completable succeeds only when that count is exactly one.
 */
package com.samsung.android.service.health.data.processor.query

import android.content.ContentValues

import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeSummary
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG

import io.reactivex.Completable
import io.reactivex.Maybe

class ActiveTimeQueryBuilder(
    deviceProvider: DeviceProvider,
    private val databaseProvider: GenericDatabaseProvider
) {

    val tag = "ActiveTimeQueryBuilder"
    /**
     * Both the query and the two write paths use this table name.
     */
    private val activeTimeTableName = "com.samsung.hsp.active_time"

    fun getLastDeviceSummary(deviceUUID: String): Maybe<ActiveTimeSummary> {
        // Sorting by start_time descending with limit 1 gives at most one row, the latest one, so
        // last() on the decoded list picks that row.
        return databaseProvider.query(
            activeTimeTableName,
            projection = null,
            selection = "deviceuuid = ? AND pkg_name = ?",
            selectionArgs = arrayOf(deviceUUID, "com.samsung.android.service.health"),
            orderBy = "start_time DESC",
            limit = "1"
        ).flatMapMaybe { cursor ->
            val summaryRecord: ArrayList<ActiveTimeSummary> =
                ActiveTimeQueryHelperUtil.logAndReturnActiveTimeSummary(cursor)

            // When no row matches, the Maybe completes without a value instead of failing.
            return@flatMapMaybe if (summaryRecord.isEmpty()) {
                LOG.d(tag, "Last ActiveTime Summary - Empty")
                Maybe.empty()
            } else {
                Maybe.just(summaryRecord.last())
            }
        }
    }

    fun insertOrUpdateSummary(activeTimeSummary: ActiveTimeSummary, isInsert: Boolean): Completable {
        LOG.d(tag, "Insert/Update ActiveTimeSummary with uuid: ${activeTimeSummary.datauuid}")
        // The binning list is serialised to a blob before it is stored in the binning column.
        val binning = JsonBlobUtil.getJsonBlob(activeTimeSummary.binning)
        // The columns set before the branch are written on both paths. Identity and start columns
        // are added only on insert, so an update never changes datauuid, deviceuuid, pkg_name,
        // create_time, start_time or time_offset.
        val contentValues = ContentValues()
        contentValues.put("update_time", activeTimeSummary.updateTime)
        contentValues.put("end_time", activeTimeSummary.endTime)
        contentValues.put("time", activeTimeSummary.activeTime)
        contentValues.put("walk_time", activeTimeSummary.walkTime)
        contentValues.put("run_time", activeTimeSummary.runTime)
        contentValues.put("binning", binning)

        return if (isInsert) {
            LOG.d(tag, "inserting")
            contentValues.put("datauuid", activeTimeSummary.datauuid)
            contentValues.put("deviceuuid", activeTimeSummary.deviceuuid)
            contentValues.put("pkg_name", activeTimeSummary.packageName)
            contentValues.put("create_time", activeTimeSummary.createTime)
            contentValues.put("start_time", activeTimeSummary.startTime)
            contentValues.put("end_time", activeTimeSummary.endTime)
            contentValues.put("time_offset", activeTimeSummary.timeOffset)
            // A successful insert returns the row id; treat it as one affected row unless it is -1
            databaseProvider.insert(activeTimeTableName, contentValues).map {
                if (it != -1L) 1L else it
            }
        } else {
            LOG.d(tag, "updating")
            // The update matches rows by datauuid, and its affected-row count is widened to Long
            // so both branches emit the same type.
            databaseProvider.update(
                activeTimeTableName,
                contentValues,
                selection = "datauuid = ?",
                selectionArgs = arrayOf(activeTimeSummary.datauuid)
            ).map { it.toLong() }
        }.flatMapCompletable {
            // For example, an update that matches no datauuid gives 0 and a failed insert gives
            // -1, and both produce an error.
            if (it == 1L) {
                LOG.d(tag, "$it rows were affected")
                Completable.complete()
            } else {
                Completable.error(Throwable("Insertion/Updation error: $it rows were affected"))
            }
        }
    }
}
