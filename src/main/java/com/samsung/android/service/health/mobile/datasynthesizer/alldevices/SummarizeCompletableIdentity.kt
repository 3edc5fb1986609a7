/*
 * Identity mapping that SummarizeDaySource passes to flatMapCompletable, so the zipped Single of
 * Completable becomes that Completable.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.Completable
import io.reactivex.functions.Function

internal object SummarizeCompletableIdentity : Function<Completable, Completable> {
    override fun apply(completable: Completable): Completable {
        return completable
    }
}
