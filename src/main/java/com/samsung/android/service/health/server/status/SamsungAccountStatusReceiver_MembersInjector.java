/*
 * Static setters that each assign one dependency straight into the matching field of a
 * SamsungAccountStatusReceiver. They do no null checks and have no required order, so the fields
 * must be reachable from this package.
 */
package com.samsung.android.service.health.server.status;

import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.remote.common.AccountManipulator;
import com.samsung.android.service.health.server.push.DataPush;

public final class SamsungAccountStatusReceiver_MembersInjector {
    public static void injectMDataPush(SamsungAccountStatusReceiver instance, DataPush mDataPush) {
        instance.mDataPush = mDataPush;
    }

    public static void injectMAccountManager(SamsungAccountStatusReceiver instance, AccountManipulator mAccountManager) {
        instance.mAccountManager = mAccountManager;
    }

    public static void injectMAccountProvider(SamsungAccountStatusReceiver instance, AccountProvider mAccountProvider) {
        instance.mAccountProvider = mAccountProvider;
    }

    /**
     * Unlike the other dependencies, this one is a plain String value rather than a contract type.
     */
    public static void injectMCountryCode(SamsungAccountStatusReceiver instance, String mCountryCode) {
        instance.mCountryCode = mCountryCode;
    }
}
