/*
 * Defines a unit of work whose Single emits a boolean result.
 */
package com.samsung.android.service.health.base.worker

import io.reactivex.Single

interface WorkSpec {
    fun work() : Single<Boolean>
}
