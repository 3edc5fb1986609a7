/*
 * Binds DeviceSummaryProcessor's doTask to the "pedometer_data" task name, once register is called
 * from TaskTriggerDelegatorImpl.init.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.data.processor.DeviceSummaryProcessor;

/**
 * Generated for DeviceSummaryProcessor: runs DeviceSummaryProcessor.doTask() whenever task "pedometer_data" is triggered.
 */
public final class com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor {
    public final DeviceSummaryProcessor deviceSummaryProcessor;

    public com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor(DeviceSummaryProcessor deviceSummaryProcessor) {
        this.deviceSummaryProcessor = deviceSummaryProcessor;
    }

    public void register() {
        // The method reference keeps the processor from the field, so each trigger runs on that
        // instance. The task name must match exactly.
        TaskTrigger.register("pedometer_data", deviceSummaryProcessor::doTask);
    }
}
