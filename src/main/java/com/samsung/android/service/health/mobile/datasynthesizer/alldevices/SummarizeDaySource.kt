/*
 * Builds the work that brings one device's step, energy and distance day summaries up to date. For
 * each of the three kinds, it loads the last stored summary for deviceUUID. When none exists, it
 * uses a new object from the data object provider instead. The three results are zipped, and
 * SummaryZipCombiner decides which update runs.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.data.SourceDevice
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function

internal class SummarizeDaySource(
    val processor: AllDeviceProcessor,
    val deviceUUID: String?,
    val oldestDayTime: Long,
    val todayTime: Long
) : Function<SourceDevice, Completable> {

    override fun apply(device: SourceDevice): Completable {

        // A missing summary is replaced by a new object for oldestDayTime up to the current time,
        // so toSingle does not fail for lack of a record. The combiner treats a step summary whose
        // updateTime equals oldestDayTime as a first insert.
        val last = processor.stepQueryBuilder
            .getLastDeviceSummary(deviceUUID)
            .switchIfEmpty(
                Maybe.just(
                    processor.dataObjectProvider.provideStepSummaryObject(
                        deviceUUID,
                        oldestDayTime, processor.currentTime
                    )
                )
            )
            .toSingle()
        val lastent = processor.energyBurnedQueryBuilder.getLastDeviceSummary(deviceUUID)
            .switchIfEmpty(
                Maybe.just(
                    processor.dataObjectProvider.provideEnergySummaryObject(
                        deviceUUID,
                        oldestDayTime, processor.currentTime
                    )
                )
            )
            .toSingle()
        val lastDistance = processor.distanceQueryBuilder.getLastDeviceSummary(deviceUUID)
            .switchIfEmpty(
                Maybe.just(
                    processor.dataObjectProvider.provideDistanceSummaryObject(
                        deviceUUID,
                        oldestDayTime, processor.currentTime
                    )
                )
            )
            .toSingle()
        // zip waits until all three lookups have emitted. The identity then flattens the
        // Completable that the combiner returns.
        return Single.zip(last, lastent, lastDistance, SummaryZipCombiner(this))
            .flatMapCompletable(SummarizeCompletableIdentity)
    }
}
