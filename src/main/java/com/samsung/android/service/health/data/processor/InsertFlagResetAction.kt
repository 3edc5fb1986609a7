/*
 * Clears the processor's isInsert flag when run, reaching the processor through the given updater.
 */
package com.samsung.android.service.health.data.processor

import io.reactivex.functions.Action

class InsertFlagResetAction(private val updater: PreviousDaySummaryUpdater) : Action {
    override fun run() {
        updater.processor.isInsert = false
    }
}
