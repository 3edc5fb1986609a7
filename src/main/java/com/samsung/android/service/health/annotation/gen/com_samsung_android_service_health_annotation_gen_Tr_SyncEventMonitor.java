/*
 * Binds SyncEventMonitor's registerTaskManager to the "step_device_sync" task name, once
 * TaskTriggerDelegatorImpl.init calls register.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncEventMonitor;

/**
 * Generated for SyncEventMonitor: runs SyncEventMonitor.registerTaskManager() whenever task "step_device_sync" is triggered.
 */
public final class com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor {
    public final SyncEventMonitor syncEventMonitor;

    public com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor(SyncEventMonitor syncEventMonitor) {
        this.syncEventMonitor = syncEventMonitor;
    }

    public void register() {
        // The bound reference captures the injected monitor, so every trigger of this name runs on
        // that instance.
        TaskTrigger.register("step_device_sync", syncEventMonitor::registerTaskManager);
    }
}
