/*
 * Reads and writes active energy burned summaries in one table through a GenericDatabaseProvider
 * and returns RxJava types. getLastDeviceSummary emits the newest row for a device written under
 * this package, parsed by EnergyBurnedQueryHelperUtil, or completes empty.
 * insertActiveEnergyBurnedSummaryToDb adds a summary as a new row or updates the row with its
 * datauuid, and it completes only when exactly one row changed.
 */
package com.samsung.android.service.health.data.processor.query

import android.content.ContentValues
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class EnergyBurnedQueryBuilder(private val databaseProvider: GenericDatabaseProvider,
                               basalEnergyQueryBuilder: BasalEnergyQueryBuilder) {
    val tag: String = "EnergyBurnedQueryBuilder"
    private val activeEnergyBurnedTableName: String = "com.samsung.hsp.active_energy_burned"

    /**
     * Unlike the distance query, deviceUUID is not nullable here, so the device filter always
     * applies together with the package filter.
     */
    fun getLastDeviceSummary(deviceUUID: String): Maybe<ActiveEnergyBurnedSummary> {
        LOG.d(tag, "getLastDeviceSummary")

        val selection = "deviceuuid = ? AND pkg_name = ?"

        // Sorting by start_time descending with a limit of one picks the summary that started
        // last.
        return databaseProvider.query(
            activeEnergyBurnedTableName,
            null,
            selection,
            arrayOf(deviceUUID, "com.samsung.android.service.health"),
            null,
            null,
            "start_time DESC",
            "1"
        ).flatMapMaybe { cursor ->
            val activeEnergySummaryArrayList: ArrayList<ActiveEnergyBurnedSummary> =
                EnergyBurnedQueryHelperUtil.logAndReturnActiveEnergySummary(cursor)
            val activeEnergySummary: Maybe<ActiveEnergyBurnedSummary>
            // The list has at most one entry; with none, the Maybe completes empty rather than
            // with an error.
            if (activeEnergySummaryArrayList.isEmpty()) {
                LOG.d(tag, "Last Summary - Empty")
                activeEnergySummary = Maybe.empty<ActiveEnergyBurnedSummary>()
            } else {
                activeEnergySummary =
                    Maybe.just<ActiveEnergyBurnedSummary>(activeEnergySummaryArrayList.last())
            }
            activeEnergySummary
        }
    }

    fun insertActiveEnergyBurnedSummaryToDb(
        activeEnergyBurnedSummary: ActiveEnergyBurnedSummary,
        isInsert: Boolean
    ): Completable {
        LOG.d(tag, "insertActiveEnergyBurnedSummaryToDb")

        // binning is stored as the byte array JsonBlobUtil builds from the list.
        val blob: ByteArray = JsonBlobUtil.getJsonBlob(activeEnergyBurnedSummary.binning)

        val activeEnergyBurnedValues = ContentValues()
        // The columns set here go into both an insert and an update.
        activeEnergyBurnedValues.put("update_time", activeEnergyBurnedSummary.updateTime)
        activeEnergyBurnedValues.put("energy", activeEnergyBurnedSummary.energy)
        activeEnergyBurnedValues.put("end_time", activeEnergyBurnedSummary.endTime)
        activeEnergyBurnedValues.put("binning", blob)
        // Only an insert writes datauuid, package, device, creation time, start time and
        // time_offset, so an update keeps the stored values of those columns, time_offset
        // included.
        val task: Single<Long> = if (isInsert) {
            activeEnergyBurnedValues.put("datauuid", activeEnergyBurnedSummary.datauuid)
            activeEnergyBurnedValues.put("pkg_name", activeEnergyBurnedSummary.packageName)
            activeEnergyBurnedValues.put("deviceuuid", activeEnergyBurnedSummary.deviceuuid)
            activeEnergyBurnedValues.put("create_time", activeEnergyBurnedSummary.createTime)
            activeEnergyBurnedValues.put("start_time", activeEnergyBurnedSummary.startTime)
            activeEnergyBurnedValues.put("end_time", activeEnergyBurnedSummary.endTime)
            activeEnergyBurnedValues.put("time_offset", activeEnergyBurnedSummary.timeOffset)

            databaseProvider.insert(
                activeEnergyBurnedTableName,
                activeEnergyBurnedValues
            ).map<Long>({ resultRows: Long ->
                // any row id other than -1 counts as one inserted row
                if (resultRows.toLong() != -1L) 1L else resultRows
            })
        } else {
            // The update targets rows whose datauuid matches and yields how many rows changed.
            databaseProvider.update(
                activeEnergyBurnedTableName,
                activeEnergyBurnedValues,
                "datauuid = ?",
                arrayOf<String>(activeEnergyBurnedSummary.datauuid)
            ).map<Long>({ updatedRows -> updatedRows.toLong() })
        }

        // Both paths reduce to a row count, and only a count of 1 completes. For example, an
        // insert returning -1, or an update matching two rows, fails with that count in the
        // message.
        return task.flatMapCompletable({ rowsAffected ->
            if (rowsAffected == 1L) {
                Completable.complete()
            } else {
                Completable.error(Throwable("Insertion/Updation error: $rowsAffected rows were affected"))
            }
        })
    }
}
