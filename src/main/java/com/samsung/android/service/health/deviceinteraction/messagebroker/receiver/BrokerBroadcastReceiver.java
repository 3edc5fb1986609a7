package com.samsung.android.service.health.deviceinteraction.messagebroker.receiver;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

/**
 * Woken by WearableMessageManager's broadcast when a message arrives for the broker's address and
 * no listener is registered for it yet.
 */
public class BrokerBroadcastReceiver extends Hilt_BrokerBroadcastReceiver {
    public Receiver mReceiver;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Injects mReceiver on the first broadcast.
        super.onReceive(context, intent);
        if (intent == null) {
            WLOG.w("SHS#DI#DataSyncBroadcastReceiver", "intent is null");
        } else if (intent.getAction() == null) {
            WLOG.w("SHS#DI#DataSyncBroadcastReceiver", "intent action is null");
        } else {
            // Each broadcast registers the shared data listener under that broadcast's action
            // name, which also delivers the messages queued for it.
            mReceiver.registerMessageDataListener(intent.getAction());
        }
    }
}
