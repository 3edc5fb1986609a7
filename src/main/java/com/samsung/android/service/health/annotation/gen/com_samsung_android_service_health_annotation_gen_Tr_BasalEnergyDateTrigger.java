/*
 * Binds BasalEnergyDateTrigger's doTaskForDateChange to the "date_change" task name, once register
 * is called from TaskTriggerDelegatorImpl.init.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.data.processor.energy.BasalEnergyDateTrigger;

/**
 * Generated for BasalEnergyDateTrigger: runs BasalEnergyDateTrigger.doTaskForDateChange() whenever task "date_change" is triggered.
 */
public final class com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger {
    public final BasalEnergyDateTrigger basalEnergyDateTrigger;

    public com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger(BasalEnergyDateTrigger basalEnergyDateTrigger) {
        this.basalEnergyDateTrigger = basalEnergyDateTrigger;
    }

    public void register() {
        // The bound reference keeps the injected instance, so each date-change trigger runs on
        // that object. The task name must match exactly.
        TaskTrigger.register("date_change", basalEnergyDateTrigger::doTaskForDateChange);
    }
}
