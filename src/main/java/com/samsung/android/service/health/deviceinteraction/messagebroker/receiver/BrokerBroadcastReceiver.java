package com.samsung.android.service.health.deviceinteraction.messagebroker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppComponent;
import unnamed.BrokerEntryPoint;
import unnamed.Checks;
import unnamed.DeviceLog;
import unnamed.MessageBrokerManager;
import unnamed.ViewBindings;

public class BrokerBroadcastReceiver extends BroadcastReceiver {
    public MessageBrokerManager broker;
    public volatile boolean initialized = false;
    public final Object lock = new Object();

    // Resolves the broker from the application component on the first broadcast.
    public final void ensureInitialized(final Context context, final Intent intent) {
        // Double-checked locking: the volatile flag lets later broadcasts skip the lock, and the
        // second check inside it stops two simultaneous first broadcasts from resolving the broker
        // twice.
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    this.broker = (MessageBrokerManager) ((AppComponent) (BrokerEntryPoint) ViewBindings.getComponent(context)).brokerManagerProvider.get();
                    // Set only after the broker is assigned, so a thread that reads the flag as
                    // true also sees the broker.
                    this.initialized = true;
                }
            }
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        this.ensureInitialized(context, intent);
        if (intent == null) {
            DeviceLog.warn("SHS#DI#DataSyncBroadcastReceiver", "intent is null");
        } else if (intent.getAction() == null) {
            DeviceLog.warn("SHS#DI#DataSyncBroadcastReceiver", "intent action is null");
        } else {
            final MessageBrokerManager broker = this.broker;
            final String action = intent.getAction();
            // Throws NullPointerException here if the provider returned null, before anything is
            // logged or registered.
            broker.getClass();
            Checks.checkNotNull(action, "receiver");
            DeviceLog.info("SHS#DI#Receiver", "registerMessageDataListener() : " + action);
            // Each broadcast registers the shared data listener under that broadcast's action
            // name.
            broker.messageClient.registerListener(action, broker.dataListener);
        }
    }
}
