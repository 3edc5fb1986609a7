/*
 * Static setters that write DataFcmReceiver's injected fields directly; the sync policy observer
 * arrives wrapped in dagger.Lazy, so none is obtained until the receiver calls get() on it.
 */
package com.samsung.android.service.health.server.push;

import com.samsung.android.service.health.remote.common.ManifestSyncStore;

import dagger.Lazy;

public final class DataFcmReceiver_MembersInjector {
    public static void injectMManifestSyncStore(DataFcmReceiver dataFcmReceiver, ManifestSyncStore manifestSyncStore) {
        dataFcmReceiver.mManifestSyncStore = manifestSyncStore;
    }

    public static void injectMSyncPolicyObserver(DataFcmReceiver dataFcmReceiver, Lazy<SyncPolicyObserver> lazy) {
        dataFcmReceiver.mSyncPolicyObserver = lazy;
    }
}
