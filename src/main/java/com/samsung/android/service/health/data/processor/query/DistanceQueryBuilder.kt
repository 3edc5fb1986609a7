/*
 * Reads and writes distance summaries in one table through a GenericDatabaseProvider and returns
 * RxJava types. getLastDeviceSummary fetches the newest row by start time, parses it with
 * DistanceQueryHelperUtil, and then either emits it or completes empty. insertDistanceSummaryToDb
 * adds a summary as a new row or overwrites the row with the same datauuid, and it completes only
 * when exactly one row changed.
 */
package com.samsung.android.service.health.data.processor.query

import android.content.ContentValues
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class DistanceQueryBuilder(private val databaseProvider: GenericDatabaseProvider) {
    val tag: String = "DistanceQueryBuilder"
    private val distanceTableName: String = "com.samsung.hsp.distance"

    /**
     * A null deviceUUID drops the device filter, so the newest row written under this package
     * across all devices is returned.
     */
    fun getLastDeviceSummary(deviceUUID: String?): Maybe<DistanceSummary> {
        LOG.d(tag, "getLastDeviceSummary")
        val deviceValue: String
        var selection: String
        if (deviceUUID!=null){
            deviceValue = deviceUUID
            selection = "deviceuuid = ? AND pkg_name = ?"
        }else{
            deviceValue = ""
            selection = "pkg_name = ?"
        }

        return databaseProvider.query(
            distanceTableName,
            null,
            selection,
            if (deviceUUID!=null) arrayOf(deviceValue, "com.samsung.android.service.health") else arrayOf("com.samsung.android.service.health"),
            null,
            null,
            "start_time DESC",
            "1"
        ).flatMapMaybe { cursor ->
            val distanceSummaryArrayList: ArrayList<DistanceSummary> =
                DistanceQueryHelperUtil.logAndReturnDistanceSummary(cursor)
            // With a limit of one row the list holds at most one summary, so last() is that row;
            // no matching row gives an empty Maybe rather than an error.
            val distanceSummary: Maybe<DistanceSummary>
            if (distanceSummaryArrayList.isEmpty()) {
                LOG.d(tag, "Last Distance Summary - Empty")
                distanceSummary = Maybe.empty<DistanceSummary>()
            } else {
                distanceSummary = Maybe.just<DistanceSummary>(distanceSummaryArrayList.last())
            }
            distanceSummary
        }
    }

    fun insertDistanceSummaryToDb(distanceSummary: DistanceSummary, isInsert: Boolean): Completable {
        LOG.d(tag, "insertDistanceSummaryToDb")

        // The binning list is stored as the byte array JsonBlobUtil builds, the same column
        // DistanceQueryHelperUtil turns back into DistanceBinning objects.
        val blob: ByteArray = JsonBlobUtil.getJsonBlob(distanceSummary.binning)

        // These columns are written on both paths. Identity columns such as datauuid, deviceuuid,
        // create_time and start_time are added only for an insert, so an update leaves their
        // stored values unchanged.
        val distanceSummaryContentValues = ContentValues()
        distanceSummaryContentValues.put("update_time", distanceSummary.updateTime)
        distanceSummaryContentValues.put("time_offset", distanceSummary.timeOffset)
        distanceSummaryContentValues.put("distance", distanceSummary.distance)
        distanceSummaryContentValues.put("end_time", distanceSummary.endTime)
        distanceSummaryContentValues.put("binning", blob)

        val task: Single<Long> = if (isInsert) {
            distanceSummaryContentValues.put("datauuid", distanceSummary.datauuid)
            distanceSummaryContentValues.put("pkg_name", distanceSummary.packageName)
            distanceSummaryContentValues.put("deviceuuid", distanceSummary.deviceuuid)
            distanceSummaryContentValues.put("create_time", distanceSummary.createTime)
            distanceSummaryContentValues.put("start_time", distanceSummary.startTime)
            distanceSummaryContentValues.put("end_time", distanceSummary.endTime)

            databaseProvider.insert(
                distanceTableName,
                distanceSummaryContentValues
            ).map<Long>({ insertResult: Long ->
                // any row id other than -1 counts as one inserted row
                if (insertResult.toLong() != -1L) 1L else insertResult
            })
        } else {
            // The update matches rows on datauuid and yields the count of changed rows.
            databaseProvider.update(
                distanceTableName,
                distanceSummaryContentValues,
                "datauuid = ?",
                arrayOf<String>(distanceSummary.datauuid)
            ).map<Long>({ updateResult -> updateResult.toLong() })
        }

        // Both paths end as a row count: an insert maps any row id to 1 and keeps -1 as -1, and an
        // update gives its count. For example, an update matching no row gives 0 and fails with "0
        // rows were affected".
        return task.flatMapCompletable { rowsAffected ->
            if (rowsAffected == 1L) {
                Completable.complete()
            } else {
                Completable.error(Throwable("Insertion/Updation error: $rowsAffected rows were affected"))
            }
        }
    }
}
