/*
 * Acts on the result of adding a task: when a task was added, it logs and fires the
 * step_device_sync trigger, and otherwise it does nothing.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.functions.Consumer

internal object DoTaskSuccessConsumer : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(isTaskAdded: Boolean) {
        if (isTaskAdded) {
            LOG.d("AllDeviceProcessor", "doTask() success. Triggering device Sync for AllDeviceSummary")
            TaskTrigger.trigger("step_device_sync").subscribe()
        }
    }
}
