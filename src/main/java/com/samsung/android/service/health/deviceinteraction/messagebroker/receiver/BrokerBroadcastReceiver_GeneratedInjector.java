/*
 * Declares the hook through which the generated component injects a BrokerBroadcastReceiver.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.receiver;

public interface BrokerBroadcastReceiver_GeneratedInjector {
    void injectBrokerBroadcastReceiver(BrokerBroadcastReceiver brokerBroadcastReceiver);
}
