/*
 * Turns every row of a query cursor into an ActiveTimeSummary by matching each column name to a
 * field, and decodes the binning blob from JSON into a list of ActiveTimeBinning. Columns with
 * other names are ignored, and fields whose columns are not in the cursor keep the defaults of
 * ActiveTimeSummary's no-argument constructor. The cursor is consumed and closed before the list
 * is returned, so callers must not read it afterwards. A cursor with no rows yields an empty list.
 */
package com.samsung.android.service.health.data.processor.query

import android.database.Cursor

import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeSummary
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG

object ActiveTimeQueryHelperUtil {
    /**
     * Returns one summary per row, in the cursor's row order, starting from the first row whatever
     * the cursor's current position is.
     */
    fun logAndReturnActiveTimeSummary(cursor: Cursor): ArrayList<ActiveTimeSummary> {
        val tag = "ActiveTimeQueryHelperUtil"
        LOG.d(tag, "Fetching record from cursor")
        val listActiveTimeSummary = arrayListOf<ActiveTimeSummary>()
        // With a count of zero, moveToFirst is skipped and the empty list falls through to the
        // close and return below.
        if (cursor.count == 0) {
            LOG.d(tag, "No rows present")
        } else if (cursor.moveToFirst()) {
            do {
                val activeTimeSummary = ActiveTimeSummary()
                // Only columns present in the cursor's projection are read. The builder passes a
                // null projection, so all table columns arrive there.
                for (columnName in cursor.columnNames) {
                    when (columnName) {
                        "datauuid" -> activeTimeSummary.datauuid =
                            cursor.getString(columnName)
                        "deviceuuid" -> activeTimeSummary.deviceuuid =
                            cursor.getString(columnName)
                        "pkg_name" -> activeTimeSummary.packageName =
                            cursor.getString(columnName)
                        "create_time" -> activeTimeSummary.createTime =
                            cursor.getLong(columnName)
                        "start_time" -> activeTimeSummary.startTime =
                            cursor.getLong(columnName)
                        "end_time" -> activeTimeSummary.endTime = cursor.getLong(
                            columnName
                        )
                        "time_offset" -> activeTimeSummary.timeOffset =
                            cursor.getLong(columnName)
                        "update_time" -> activeTimeSummary.updateTime =
                            cursor.getLong(columnName)
                        "time" -> activeTimeSummary.activeTime =
                            cursor.getLong(columnName)
                        "walk_time" -> activeTimeSummary.walkTime =
                            cursor.getLong(columnName)
                        "run_time" -> activeTimeSummary.runTime =
                            cursor.getLong(columnName)
                        "binning" -> {
                            val binningBlob = cursor.getBlob(columnName)
                            // A null blob leaves binning at the value set by ActiveTimeSummary's
                            // constructor.
                            if (binningBlob == null) {
                                LOG.d(tag, "Creating empty blob list for the first time")
                            } else {
                                LOG.d(tag, "Already initialized Blob list")
                                val binning =
                                    JsonBlobUtil.getStructuredDataList(binningBlob, ActiveTimeBinning::class.java)
                                activeTimeSummary.binning = binning as ArrayList<ActiveTimeBinning>
                            }
                        }
                    }
                }
                listActiveTimeSummary.add(activeTimeSummary)
            } while (cursor.moveToNext())
        }
        // The cursor is closed on every path that returns normally, including the no-rows path.
        cursor.close()
        return listActiveTimeSummary
    }
}
