/*
 * Turns a list of day start times into one Completable by running PreviousDaysSummaryTimeFunction
 * for each time, which reads this object's processor, time holders and device UUID.
 */
package com.samsung.android.service.health.data.processor

import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class PreviousDaysListFunction(
    val processor: DeviceSummaryProcessor,
    val summaryStartTime: Ref.LongRef,
    val summaryEndTime: Ref.LongRef,
    val deviceUUID: String
) : Function<ArrayList<Long>, CompletableSource> {
    override fun apply(list: ArrayList<Long>): CompletableSource {
        return Observable.fromIterable(list)
            .flatMapCompletable(PreviousDaysSummaryTimeFunction(this))
    }
}
