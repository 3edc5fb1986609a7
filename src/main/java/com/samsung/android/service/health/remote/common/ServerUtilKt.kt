/*
 * Returns the receiver when the predicate accepts it; otherwise throws ResponseStatusException
 * wrapping it.
 */
@file:JvmName("ServerUtilKt")

package com.samsung.android.service.health.remote.common

import androidx.core.util.Predicate

fun <T> T.filterResponse(filter: Predicate<T>): T {
    if (filter.test(this)) {
        return this
    }
    throw ResponseStatusException(this)
}
