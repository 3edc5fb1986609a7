/*
 * Action that sets the given processor's isUpdated flag back to false when it runs.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import io.reactivex.functions.Action

internal class ResetIsUpdatedAction(private val processor: AllDeviceProcessor) : Action {
    @Throws(Exception::class)
    override fun run() {
        processor.isUpdated = false
    }
}
