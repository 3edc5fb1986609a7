/*
 * Maps each database change notification to the result of firing the all_devices_hsp_data task
 * trigger, after logging. The contents of the change do not affect the result.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.functions.Function

internal object TriggerAllDevicesFunction : Function<GenericDatabaseProvider.ChangeInfo, Any> {
    override fun apply(o: GenericDatabaseProvider.ChangeInfo): Any {
        LOG.d("AllDeviceProcessor", "init_DeviceSummary: going to call trigger.")
        return TaskTrigger.trigger("all_devices_hsp_data")
    }
}
