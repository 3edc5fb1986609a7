/*
 * Updates the current day's summaries from raw pedometer rows keyed by start time. If a row starts
 * at the shared summaryTime, that partial bin is merged first, and summaryTime takes the time it
 * returns. The rows from one minute later up to processor.currentTime then go to
 * updateDayStepDeviceSummary. On completion, TodayCompletionAction resets isInsert.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class TodayDeviceSummaryFunction(
    val processor: DeviceSummaryProcessor,
    val summaryTime: Ref.LongRef,
    val stepSummary: StepSummary,
    val distanceSummary: DistanceSummary,
    val activeEnergySummary: ActiveEnergyBurnedSummary,
    val deviceUUID: String?
) : Function<Map<Long, RawPedometerData>, CompletableSource> {
    override fun apply(deviceRawStepMap: Map<Long, RawPedometerData>): CompletableSource {
        // With no row at summaryTime, the partial merge is skipped and the range simply starts one
        // minute later.
        if (deviceRawStepMap.containsKey(summaryTime.element)) {
            summaryTime.element = processor.updateDeviceSummaryPartialBinData(
                deviceRawStepMap[summaryTime.element] ?: RawPedometerData().apply {
                    timeOffset = stepSummary.timeOffset
                },
                stepSummary, distanceSummary, activeEnergySummary, summaryTime.element
            )
        }
        // move on to the next one-minute bin
        summaryTime.element += 60000
        // deviceUUID must be non-null here. A null value throws before any summary is updated.
        return processor.updateDayStepDeviceSummary(
            deviceRawStepMap,
            summaryTime.element,
            processor.currentTime,
            stepSummary,
            distanceSummary,
            activeEnergySummary,
            deviceUUID!!
        ).doOnComplete(
            TodayCompletionAction(this)
        )
    }
}
