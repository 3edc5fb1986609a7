package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppComponent;
import unnamed.DataSyncEntryPoint;
import unnamed.DataSyncListener;
import unnamed.DataSyncManager;
import unnamed.DeviceLog;
import unnamed.ViewBindings;

public class DataSyncBroadcastReceiver extends BroadcastReceiver {
    public DataSyncManager dataSyncManager;
    public volatile boolean initialized = false;
    public final Object lock = new Object();

    // Resolves the sync manager from the application component on the first broadcast.
    public final void ensureInitialized(final Context context, final Intent intent) {
        // The volatile flag skips the lock after the first broadcast; the check repeated under the
        // lock keeps a simultaneous first call from resolving the manager again.
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    this.dataSyncManager = (DataSyncManager) ((AppComponent) (DataSyncEntryPoint) ViewBindings.getComponent(context)).dataSyncManagerProvider.get();
                    // Written after the manager is assigned, so a thread that sees true also sees
                    // the manager.
                    this.initialized = true;
                }
            }
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        this.ensureInitialized(context, intent);
        // A null intent or action is only logged; no listener is registered.
        if (intent == null) {
            DeviceLog.info("SHS#DI#DataSyncBroadcastReceiver", "intent is null");
        } else if (intent.getAction() == null) {
            DeviceLog.info("SHS#DI#DataSyncBroadcastReceiver", "intent action is null");
        } else {
            final DataSyncManager dataSyncManager = this.dataSyncManager;
            final String action = intent.getAction();
            // Fails with NullPointerException if the provider returned null.
            dataSyncManager.getClass();
            DeviceLog.info("SHS#DI#DataSyncManager", "registerMessageDataListener() : " + action);
            final DataSyncListener g = dataSyncManager.dataListener;
            dataSyncManager.messageClient.registerListener(action, g);
        }
    }
}
