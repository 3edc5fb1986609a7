/*
 * Base receiver that fills DataFcmRegistrationReceiver's fields from the component on its first
 * onReceive; a volatile flag plus a lock make that injection happen once even with concurrent
 * calls.
 */
package com.samsung.android.service.health.server.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DataFcmRegistrationReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object injectedLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    public void inject(Context context) {
        if (!this.injected) {
            synchronized (this.injectedLock) {
                // The cast inside requires this instance to be a DataFcmRegistrationReceiver; any
                // other subclass fails with a ClassCastException at the injector call.
                if (!this.injected) {
                    ((DataFcmRegistrationReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectDataFcmRegistrationReceiver(UnsafeCasts.unsafeCast(this));
                    // The flag flips only after a successful injection, so a throwing injector
                    // leaves it false for a retry.
                    this.injected = true;
                }
            }
        }
    }
}
