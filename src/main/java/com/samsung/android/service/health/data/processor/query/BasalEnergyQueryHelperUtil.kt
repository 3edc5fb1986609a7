/*
 * Reads every row of a query Cursor into a BasalEnergySummary and returns the summaries in row
 * order. Each known column name maps to one field, and any other column is ignored. The method
 * takes over the cursor: it closes it before returning, so callers must not read from it
 * afterwards.
 */
package com.samsung.android.service.health.data.processor.query

import android.database.Cursor
import com.samsung.android.service.health.base.data.hsp.dao.BasalEnergySummary
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.LOG
import java.util.ArrayList

object BasalEnergyQueryHelperUtil {

    fun logAndReturnBasalEnergy(cursor: Cursor): ArrayList<BasalEnergySummary> {
        LOG.d("BasalEnergyBurnedQueryHelperUtil", "Fetching record from the hsp.basal_energy_burned  table")
        val basalEnergySummaryArrayList: ArrayList<BasalEnergySummary> = ArrayList<BasalEnergySummary>()
        // An empty cursor skips the loop and yields an empty list, and the cursor is still closed
        // below.
        if (cursor.count == 0) {
            LOG.d("BasalEnergyBurnedQueryHelperUtil", "No rows present")
        } else {
            if (cursor.moveToFirst()) {
                do {
                    val basalEnergySummary = BasalEnergySummary()
                    // Fields are set by column name, so a projection with fewer columns leaves
                    // those fields at whatever BasalEnergySummary() starts with.
                    cursor.columnNames.forEach { columnName ->
                        when (columnName) {
                            "start_time" -> basalEnergySummary.startTime = cursor.getLong(columnName)
                            "end_time" -> basalEnergySummary.endTime = cursor.getLong(columnName)
                            "create_time" -> basalEnergySummary.createTime = cursor.getLong(columnName)
                            "update_time" -> basalEnergySummary.updateTime = cursor.getLong(columnName)
                            "time_offset" -> basalEnergySummary.timeOffset = cursor.getLong(columnName)
                            "deviceuuid" -> basalEnergySummary.deviceuuid = cursor.getString(columnName)
                            "pkg_name" -> basalEnergySummary.packageName = cursor.getString(columnName)
                            "energy" -> basalEnergySummary.basalEnergy = cursor.getDouble(columnName)
                            "datauuid" -> basalEnergySummary.datauuid = cursor.getString(columnName)
                        }
                    }
                    // Rows are appended in cursor order, so the list keeps whatever sort the query
                    // used.
                    basalEnergySummaryArrayList.add(basalEnergySummary)
                } while (cursor.moveToNext())
            }
        }
        // Closing here covers both the empty and the filled case.
        cursor.close()
        return basalEnergySummaryArrayList
    }
}
