/*
 * Adapts MaxOffsetUpdater to an RxJava Function, so each RawPedometerData passed through a stream
 * is handed to calculateMaxOffsetForMyDevice and its Single<Boolean> comes back.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData

import io.reactivex.Single
import io.reactivex.functions.Function

class MaxOffsetProcessFunction constructor(private val updater: MaxOffsetUpdater) : Function<RawPedometerData, Single<Boolean>> {

    override fun apply(data: RawPedometerData): Single<Boolean> {
        return updater.calculateMaxOffsetForMyDevice(data)
    }
}
