/*
 * Indexes raw pedometer rows by start time; when two rows share a start time, the later row in the
 * list wins.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import io.reactivex.functions.Function

internal object StartTimeListMapper : Function<ArrayList<RawPedometerData>, Map<Long, RawPedometerData>> {
    override fun apply(rawSteps: ArrayList<RawPedometerData>): Map<Long, RawPedometerData> {
        return rawSteps.associateBy { it.startTime }
    }
}
