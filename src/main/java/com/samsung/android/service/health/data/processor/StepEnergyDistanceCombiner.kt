/*
 * Chooses how to summarise one device once its last step, energy and distance summaries are
 * loaded. It marks the processor as inserting when the step summary was created at the processor's
 * current time. The step summary's update time is then used as the point from which summarising
 * resumes. If that time is before today's day start, earlier days are summarised; otherwise only
 * today is.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.SourceDevice
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import io.reactivex.Completable
import io.reactivex.functions.Function3

class StepEnergyDistanceCombiner(val mapper: DeviceSummaryMapper, val heathDevice: SourceDevice) : Function3<StepSummary, ActiveEnergyBurnedSummary, DistanceSummary, Completable> {
    override fun apply(stepSummary: StepSummary, activeEnergySummary: ActiveEnergyBurnedSummary, distanceSummary: DistanceSummary): Completable {
        // An exact match with currentTime marks a summary as newly created; the flag is only set
        // here, and InsertFlagResetAction clears it later.
        if (stepSummary.createTime == mapper.processor.currentTime){
            mapper.processor.isInsert = true
        }
        val lastSummaryTime = stepSummary.updateTime
        LOG.d("DeviceSummaryProcessor", "Last summary time: " + HUtcTime.getTimeAsText(lastSummaryTime))
        val summarizeComplete: Completable
        // For example, with today starting at 1000, a last update at 999 takes the previous-days
        // path, while 1000 or later takes the today path.
        if (mapper.todayDayStartTime > lastSummaryTime) {
            summarizeComplete = mapper.processor.updatePreviousDaysDeviceSummary(stepSummary, distanceSummary, activeEnergySummary, lastSummaryTime, heathDevice.uid)
        } else {
            summarizeComplete = mapper.processor.updateTodayDeviceSummary(stepSummary, distanceSummary, activeEnergySummary, lastSummaryTime, heathDevice.uid)
        }
        return summarizeComplete
    }
}
