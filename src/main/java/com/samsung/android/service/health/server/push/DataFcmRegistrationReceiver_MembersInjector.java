/*
 * Static setters that write DataFcmRegistrationReceiver's account provider and DataPush fields
 * directly, giving the receiver the two collaborators it works with when injection runs.
 */
package com.samsung.android.service.health.server.push;

import com.samsung.android.service.health.base.contract.AccountProvider;

public final class DataFcmRegistrationReceiver_MembersInjector {
    public static void injectMAccountProvider(DataFcmRegistrationReceiver dataFcmRegistrationReceiver, AccountProvider accountProvider) {
        dataFcmRegistrationReceiver.mAccountProvider = accountProvider;
    }

    public static void injectMDataPush(DataFcmRegistrationReceiver dataFcmRegistrationReceiver, DataPush dataPush) {
        dataFcmRegistrationReceiver.mDataPush = dataPush;
    }
}
