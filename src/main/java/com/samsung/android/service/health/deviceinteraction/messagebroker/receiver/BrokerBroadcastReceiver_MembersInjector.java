/*
 * Assigns the Receiver to a BrokerBroadcastReceiver's mReceiver field during member injection.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.receiver;

public final class BrokerBroadcastReceiver_MembersInjector {
    public static void injectMReceiver(BrokerBroadcastReceiver brokerBroadcastReceiver, Receiver receiver) {
        brokerBroadcastReceiver.mReceiver = receiver;
    }
}
