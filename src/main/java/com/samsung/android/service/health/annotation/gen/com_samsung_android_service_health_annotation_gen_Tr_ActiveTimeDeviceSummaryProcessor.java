/*
 * Binds ActiveTimeDeviceSummaryProcessor's doTask to the "active_time" task name. Nothing is bound
 * until register runs, which TaskTriggerDelegatorImpl.init calls.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.data.processor.activetime.ActiveTimeDeviceSummaryProcessor;

/**
 * Generated for ActiveTimeDeviceSummaryProcessor: runs ActiveTimeDeviceSummaryProcessor.doTask() whenever task "active_time" is triggered.
 */
public final class com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor {
    public final ActiveTimeDeviceSummaryProcessor activeTimeDeviceSummaryProcessor;

    public com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor(ActiveTimeDeviceSummaryProcessor activeTimeDeviceSummaryProcessor) {
        this.activeTimeDeviceSummaryProcessor = activeTimeDeviceSummaryProcessor;
    }

    public void register() {
        // The method reference captures the processor held in the field, so every trigger runs
        // doTask on that same instance. The string must match the name the task is triggered
        // under.
        TaskTrigger.register("active_time", activeTimeDeviceSummaryProcessor::doTask);
    }
}
