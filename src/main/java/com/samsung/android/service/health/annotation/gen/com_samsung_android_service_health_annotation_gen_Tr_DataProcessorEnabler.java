/*
 * Binds DataProcessorEnabler's enableBasalEnergyDailyWorker to the "oobe_completed" task name,
 * once register is called from TaskTriggerDelegatorImpl.init.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.data.processor.DataProcessorEnabler;

/**
 * Generated for DataProcessorEnabler: runs DataProcessorEnabler.enableBasalEnergyDailyWorker() whenever task "oobe_completed" is triggered.
 */
public final class com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler {
    public final DataProcessorEnabler dataProcessorEnabler;

    public com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler(DataProcessorEnabler dataProcessorEnabler) {
        this.dataProcessorEnabler = dataProcessorEnabler;
    }

    public void register() {
        // The reference is bound to the injected enabler, so every trigger of this name calls the
        // same instance. The string must match the triggering name.
        TaskTrigger.register("oobe_completed", dataProcessorEnabler::enableBasalEnergyDailyWorker);
    }
}
