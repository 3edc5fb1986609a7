/*
 * Turns query cursors over step tables into lists of step data objects. Each function walks every
 * row from the first and maps each column name it knows onto a field of a new object. Columns it
 * does not know are skipped. It adds the object to a list and closes the cursor before returning,
 * so callers must not read from the cursor afterwards. Raw pedometer rows can also have basal
 * energy taken off their calorie value. Summary rows turn a binning blob into a list of structured
 * data.
 */
package com.samsung.android.service.health.data.processor.query

import android.database.Cursor
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG

/**
 * Holds no state, so both functions can be called in any order from anywhere.
 */
internal object StepQueryHelperUtil {
    /**
     * Returns an empty list when the cursor has no rows. The bmrForDay value is used only when
     * isBasalAdjustNeeded is true.
     */
    fun logAndReturnRawStep(cursor: Cursor, isBasalAdjustNeeded: Boolean, bmrForDay: Double): java.util.ArrayList<RawPedometerData> {
        LOG.d("StepQueryHelperUtil", "Fetching record from the Raw Step Count table isBasalAdjustNeeded ${isBasalAdjustNeeded} bmrForDay ${bmrForDay}")
        var rawStepDataList = ArrayList<RawPedometerData>()
        // The list also stays empty if moveToFirst fails even though count is nonzero.
        if(cursor.count == 0) {
            LOG.d("StepQueryHelperUtil", "No rows present")
        } else if(cursor.moveToFirst()) {
            do {
                var rawStepData = RawPedometerData()
                // Only columns in the query's projection are read. Any field without a matching
                // column keeps the value a new RawPedometerData starts with.
                for(columnName in cursor.columnNames) {
                    if (columnName != null) {
                        when (columnName) {
                            "start_time" -> rawStepData.startTime = cursor.getLong(columnName)
                            "end_time" -> rawStepData.endTime = cursor.getLong(columnName)
                            "pkg_name" -> rawStepData.packageName = cursor.getString(columnName)
                            "count" -> rawStepData.stepCount = cursor.getLong(columnName)
                            "distance" -> rawStepData.distance = cursor.getDouble(columnName)
                            "calorie" -> rawStepData.calorie = cursor.getDouble(columnName)
                            "run_step" -> rawStepData.runStep = cursor.getLong(columnName)
                            "datauuid" -> rawStepData.datauuid = cursor.getString(columnName)
                            "deviceuuid" -> rawStepData.deviceuuid = cursor.getString(columnName)
                            "time_offset" -> rawStepData.timeOffset = cursor.getLong(columnName)
                            "update_time" -> rawStepData.updateTime = cursor.getLong(columnName)
                            "create_time" -> rawStepData.createTime = cursor.getLong(columnName)
                            "count_correction" -> rawStepData.stepCountCorrection = cursor.getLong(columnName)
                            "distance_correction" -> rawStepData.distanceCorrection = cursor.getDouble(columnName)
                            "calorie_correction" -> rawStepData.calorieCorrection = cursor.getDouble(columnName)
                            "run_correction" -> rawStepData.runStepCorrection = cursor.getLong(columnName)
                        }
                    }
                }

                // A bmrForDay of exactly zero counts as no BMR for the day, so the calorie value
                // stays as read.
                if(isBasalAdjustNeeded && bmrForDay != 0.0) {
                    LOG.d("StepQueryHelperUtil", "rawStepData before  calorie ${rawStepData.calorie} ")
                    //Do basal adjustment if needed and bmr info is available for the day
                    val duration = minOf(rawStepData.updateTime, rawStepData.endTime) - rawStepData.startTime
                    // The duration ends at the earlier of updateTime and endTime. For example,
                    // with startTime 1000, endTime 5000 and updateTime 3000, the duration is 3000
                    // - 1000 = 2000. The basal energy for that span at bmrForDay is then taken off
                    // the stored calorie. This needs start_time, end_time, update_time and calorie
                    // in the projection, or the field defaults are used.
                    rawStepData.calorie = rawStepData.calorie - EnergyBurnedQueryHelperUtil.getBasalEnergyBurned(bmrForDay, duration)
                    LOG.d("StepQueryHelperUtil", "rawStepData after  calorie ${rawStepData.calorie} ")
                }

                // Every row is added, whether or not its calorie was adjusted.
                rawStepDataList.add(rawStepData)
                LOG.d("StepQueryHelperUtil", "Object added : ${rawStepData.toString()}")

            } while(cursor.moveToNext())
        }
        cursor.close()
        return rawStepDataList
    }

    /**
     * Like the raw step reader but with no basal adjustment. Returns an empty list when there are
     * no rows or moveToFirst fails, and closes the cursor either way.
     */
    fun logAndReturnStepSummary(cursor: Cursor): java.util.ArrayList<StepSummary> {
        LOG.d("StepQueryHelperUtil", "Fetching record from the hsp.step_count  table")

        var stepSummaryList = ArrayList<StepSummary>()
        if(cursor.count == 0) {
            LOG.d("StepQueryHelperUtil", "No rows present")
        } else if(cursor.moveToFirst()) {
            do {
                var stepCountHourly = StepSummary()
                for(columnName in cursor.columnNames) {
                    if (columnName != null) {
                        when (columnName) {
                            "start_time" -> stepCountHourly.startTime = cursor.getLong(columnName)
                            "end_time" -> stepCountHourly.endTime = cursor.getLong(columnName)
                            "pkg_name" -> stepCountHourly.packageName = cursor.getString(columnName)
                            "count" -> stepCountHourly.stepCount = cursor.getLong(columnName)
                            "binning" -> {
                                // The binning column holds a blob, not a scalar value, so it needs
                                // its own decoding step.
                                var blobList = cursor.getBlob(columnName)
                                LOG.d("StepQueryHelperUtil", "Initialized Blob list")
                                // JsonBlobUtil turns the blob into StepCountBinning entries. The
                                // cast needs the returned list to be an ArrayList.
                                stepCountHourly.binningData = (JsonBlobUtil.getStructuredDataList(blobList, StepCountBinning::class.java) as ArrayList<StepCountBinning>)
                            }
                            "datauuid" -> stepCountHourly.datauuid = cursor.getString(columnName)
                            "deviceuuid" -> stepCountHourly.deviceuuid = cursor.getString(columnName)
                            "time_offset" -> stepCountHourly.timeOffset = cursor.getLong(columnName)
                            "update_time" -> stepCountHourly.updateTime = cursor.getLong(columnName)
                            "create_time" -> stepCountHourly.createTime = cursor.getLong(columnName)
                            "run_count" -> stepCountHourly.runCount = cursor.getLong(columnName)
                        }
                    }
                }
                // Each summary row is added as read, in cursor order.
                stepSummaryList.add(stepCountHourly)

            } while(cursor.moveToNext())
        }
        // Closed here, so the caller gets only the list and must not reuse the cursor.
        cursor.close()
        return stepSummaryList
    }
}
