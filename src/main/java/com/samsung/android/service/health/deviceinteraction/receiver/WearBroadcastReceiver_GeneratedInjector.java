/*
 * Entry point through which a component fills a WearBroadcastReceiver's fields.
 */
package com.samsung.android.service.health.deviceinteraction.receiver;

public interface WearBroadcastReceiver_GeneratedInjector {
    void injectWearBroadcastReceiver(WearBroadcastReceiver wearBroadcastReceiver);
}
