/*
 * Action that clears isInsert on the processor reached by following outer three levels up from the
 * given PreviousDaysNestedStep.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.functions.Action

internal class ResetIsInsertNestedAction(private val outer: PreviousDaysNestedStep) : Action {
    @Throws(Exception::class)
    override fun run() {
        outer.outer.outer.processor.isInsert = false
    }
}
