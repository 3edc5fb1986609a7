/*
 * Clears the processor's isInsert flag once the today summary chain it is attached to completes.
 */
package com.samsung.android.service.health.data.processor

import io.reactivex.functions.Action

class TodayCompletionAction(private val parent: TodayDeviceSummaryFunction) : Action {
    override fun run() {
        parent.processor.apply {
            isInsert = false
        }
    }
}
