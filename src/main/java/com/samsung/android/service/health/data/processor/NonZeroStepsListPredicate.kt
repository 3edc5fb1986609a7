/*
 * Passes a batch of raw pedometer rows only if at least one row has a nonzero step count, so an
 * empty list or an all-zero list is rejected.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.functions.Predicate

internal object NonZeroStepsListPredicate : Predicate<ArrayList<RawPedometerData>> {
    override fun test(rawSteps: ArrayList<RawPedometerData>): Boolean {
        // The filtered copy is built only to count and log it; the input list is left unchanged.
        val rawStepWithoutZero = rawSteps.filter {
            it.stepCount != 0L
        }
        LOG.d("DeviceSummaryProcessor", "sizeofRawStepsAfterFilter : " + rawStepWithoutZero.size)
        return rawStepWithoutZero.isNotEmpty()
    }
}
