/*
 * Injects dependencies into DataSyncBroadcastReceiver at most once per instance, on its first
 * onReceive. inject uses double-checked locking: the volatile injected flag skips the lock after
 * the first call, and injectedLock lets only one thread run the injector.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DataSyncBroadcastReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object injectedLock = new Object();

    public Hilt_DataSyncBroadcastReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    public void inject(Context context) {
        if (!this.injected) {
            synchronized (this.injectedLock) {
                if (!this.injected) {
                    ((DataSyncBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectDataSyncBroadcastReceiver((DataSyncBroadcastReceiver) UnsafeCasts.unsafeCast(this));
                    // Set only after injection returns, so a throw leaves it false and the next
                    // call tries again.
                    this.injected = true;
                }
            }
        }
    }
}
