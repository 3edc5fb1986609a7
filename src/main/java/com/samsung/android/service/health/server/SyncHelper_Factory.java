/*
 * Builds a SyncHelper from its nine dependencies. The resolver arrives typed as Object and is
 * cast, so passing any other type fails with ClassCastException when the helper is created.
 */
package com.samsung.android.service.health.server;

import android.content.Context;

import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.remote.manifest.ManifestRequestHelper;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.data.ServerSyncRequestHelper;
import com.samsung.android.service.health.server.push.DataPush;


public final class SyncHelper_Factory {
    /**
     * Arguments pass straight through to the constructor in the same order.
     */
    public static SyncHelper newInstance(Context context, ServerSyncRequestHelper serverSyncRequestHelper, SyncTimeStore syncTimeStore, Object syncDataTypeResolver, DataPush dataPush, ServerResultHandler serverResultHandler, ManifestRequestHelper manifestRequestHelper, ServerSyncBroadcastManager serverSyncBroadcastManager, AccountProvider accountProvider) {
        return new SyncHelper(context, serverSyncRequestHelper, syncTimeStore, (SyncDataTypeResolver) syncDataTypeResolver, dataPush, serverResultHandler, manifestRequestHelper, serverSyncBroadcastManager, accountProvider);
    }
}
