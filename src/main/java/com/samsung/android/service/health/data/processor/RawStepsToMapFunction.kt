/*
 * Keys raw pedometer rows by start time. When rows share a start time, the one later in the list
 * is kept.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import io.reactivex.functions.Function

object RawStepsToMapFunction : Function<ArrayList<RawPedometerData>, Map<Long, RawPedometerData>> {
    override fun apply(list: ArrayList<RawPedometerData>): Map<Long, RawPedometerData> {
        return list.associateBy({ it.startTime }, { it })
    }
}
