package com.samsung.android.service.health.base.contract

import io.reactivex.Single

/**
 * Request a module to clear its data.
 */
fun interface ClearDataRequest {
    /**
     * Emits one Int; each implementation decides what the count means.
     */
    fun clearData(): Single<Int>
}
