/*
 * Returns the given Completable unchanged as a CompletableSource, so a Single of Completable can
 * be flattened with flatMapCompletable.
 */
package com.samsung.android.service.health.data.processor

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal object CompletableIdentity : Function<Completable, CompletableSource> {
    override fun apply(completable: Completable): CompletableSource {
        return completable
    }
}
