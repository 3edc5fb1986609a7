/*
 * Applies the same nonzero-step test as NonZeroStepsListPredicate to earlier-day raw data, with
 * debug logging of the row count before and after zero-step rows are dropped.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.data.processor.utils.DebugLogUtil
import io.reactivex.functions.Predicate

object NonZeroStepsPredicate : Predicate<ArrayList<RawPedometerData>> {

    override fun test(rawSteps: ArrayList<RawPedometerData>): Boolean {

        DebugLogUtil.debugLog("DeviceSummaryProcessor", "sizeofPreviousRawStepsBeforeFilter : " + rawSteps.size)
        val rawStepWithoutZero = rawSteps.filter {
            it.stepCount != 0L
        }
        DebugLogUtil.debugLog("DeviceSummaryProcessor", "sizeofPreviousRawStepsAfterFilter : " + rawStepWithoutZero.size)
        // For example, rows with step counts 0, 0 and 12 log 3, then 1, and pass.
        return rawStepWithoutZero.isNotEmpty()
    }
}
