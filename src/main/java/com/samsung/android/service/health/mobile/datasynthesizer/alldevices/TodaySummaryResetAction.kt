/*
 * Clears the processor's insert flag once today's summary update completes, fails or is disposed.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.functions.Action

class TodaySummaryResetAction(val outer: TodaySummaryZipper) : Action {
    override fun run() {
        outer.processor.isInsert = false
    }
}
