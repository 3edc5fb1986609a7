/*
 * Turns each pedometer database change notification into a call to TaskTrigger.trigger with the
 * pedometer_data key; the change info itself is ignored apart from a fixed log line.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal object PedometerChangeTrigger : Function<GenericDatabaseProvider.ChangeInfo, CompletableSource> {
    override fun apply(changeInfo: GenericDatabaseProvider.ChangeInfo): CompletableSource {
        LOG.d("DeviceSummaryProcessor", "init_DeviceSummary: going to call trigger.")
        return TaskTrigger.trigger("pedometer_data")
    }
}
