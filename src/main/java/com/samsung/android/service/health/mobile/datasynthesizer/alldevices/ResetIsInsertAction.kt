/*
 * Action that clears isInsert on the processor reached through the given PreviousDaysSummaryStep.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.functions.Action

internal class ResetIsInsertAction(private val outer: PreviousDaysSummaryStep) : Action {
    @Throws(Exception::class)
    override fun run() {
        outer.processor.isInsert = false
    }
}
