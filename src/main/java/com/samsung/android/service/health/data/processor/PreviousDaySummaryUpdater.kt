/*
 * Receives a device's raw pedometer rows keyed by start time and summarises them into the given
 * step, distance and energy summaries. The map is stored in the shared deviceRawStepMap box and
 * the shared summaryStartTime box is advanced, so whoever holds those Refs sees the new values.
 * First the partial bin at summaryStartTime is folded in, then the rest of the range up to
 * summaryEndTime is summarised, and on completion the processor's isInsert flag is cleared.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.data.processor.utils.DebugLogUtil
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class PreviousDaySummaryUpdater(val processor: DeviceSummaryProcessor, val deviceRawStepMap: Ref.ObjectRef<Map<Long, RawPedometerData>>, val summaryStartTime: Ref.LongRef, val stepSummary: StepSummary, val distanceSummary: DistanceSummary, val activeEnergySummary: ActiveEnergyBurnedSummary, val summaryEndTime: Ref.LongRef, val deviceUUID: String) : Function<Map<Long, RawPedometerData>, CompletableSource> {
    override fun apply(rawMap: Map<Long, RawPedometerData>): CompletableSource {
        deviceRawStepMap.element = rawMap
        DebugLogUtil.debugLog("DeviceSummaryProcessor", "raw Size : " + rawMap.size)
        // containsKey is checked rather than a null result from get, so a key mapped to null still
        // runs the partial-bin update, using an empty row that carries the step summary's time
        // offset.
        if (deviceRawStepMap.element.containsKey(summaryStartTime.element)) {
            var rawData: RawPedometerData? = deviceRawStepMap.element[summaryStartTime.element]

            if (rawData == null) {
                rawData = RawPedometerData()
                rawData.timeOffset = stepSummary.timeOffset
            }
            // The processor returns the start time to continue from, and that value replaces the
            // shared start before the one-minute step below.
            summaryStartTime.element = processor.updateDeviceSummaryPartialBinData(rawData, stepSummary, distanceSummary, activeEnergySummary, summaryStartTime.element)
        }
        // Advance to the next one-minute bin
        summaryStartTime.element = summaryStartTime.element + 60000L
        // The isInsert flag is reset only on success; if the day update errors, doOnComplete does
        // not run and the flag keeps its value.
        return processor.updateDayStepDeviceSummary(deviceRawStepMap.element, summaryStartTime.element, summaryEndTime.element, stepSummary, distanceSummary, activeEnergySummary, deviceUUID).doOnComplete(InsertFlagResetAction(this))
    }
}
