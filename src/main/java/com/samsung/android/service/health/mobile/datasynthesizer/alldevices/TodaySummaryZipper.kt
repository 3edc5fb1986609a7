/*
 * Combines today's raw step, active energy and distance bins into the running all-device
 * summaries, then returns the Completable that stores them. If the step map holds a bin at the
 * current start minute, it first folds that minute through the processor's partial-bin update,
 * which returns a new start time. It then advances the start by one minute and hands the remaining
 * range to the processor's day update. summaryStartTime is a LongRef shared with the caller, so
 * the caller sees the advanced value. TodaySummaryResetAction clears the insert flag when the
 * update ends.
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

import kotlin.jvm.internal.Ref

class TodaySummaryZipper(
    val processor: AllDeviceProcessor,
    val allDeviceStepSummary: StepSummary,
    val allDeviceActiveEnergyBurnedSummary: ActiveEnergyBurnedSummary,
    val allDeviceDistanceSummary: DistanceSummary,
    val summaryStartTime: Ref.LongRef,
    val summaryEndTime: Long,
    val deviceUUID: String
) :
    Function3<Pair<Map<Long, StepCountBinning>, Long>, Map<Long, ActiveEnergyBurnedBinning>, Map<Long, DistanceBinning>, Completable> {

    override fun apply(
        deviceRawStepMapPair: Pair<Map<Long, StepCountBinning>, Long>,
        deviceRawActiveEnergyBurnedMap: Map<Long, ActiveEnergyBurnedBinning>,
        deviceRawDistanceMap: Map<Long, DistanceBinning>
    ): Completable {
        // All three summaries take their update time from the step result's second value, because
        // the energy and distance maps carry none.
        allDeviceStepSummary.updateTime = deviceRawStepMapPair.second
        allDeviceActiveEnergyBurnedSummary.updateTime = deviceRawStepMapPair.second
        allDeviceDistanceSummary.updateTime = deviceRawStepMapPair.second

        val rawStepMap = deviceRawStepMapPair.first
        // fold the bin at the start minute into the summary before the day update
        if (rawStepMap.containsKey(summaryStartTime.element)) {
            val hStep = rawStepMap[summaryStartTime.element] ?: StepCountBinning().apply {
                time = summaryStartTime.element
                stepCount = 0
                runStep = 0
                timeOffset = allDeviceStepSummary.timeOffset
            }
            // The energy and distance maps may lack the start minute even when the step map has
            // it. A zero bin stamped with the summary's own offset then stands in, so the partial
            // update always gets all three bins.
            val hCal = deviceRawActiveEnergyBurnedMap[summaryStartTime.element] ?: ActiveEnergyBurnedBinning().apply {
                time = summaryStartTime.element
                energy = 0.0
                timeOffset = allDeviceActiveEnergyBurnedSummary.timeOffset
            }
            val hDis = deviceRawDistanceMap[summaryStartTime.element] ?: DistanceBinning().apply {
                time = summaryStartTime.element
                distance = 0.0
                timeOffset = allDeviceDistanceSummary.timeOffset
            }
            // The processor's return value replaces the shared start time before the one-minute
            // step below.
            summaryStartTime.element = processor.updateAllDeviceSummaryPartialBinData(
                hStep, hCal, hDis,
                allDeviceStepSummary,
                allDeviceActiveEnergyBurnedSummary,
                allDeviceDistanceSummary,
                summaryStartTime.element
            )
        }

        // Advances one minute whether or not a bin was folded in. For example, a start of 600000
        // ms becomes 660000 ms, and that is the start the day update receives.
        summaryStartTime.element += 60000L

        // Unlike the previous-day path, the end time here is fixed when the zipper is built rather
        // than read from a shared holder.
        return processor.updateDayAllDeviceSummary(
            rawStepMap,
            deviceRawActiveEnergyBurnedMap,
            deviceRawDistanceMap,
            summaryStartTime.element,
            summaryEndTime,
            allDeviceStepSummary,
            allDeviceActiveEnergyBurnedSummary,
            allDeviceDistanceSummary,
            deviceUUID
        ).doFinally(TodaySummaryResetAction(this))
    }
}
