/*
 * Registers BasalEnergyDailyWorker with DailyTaskWorker's trigger request, logging first, and
 * reports success to the caller.
 */
package com.samsung.android.service.health.data.processor

import android.content.Context
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.worker.DailyTaskWorker
import com.samsung.android.service.health.data.processor.energy.BasalEnergyDailyWorker

class DataProcessorEnabler(@JvmField val context: Context) {
    fun enableBasalEnergyDailyWorker(): Boolean {
        LOG.d(TAG, "BasalEnergyDailyWorker")

        DailyTaskWorker.setTriggerWorkRequest(context, BasalEnergyDailyWorker::class.java, 100L)
        // Always true: nothing from setTriggerWorkRequest is checked, so callers cannot tell
        // whether scheduling took effect.
        return true
    }

    companion object {
        private const val TAG = "ProcessorEnabler"
    }
}
