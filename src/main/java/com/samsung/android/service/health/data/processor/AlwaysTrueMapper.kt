/*
 * Maps any Long to true, ignoring the value, for use as an RxJava Function.
 */
package com.samsung.android.service.health.data.processor

import io.reactivex.functions.Function

internal object AlwaysTrueMapper : Function<Long, Boolean> {
    override fun apply(rangeEnd: Long): Boolean {
        return true
    }
}
