/*
 * Abstract receiver base that runs Hilt field injection into SamsungAccountStatusReceiver at most
 * once, on the first onReceive call.
 */
package com.samsung.android.service.health.server.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SamsungAccountStatusReceiver extends BroadcastReceiver {
    /**
     * Volatile so that the unlocked first check sees a true written by another thread.
     */
    public volatile boolean injected = false;
    public final Object injectedLock = new Object();

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    public void inject(Context context) {
        if (!this.injected) {
            synchronized (this.injectedLock) {
                // The check is repeated under the lock so two first calls at the same time inject
                // only once. The flag is set only after injection returns, so if the injector
                // throws, the flag stays false and a later broadcast tries again.
                if (!this.injected) {
                    ((SamsungAccountStatusReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectSamsungAccountStatusReceiver(UnsafeCasts.unsafeCast(this));
                    this.injected = true;
                }
            }
        }
    }
}
