/*
 * Holds one generated registrar per task-trigger method. When init runs, it asks each registrar to
 * bind its method to a task name on TaskTrigger. The registrars come in through the constructor
 * fully built, so init only makes the registrations and runs none of the tasks itself. A new
 * trigger method needs a constructor parameter, a field and a register call here.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.annotation.delegate.TaskTriggerDelegator;

/**
 * Generated: registers every task-trigger method of the app on TaskTrigger when init() runs.
 */
public final class TaskTriggerDelegatorImpl implements TaskTriggerDelegator {
    /**
     * Each of the six registrars is final, set once in the constructor, and used only by init.
     */
    public final com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor activeTimeDeviceSummaryProcessor;
    public final com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger basalEnergyDateTrigger;
    public final com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor basalEnergyDeviceSummaryProcessor;
    public final com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler dataProcessorEnabler;
    public final com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor deviceSummaryProcessor;
    public final com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor syncEventMonitor;

    public TaskTriggerDelegatorImpl(
            com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor activeTimeDeviceSummaryProcessor,
            com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger basalEnergyDateTrigger,
            com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor basalEnergyDeviceSummaryProcessor,
            com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler dataProcessorEnabler,
            com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor deviceSummaryProcessor,
            com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor syncEventMonitor) {
        this.activeTimeDeviceSummaryProcessor = activeTimeDeviceSummaryProcessor;
        this.basalEnergyDateTrigger = basalEnergyDateTrigger;
        this.basalEnergyDeviceSummaryProcessor = basalEnergyDeviceSummaryProcessor;
        this.dataProcessorEnabler = dataProcessorEnabler;
        this.deviceSummaryProcessor = deviceSummaryProcessor;
        this.syncEventMonitor = syncEventMonitor;
    }

    @Override
    public void init() {
        // Registration follows field order. Each call does only a TaskTrigger.register with its
        // own task name, so no registration waits on another.
        activeTimeDeviceSummaryProcessor.register();
        basalEnergyDateTrigger.register();
        basalEnergyDeviceSummaryProcessor.register();
        dataProcessorEnabler.register();
        deviceSummaryProcessor.register();
        syncEventMonitor.register();
    }
}
