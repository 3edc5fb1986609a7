/*
 * Builds the Completable that recomputes one past day's step, distance and energy summaries for a
 * device. It writes the day window into the Ref.LongRef holders shared through the parent, queries
 * raw pedometer rows for that window and keys them by start time. It then hands the rows, with
 * three new summary objects, to updateDayStepDeviceSummary. processor.isInsert is raised before
 * the query and lowered when the chain completes or fails.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import java.util.TimeZone

class PreviousDaysSummaryTimeFunction(private val parent : PreviousDaysListFunction) : Function<Long, CompletableSource> {
    override fun apply(time: Long): CompletableSource {
        parent.apply {
            processor.isInsert = true
            summaryStartTime.element = time
            // The window ends at the earlier of the day's end and processor.currentTime, so a
            // window on the current day stops at that time.
            summaryEndTime.element = minOf(HUtcTime.getEndOfDay(summaryStartTime.element), processor.currentTime)
            // An empty result is dropped by the filter, so the chain completes without updating
            // anything. Rows that share a start time keep only the last one in the map.
            return processor.stepQueryBuilder.getDeviceRawStep(
                summaryStartTime.element,
                summaryEndTime.element,
                deviceUUID,
                true
            ).filter { rawSteps: ArrayList<RawPedometerData> ->
                rawSteps.size > 0
            }.map { rawSteps: ArrayList<RawPedometerData> ->
                rawSteps.associateBy({ it.startTime }, { it })
            }.flatMapCompletable { rawMap: Map<Long, RawPedometerData> ->
                processor.run {
                    updateDayStepDeviceSummary(
                        rawMap,
                        summaryStartTime.element,
                        summaryEndTime.element,
                        dataObjProvider.provideStepSummaryObject(
                            deviceUUID,
                            summaryStartTime.element,
                            processor.currentTime
                        ).apply {
                            // The offset comes from the raw row that starts exactly at the window
                            // start. Without such a row, the default zone's raw offset is used,
                            // which leaves out daylight saving.
                            timeOffset = rawMap[summaryStartTime.element]?.timeOffset
                                ?: TimeZone.getDefault().rawOffset.toLong()
                        },
                        dataObjProvider.provideDistanceSummaryObject(
                            deviceUUID,
                            summaryStartTime.element,
                            processor.currentTime
                        ).apply {
                            timeOffset = rawMap[summaryStartTime.element]?.timeOffset
                                ?: TimeZone.getDefault().rawOffset.toLong()
                        },
                        dataObjProvider.provideEnergySummaryObject(
                            deviceUUID,
                            summaryStartTime.element,
                            processor.currentTime
                        ).apply {
                            timeOffset = rawMap[summaryStartTime.element]?.timeOffset
                                ?: TimeZone.getDefault().rawOffset.toLong()
                        },
                        deviceUUID
                    )
                }
            }.doOnComplete { processor.isInsert = false }
                .onErrorResumeNext { e: Throwable ->
                    processor.isInsert = false
                    // The flag is reset before the same error is passed on, so failures still
                    // reach the subscriber.
                    Completable.error(e)
                }
        }
    }
}
