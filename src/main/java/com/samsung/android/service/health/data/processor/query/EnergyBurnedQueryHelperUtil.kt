/*
 * Converts body data into energy estimates and turns active-energy query rows into summary
 * objects. getBmrForDay gives a daily basal rate. getBasalEnergyBurned scales that rate down to
 * the elapsed part of a day, so its first argument is normally the value from getBmrForDay.
 * logAndReturnActiveEnergySummary reads every row of a cursor into an ActiveEnergyBurnedSummary
 * and closes the cursor itself.
 */
package com.samsung.android.service.health.data.processor.query

import android.database.Cursor

import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG

object EnergyBurnedQueryHelperUtil : Any() {

    /**
     * Uses the first coefficient set only when gender is exactly "female"; null or any other
     * string gets the second set. For example, gender "male", height 180, weight 80 and age 30
     * give 88.362 + 1071.76 + 863.82 - 170.31 = 1853.632.
     */
    fun getBmrForDay(gender: String?, height: Double, weight: Double, age: Int): Double {
        val d: Double = if ("female" == gender) {
            ((447.593 + (9.247 * weight)) + (height * 3.098)) - (age.toDouble() * 4.33)
        } else {
            ((88.362 + (13.397 * weight)) + (height * 4.799)) - (age.toDouble() * 5.677)
        }
        LOG.d("EnergyBurnedQueryHelperUtil", "getBmrForDay: $d")
        return d
    }

    fun getBasalEnergyBurned(bmrForDay: Double, elapsedTime: Long): Double {
        // BMR per millisecond of a day
        val bmrPerMs = bmrForDay / 86400000
        var d = 0.0
        // Zero or negative durations yield 0 rather than a negative energy. For example, a daily
        // rate of 1440 over 3600000 ms gives 1440 / 86400000 * 3600000 = 60.
        if (elapsedTime <= 0) {
            LOG.d("EnergyBurnedQueryHelperUtil", "getBasalEnergyBurned: elapsedTime: $elapsedTime, BasalEnergy: 0")
        } else {
            d = bmrPerMs * elapsedTime.toDouble()
            LOG.d("EnergyBurnedQueryHelperUtil", "getBasalEnergyBurned: elapsedTime: $elapsedTime * $bmrForDay = $d")
        }
        return d
    }

    /**
     * Returns an empty list for an empty cursor and one summary per row otherwise. The cursor is
     * closed before returning, so callers must not read it afterwards.
     */
    fun logAndReturnActiveEnergySummary(cursor: Cursor): ArrayList<ActiveEnergyBurnedSummary> {
        LOG.d("EnergyBurnedQueryHelperUtil", "Fetching record from the table : com.samsung.hsp.active_energy_burned")
        val arrayList: ArrayList<ActiveEnergyBurnedSummary> = ArrayList()
        if (cursor.count == 0) {
            LOG.d("EnergyBurnedQueryHelperUtil", "No rows present")
        } else if (cursor.moveToFirst()) {
            do {
                val activeEnergyBurnedSummary = ActiveEnergyBurnedSummary()
                // Fields are matched by column name rather than position. Unknown columns are
                // ignored, and columns missing from the projection leave the summary's default
                // values in place.
                for (columnName in cursor.columnNames) {
                    when (columnName) {
                        "binning" -> {
                            val blob = cursor.getBlob(columnName)
                            LOG.d("EnergyBurnedQueryHelperUtil", "Initialized Blob list")
                            // The binning column holds a JSON blob, which is parsed back into a
                            // list of ActiveEnergyBurnedBinning entries.
                            activeEnergyBurnedSummary.binning = JsonBlobUtil.getStructuredDataList(
                                blob,
                                ActiveEnergyBurnedBinning::class.java
                            ) as ArrayList<ActiveEnergyBurnedBinning>
                        }
                        "create_time" -> activeEnergyBurnedSummary.createTime =
                            cursor.getLong("create_time")
                        "datauuid" -> activeEnergyBurnedSummary.datauuid =
                            cursor.getString("datauuid")
                        "deviceuuid" -> activeEnergyBurnedSummary.deviceuuid =
                            cursor.getString("deviceuuid")
                        "end_time" -> activeEnergyBurnedSummary.endTime =
                            cursor.getLong("end_time")
                        "energy" -> activeEnergyBurnedSummary.energy =
                            cursor.getDouble("energy")
                        "pkg_name" -> activeEnergyBurnedSummary.packageName =
                            cursor.getString("pkg_name")
                        "start_time" -> activeEnergyBurnedSummary.startTime =
                            cursor.getLong("start_time")
                        "time_offset" -> activeEnergyBurnedSummary.timeOffset =
                            cursor.getLong("time_offset")
                        "update_time" -> activeEnergyBurnedSummary.updateTime =
                            cursor.getLong("update_time")
                    }
                }
                arrayList.add(activeEnergyBurnedSummary)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return arrayList
    }
}
