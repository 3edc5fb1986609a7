/*
 * Binds BasalEnergyDeviceSummaryProcessor's doTaskForBmrUpdate to the "bmr_update" task name, once
 * register is called from TaskTriggerDelegatorImpl.init.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.data.processor.energy.BasalEnergyDeviceSummaryProcessor;

/**
 * Generated for BasalEnergyDeviceSummaryProcessor: runs BasalEnergyDeviceSummaryProcessor.doTaskForBmrUpdate() whenever task "bmr_update" is triggered.
 */
public final class com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor {
    public final BasalEnergyDeviceSummaryProcessor basalEnergyDeviceSummaryProcessor;

    public com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor(BasalEnergyDeviceSummaryProcessor basalEnergyDeviceSummaryProcessor) {
        this.basalEnergyDeviceSummaryProcessor = basalEnergyDeviceSummaryProcessor;
    }

    public void register() {
        // The method reference captures the processor from the field, so each "bmr_update" trigger
        // runs on that same injected instance. The name has to match the trigger's name exactly.
        TaskTrigger.register("bmr_update", basalEnergyDeviceSummaryProcessor::doTaskForBmrUpdate);
    }
}
