/*
 * Lets a raw step list pass only if at least one row has a nonzero step count, and logs how many
 * such rows there are. An empty list never passes.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.functions.Predicate

object TodayRawStepsPredicate : Predicate<ArrayList<RawPedometerData>> {
    override fun test(list: ArrayList<RawPedometerData>): Boolean {
        return list.filter { step -> step.stepCount != 0L }.apply {
            LOG.d("DeviceSummaryProcessor", "sizeofTodayRawStepsAfterFilter : $size")
        }.isNotEmpty()
    }
}
