/*
 * Identity mapping that returns each Completable unchanged, so that a stream of Completables can
 * be flattened with flatMapCompletable.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.Completable
import io.reactivex.functions.Function

internal object PreviousDaysCompletableIdentity : Function<Completable, Completable> {
    override fun apply(completable: Completable): Completable {
        return completable
    }
}
