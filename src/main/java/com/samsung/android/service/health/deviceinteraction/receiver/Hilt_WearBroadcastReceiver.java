/*
 * Injects WearBroadcastReceiver's fields through the component found from the receiving context
 * the first time onReceive runs, because a broadcast receiver has no context before then. The
 * subclass must call super.onReceive before using its injected fields.
 */
package com.samsung.android.service.health.deviceinteraction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WearBroadcastReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object injectedLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    public void inject(Context context) {
        // Double-checked: the volatile flag skips the lock once it is set, and the lock keeps two
        // concurrent first broadcasts from injecting twice.
        if (!this.injected) {
            synchronized (this.injectedLock) {
                if (!this.injected) {
                    ((WearBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectWearBroadcastReceiver((WearBroadcastReceiver) UnsafeCasts.unsafeCast(this));
                    // Set only after injection succeeds, so a failed injection is tried again on
                    // the next broadcast.
                    this.injected = true;
                }
            }
        }
    }
}
