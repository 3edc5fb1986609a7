/*
 * Combines one past day's raw step, active energy and distance bins into that day's three
 * all-device summaries, then returns the Completable that stores them. It receives the summary
 * objects and start time from PreviousDaySummaryMapper. It reaches the processor, end time and
 * device UUID through that mapper's updater. PreviousDaySummaryFinishAction is attached with
 * doFinally, so it runs once the update completes, fails or is disposed.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary

import io.reactivex.Completable
import io.reactivex.functions.Function3

import java.util.TimeZone

class PreviousDaySummaryZipper(
    val outer: PreviousDaySummaryMapper,
    val dayAllDeviceStepSummary: StepSummary,
    val dayAllDeviceAEBSummary: ActiveEnergyBurnedSummary,
    val dayAllDeviceDistanceSummary: DistanceSummary,
    val startTime: Long
) :
    Function3<Pair<Map<Long, StepCountBinning>, Long>, Map<Long, ActiveEnergyBurnedBinning>, Map<Long, DistanceBinning>, Completable> {

    override fun apply(
        deviceRawStepMapPair: Pair<Map<Long, StepCountBinning>, Long>,
        deviceRawCBMap: Map<Long, ActiveEnergyBurnedBinning>,
        deviceRawDistanceMap: Map<Long, DistanceBinning>
    ): Completable {
        // All three summaries take their update time from the step result's second value, because
        // the energy and distance maps carry none.
        dayAllDeviceStepSummary.updateTime = deviceRawStepMapPair.second
        dayAllDeviceAEBSummary.updateTime = deviceRawStepMapPair.second
        dayAllDeviceDistanceSummary.updateTime = deviceRawStepMapPair.second

        val rawStepMap = deviceRawStepMapPair.first
        // The step bin at the day's start minute supplies the time offset for all three summaries.
        // If the step map has no bin at that key, each summary falls back to the default zone's
        // raw offset, which excludes daylight saving.
        dayAllDeviceStepSummary.timeOffset =
            rawStepMap[startTime]?.timeOffset ?: TimeZone.getDefault().rawOffset.toLong()
        dayAllDeviceAEBSummary.timeOffset =
            rawStepMap[startTime]?.timeOffset ?: TimeZone.getDefault().rawOffset.toLong()
        dayAllDeviceDistanceSummary.timeOffset =
            rawStepMap[startTime]?.timeOffset ?: TimeZone.getDefault().rawOffset.toLong()

        // outer.outer is the updater. Its summaryEndTime is read here at zip time, so it holds
        // whatever value the mapper stored last.
        return outer.outer.processor.updateDayAllDeviceSummary(
            rawStepMap,
            deviceRawCBMap,
            deviceRawDistanceMap,
            startTime,
            outer.outer.summaryEndTime.element,
            dayAllDeviceStepSummary,
            dayAllDeviceAEBSummary,
            dayAllDeviceDistanceSummary,
            outer.outer.deviceUUID
        ).doFinally(PreviousDaySummaryFinishAction(this))
    }
}
