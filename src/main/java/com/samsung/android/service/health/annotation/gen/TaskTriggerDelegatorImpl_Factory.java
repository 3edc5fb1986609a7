/*
 * Dagger provider that builds a TaskTriggerDelegatorImpl from six dependencies. The constructor
 * only stores the six providers, so no dependency is resolved until get() is called. Each get()
 * then pulls one value from every provider and hands them to newInstance, which calls the
 * constructor, so each call creates a separate delegator. newInstance can also be called directly
 * when the six values are already at hand.
 */
package com.samsung.android.service.health.annotation.gen;

import javax.inject.Provider;

public final class TaskTriggerDelegatorImpl_Factory implements Provider<TaskTriggerDelegatorImpl> {
  /**
   * One provider per constructor parameter of TaskTriggerDelegatorImpl, kept in the same order as
   * that constructor's parameters.
   */
  private final Provider<com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor> activeTimeDeviceSummaryProcessorProvider;
  private final Provider<com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger> basalEnergyDateTriggerProvider;
  private final Provider<com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor> basalEnergyDeviceSummaryProcessorProvider;
  private final Provider<com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler> dataProcessorEnablerProvider;
  private final Provider<com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor> deviceSummaryProcessorProvider;
  private final Provider<com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor> syncEventMonitorProvider;

  public TaskTriggerDelegatorImpl_Factory(
      Provider<com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor> activeTimeDeviceSummaryProcessorProvider,
      Provider<com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger> basalEnergyDateTriggerProvider,
      Provider<com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor> basalEnergyDeviceSummaryProcessorProvider,
      Provider<com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler> dataProcessorEnablerProvider,
      Provider<com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor> deviceSummaryProcessorProvider,
      Provider<com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor> syncEventMonitorProvider) {
    this.activeTimeDeviceSummaryProcessorProvider = activeTimeDeviceSummaryProcessorProvider;
    this.basalEnergyDateTriggerProvider = basalEnergyDateTriggerProvider;
    this.basalEnergyDeviceSummaryProcessorProvider = basalEnergyDeviceSummaryProcessorProvider;
    this.dataProcessorEnablerProvider = dataProcessorEnablerProvider;
    this.deviceSummaryProcessorProvider = deviceSummaryProcessorProvider;
    this.syncEventMonitorProvider = syncEventMonitorProvider;
  }

  @Override
  public TaskTriggerDelegatorImpl get() {
    // Java evaluates these arguments left to right, so the providers run in constructor order and
    // any side effects of creating one dependency happen before the next; if a provider throws,
    // construction stops and no delegator is returned.
    return newInstance(activeTimeDeviceSummaryProcessorProvider.get(), basalEnergyDateTriggerProvider.get(), basalEnergyDeviceSummaryProcessorProvider.get(), dataProcessorEnablerProvider.get(), deviceSummaryProcessorProvider.get(), syncEventMonitorProvider.get());
  }

  public static TaskTriggerDelegatorImpl newInstance(
      com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor activeTimeDeviceSummaryProcessor,
      com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger basalEnergyDateTrigger,
      com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor basalEnergyDeviceSummaryProcessor,
      com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler dataProcessorEnabler,
      com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor deviceSummaryProcessor,
      com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor syncEventMonitor) {
    // Argument order must match the TaskTriggerDelegatorImpl constructor; each parameter has a
    // distinct type, so a reordering fails to compile rather than silently swapping dependencies.
    return new TaskTriggerDelegatorImpl(activeTimeDeviceSummaryProcessor, basalEnergyDateTrigger, basalEnergyDeviceSummaryProcessor, dataProcessorEnabler, deviceSummaryProcessor, syncEventMonitor);
  }
}
