package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

/**
 * Woken by WearableMessageManager's broadcast when a message arrives for the sync address and no
 * listener is registered for it yet.
 */
public class DataSyncBroadcastReceiver extends Hilt_DataSyncBroadcastReceiver {
    public DataSyncManager mDataSyncManager;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Injects mDataSyncManager on the first broadcast.
        super.onReceive(context, intent);
        // A null intent or action is only logged; no listener is registered.
        if (intent == null) {
            WLOG.i("SHS#DI#DataSyncBroadcastReceiver", "intent is null");
        } else if (intent.getAction() == null) {
            WLOG.i("SHS#DI#DataSyncBroadcastReceiver", "intent action is null");
        } else {
            // Registers the sync manager's data listener under the action that woke this
            // receiver, which also delivers the messages queued for it.
            mDataSyncManager.registerMessageDataListener(intent.getAction());
        }
    }
}
