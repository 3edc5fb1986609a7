/*
 * Base class that injects BrokerBroadcastReceiver's fields on the first broadcast it receives,
 * using the component reached through the receiving Context. Injection happens only in onReceive,
 * so a subclass must call this onReceive before relying on injected fields.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BrokerBroadcastReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object injectedLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    // Injects dependencies once, guarded against concurrent receives
    public void inject(Context context) {
        if (!this.injected) {
            synchronized (this.injectedLock) {
                if (!this.injected) {
                    ((BrokerBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectBrokerBroadcastReceiver((BrokerBroadcastReceiver) UnsafeCasts.unsafeCast(this));
                    // The flag is set only after injection succeeds, so a failed attempt is
                    // retried on the next broadcast.
                    this.injected = true;
                }
            }
        }
    }
}
