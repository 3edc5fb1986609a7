/*
 * Chooses how to refresh a device's all-device summaries from its last stored step, energy and
 * distance summaries. A last step summary older than todayTime goes to
 * updatePreviousDaysAllDeviceSummary. Otherwise the window starts at the earlier of the summary's
 * minute and the earliest raw step start. If that start falls before today, the previous-days
 * update runs instead. If not, the maximum raw step, calorie and distance data up to now are
 * zipped into updateDayAllDeviceSummary.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function3
import kotlin.math.min

internal class SummaryZipCombiner(private val outer: SummarizeDaySource) :
    Function3<StepSummary, ActiveEnergyBurnedSummary, DistanceSummary, Completable> {
    override fun apply(
        stepSummary: StepSummary,
        calorieBurnedSummary: ActiveEnergyBurnedSummary,
        distanceSummary: DistanceSummary
    ): Completable {
        // A match with oldestDayTime marks a summary that had no stored record, so the shared flag
        // asks for an insert. This class only sets it to true; the reset actions clear it.
        if (stepSummary.updateTime == outer.oldestDayTime) {
            outer.processor.isInsert = true
            LOG.d(
                "AllDeviceProcessor",
                "isInsert : " + outer.processor.isInsert
            )
        }
        val summaryStartTime = stepSummary.updateTime
        LOG.d(
            "AllDeviceProcessor", "Last summary time: " + HUtcTime.getTimeAsText(summaryStartTime)
                    + ", Today time: " + HUtcTime.getTimeAsText(outer.todayTime)
                    + ", last summary Count: " + stepSummary.stepCount
        )
        // Only the step summary's time chooses the branch. The energy and distance times are not
        // compared.
        return if (outer.todayTime > summaryStartTime) {
            outer.processor.updatePreviousDaysAllDeviceSummary(
                stepSummary, calorieBurnedSummary,
                distanceSummary, summaryStartTime, outer.deviceUUID
            )
        } else {
            val processor = outer.processor
            val deviceUUID = outer.deviceUUID
            LOG.d("AllDeviceProcessor", "Update Today Device Summary")
            // Start from the beginning of the minute of the last summary
            var startTime = summaryStartTime - summaryStartTime % 60000
            val startTimeFromQuery = processor.stepQueryBuilder.getMinStartTimeForRawStep(startTime)
            LOG.d(
                "AllDeviceProcessor", "summaryStartTime: " + HUtcTime.getTimeAsText(startTime)
                        + ", summaryStartTimeFromQuery: " + HUtcTime.getTimeAsText(startTimeFromQuery)
            )
            // The earlier of the two wins. For example, a summary at 10:05:30 floors to 10:05:00,
            // and a query result of 09:50:00 moves the start back to 09:50:00.
            startTime = min(startTime, startTimeFromQuery)
            // A start before the processor's start of day crosses into a previous day, so that
            // path runs with the original summaryStartTime.
            if (startTime < HUtcTime.getStartOfDay(processor.currentTime)) {
                LOG.d("AllDeviceProcessor", "final startTime comes as of previous day")
                processor.updatePreviousDaysAllDeviceSummary(
                    stepSummary, calorieBurnedSummary,
                    distanceSummary, summaryStartTime, deviceUUID
                )
            } else {
                // The window ends at the end of startTime's day or at the current time, whichever
                // comes first.
                val summaryEndTime = min(HUtcTime.getEndOfDay(startTime), processor.currentTime)
                LOG.d("AllDeviceProcessor", "summaryStartTime: $startTime, summaryEndTime: $summaryEndTime")
                // The three raw queries run together. Their results feed one
                // updateDayAllDeviceSummary call, whose Completable is then flattened.
                Single.zip(
                    processor.stepQueryBuilder.getMaxRawStepDataAfterMaxRule(startTime, summaryEndTime),
                    processor.energyBurnedQueryBuilder.getMaxRawCalDataAfterMaxRule(startTime, summaryEndTime, true),
                    processor.distanceQueryBuilder.getMaxRawDistanceDataAfterMaxRule(startTime, summaryEndTime),
                    Function3 { rawStep, rawCalorie, rawDistance ->
                        processor.updateDayAllDeviceSummary(
                            stepSummary, calorieBurnedSummary, distanceSummary,
                            rawStep, rawCalorie, rawDistance,
                            startTime, summaryEndTime, deviceUUID
                        )
                    }
                ).flatMapCompletable { it }
            }
        }
    }
}
