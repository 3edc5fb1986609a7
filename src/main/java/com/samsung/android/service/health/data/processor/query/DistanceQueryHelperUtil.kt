/*
 * Reads every row of a Cursor into a DistanceSummary, copies each known column into its field, and
 * decodes the binning blob into a list of DistanceBinning through JsonBlobUtil. It closes the
 * cursor before returning, so the caller hands over the cursor and must not use it afterwards;
 * DistanceQueryBuilder.getLastDeviceSummary is one such caller.
 */
package com.samsung.android.service.health.data.processor.query

import android.database.Cursor
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import java.util.ArrayList

object DistanceQueryHelperUtil {

    fun logAndReturnDistanceSummary(cursor: Cursor): ArrayList<DistanceSummary> {
        LOG.d("DistanceQueryHelperUtil", "Fetching record from the hsp.step_count  table")
        val distanceSummaryArrayList: ArrayList<DistanceSummary> = ArrayList<DistanceSummary>()
        // No rows gives an empty list, and the cursor is still closed at the end.
        if (cursor.count == 0) {
            LOG.d("DistanceQueryHelperUtil", "No rows present")
        } else {
            if (cursor.moveToFirst()) {
                do {
                    val distanceSummary = DistanceSummary()
                    // Unknown columns fall through the when and are ignored, and a column missing
                    // from the projection leaves that field at its DistanceSummary() default.
                    cursor.columnNames.forEach { columnName ->
                        when (columnName) {
                            "start_time" -> distanceSummary.startTime = cursor.getLong(columnName)
                            "end_time" -> distanceSummary.endTime = cursor.getLong(columnName)
                            "create_time" -> distanceSummary.createTime = cursor.getLong(columnName)
                            "binning" -> {
                                // This column holds the bytes that JsonBlobUtil.getJsonBlob
                                // produced in DistanceQueryBuilder, and they are turned back into
                                // a structured list here.
                                val blob: ByteArray = cursor.getBlob(columnName)
                                LOG.d("DistanceQueryHelperUtil", "Initialized Blob list")
                                distanceSummary.binning = JsonBlobUtil.getStructuredDataList(blob, DistanceBinning::class.java) as ArrayList<DistanceBinning>
                            }
                            "update_time" -> distanceSummary.updateTime = cursor.getLong(columnName)
                            "time_offset" -> distanceSummary.timeOffset = cursor.getLong(columnName)
                            "deviceuuid" -> distanceSummary.deviceuuid = cursor.getString(columnName)
                            "pkg_name" -> distanceSummary.packageName = cursor.getString(columnName)
                            "distance" -> distanceSummary.distance = cursor.getDouble(columnName)
                            "datauuid" -> distanceSummary.datauuid = cursor.getString(columnName)
                        }
                    }
                    // Rows are appended in cursor order, so the list keeps the query's sort.
                    distanceSummaryArrayList.add(distanceSummary)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        return distanceSummaryArrayList
    }
}
