/*
 * Maps a day's start time to a Completable that rebuilds that day's all-device step, active energy
 * and distance summaries. It first sets the processor's insert flag. It then stores the day's end,
 * capped at the processor's current time, in the updater's shared summaryEndTime holder. Next it
 * obtains three summary objects from the data object provider. Finally it zips three raw-data
 * queries into PreviousDaySummaryZipper, which fills those objects and starts the update.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

import kotlin.math.min

class PreviousDaySummaryMapper(val outer: PreviousDaysSummaryUpdater) :
    Function<Long, Completable> {
    override fun apply(startTime: Long): Completable {

        // The flag is set when apply runs, before the queries below are subscribed, so it is
        // already on when the day's update executes.
        outer.processor.isInsert = true

        // Keeps the range from passing the current time. For a past day, getEndOfDay is earlier,
        // so it wins. For the current day, currentTime is earlier, so the window stops now.
        outer.summaryEndTime.element = min(
            HUtcTime.getEndOfDay(startTime),
            outer.processor.currentTime
        )

        val summary = "Update/create Previous Days Summary " +
                "summaryStartTime: ${HUtcTime.getTimeAsText(startTime)} " +
                "and summaryEndTime: ${HUtcTime.getTimeAsText(outer.summaryEndTime.element)}"
        LOG.d("AllDeviceProcessor", summary)

        // The start time is passed as both time arguments to each provider call. The zipper fills
        // in the returned objects once the queries deliver data.
        val dayAllDeviceStepSummary =
            outer.processor.dataObjectProvider.provideStepSummaryObject(
                outer.deviceUUID, startTime, startTime
            )
        val dayAllDeviceAEBSummary =
            outer.processor.dataObjectProvider.provideEnergySummaryObject(
                outer.deviceUUID, startTime, startTime
            )
        val dayAllDeviceDistanceSummary =
            outer.processor.dataObjectProvider.provideDistanceSummaryObject(
                outer.deviceUUID, startTime, startTime
            )

        // Single.zip waits for all three queries to succeed before calling the zipper. If any
        // query fails, the error reaches the returned Completable and the zipper never runs.
        // flatMapCompletable then subscribes to the zipper's Completable.
        return Single.zip(
            outer.processor.stepQueryBuilder.getMaxRawStepDataAfterMaxRule(
                startTime,
                outer.summaryEndTime.element
            ),
            outer.processor.energyBurnedQueryBuilder.getMaxRawCalDataAfterMaxRule(
                startTime,
                outer.summaryEndTime.element,
                true
            ),
            outer.processor.distanceQueryBuilder.getMaxRawDistanceDataAfterMaxRule(
                startTime,
                outer.summaryEndTime.element
            ),
            PreviousDaySummaryZipper(
                this,
                dayAllDeviceStepSummary,
                dayAllDeviceAEBSummary,
                dayAllDeviceDistanceSummary,
                startTime
            )
        ).flatMapCompletable(PreviousDaySummaryCompletableIdentity)
    }
}
