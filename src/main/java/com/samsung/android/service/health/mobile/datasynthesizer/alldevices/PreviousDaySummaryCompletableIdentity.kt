/*
 * Returns the given Completable unchanged, so flatMapCompletable subscribes to the Completable
 * built for a previous day.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.Completable
import io.reactivex.functions.Function

object PreviousDaySummaryCompletableIdentity : Function<Completable, Completable> {

    override fun apply(t: Completable): Completable {
        return t
    }
}
