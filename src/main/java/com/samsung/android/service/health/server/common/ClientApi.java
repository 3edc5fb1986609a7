/*
 * Hands a sync request for the health datastore authority to Android's ContentResolver, or records
 * the requested manifest ids as pending when the request cannot be sent. requestSyncToRetry
 * resolves the current account and builds retry behavior. The SyncBehavior overload turns that
 * behavior into a Bundle, and the synchronized Bundle overload does the work. It returns 0 when
 * the request was sent, -4 with no account, and -1 when Wi-Fi-only sync is set without Wi-Fi.
 * Pending ids live in a PendingItem list. On success that list is copied into the bundle as
 * "pending_manifest_list" and then cleared.
 */
package com.samsung.android.service.health.server.common;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.service.health.base.ServerSyncControl;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.NetworkUtil;
import com.samsung.android.service.health.server.di.DataSyncProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ClientApi {
    public static final String TAG = LOG.makeTag("Server");

    public static int requestSyncToRetry(Context context, Set<String> manifestIds, boolean needManifestSync, boolean tokenExpired, boolean ignoreNetworkSetting) {
        // A token-expired retry maps to RETRY_TOKEN_EXPIRED and any other retry maps to RETRY_ERR;
        // retry(true) is set in both cases.
        return requestSync(context, SamsungAccountUtils.getAccount(context), tokenExpired ? SyncType.RETRY_TOKEN_EXPIRED : SyncType.RETRY_ERR, manifestIds, SyncBehavior.builder().needManifestSync(needManifestSync).retry(true).ignoreNetworkSetting(ignoreNetworkSetting).build());
    }

    public static int requestSync(Context context, Account account, SyncType syncType, Set<String> manifestIds, SyncBehavior syncBehavior) {
        return requestSync(context, account, syncType, manifestIds, syncBehavior.toBundle());
    }

    /**
     * Synchronized so that two callers of this method never interleave the read, merge and clear
     * steps on the shared pending preference.
     */
    public static synchronized int requestSync(Context context, Account account, SyncType syncType, Set<String> manifestIds, Bundle bundle) {
        LOG.d(TAG, syncType + " sync requested " + bundle);
        PendingItem pendingItem = PendingItem.of(context, "pref_pending_network_manifests");
        // No explicit manifest ids means every manifest is synced
        boolean syncAllManifests = manifestIds == null || manifestIds.isEmpty();
        if (account == null) {
            logAccountSignInMessage();
            // This is merged with any earlier pending list. Null or empty ids are stored as "", which is
            // read back as all manifests.
            savePendingList(pendingItem, manifestIds);
            return -4;
        }
        // When the bundle asks to ignore network settings, the Wi-Fi-only check is skipped. The
        // account is also made syncable if it is unknown (negative) or not syncable (0).
        if (bundle.getBoolean("ignore_network")) {
            if (ContentResolver.getIsSyncable(account, "com.samsung.android.service.health.datastore") <= 0) {
                ContentResolver.setIsSyncable(account, "com.samsung.android.service.health.datastore", 1);
                LOG.d(TAG, "Set syncable option.");
            }
            LOG.d(TAG, "Ignore sync settings(sync on|off or wifi only) to sync.");
        } else if (ServerSyncControl.isSyncWifiOnly(context) && !NetworkUtil.isWifiConnected(context)) {
            LOG.e(TAG, "WiFi network is not connected.");
            savePendingList(pendingItem, manifestIds);
            return -1;
        }
        // These pending and active checks only log; the request is still issued either way.
        if (ContentResolver.isSyncPending(account, "com.samsung.android.service.health.datastore")) {
            LOG.d(TAG, "Sync is pending");
        }
        if (ContentResolver.isSyncActive(account, "com.samsung.android.service.health.datastore")) {
            LOG.d(TAG, "Sync is active");
        }
        // Null means nothing is pending, so no pending key is added; an empty string marks all
        // manifests as pending.
        String listAsString = pendingItem.getListAsString();
        if (listAsString != null) {
            if (listAsString.isEmpty()) {
                bundle.putString("pending_manifest_list", "");
                LOG.d(TAG, "All pending manifest ids for data sync");
            } else {
                bundle.putString("pending_manifest_list", listAsString);
                LOG.d(TAG, "Pending manifest ids for data sync - " + listAsString);
            }
        }
        if (syncAllManifests) {
            bundle.putString("manifest_list", "");
            LOG.d(TAG, "All manifest Ids for data sync");
        } else {
            // For example, ids {a, b} become "a,b"; the order follows the set's iteration order.
            String join = TextUtils.join(",", manifestIds.toArray());
            bundle.putString("manifest_list", join);
            LOG.d(TAG, "Manifests Id for data sync: " + join);
        }
        bundle.putString("sync_type", syncType.toString());
        DataSyncProvider.getSyncTimeStore(context.getApplicationContext()).setDataSyncTriggerFlag(true);
        ContentResolver.requestSync(account, "com.samsung.android.service.health.datastore", bundle);
        // Cleared only after the request is handed to the framework, because the pending ids now
        // travel in the bundle.
        pendingItem.clearList();
        return 0;
    }

    /**
     * Merges new ids into the stored list. If nothing is stored, or the new ids are null or empty,
     * the new value overwrites it, and null or empty becomes "" (all). A stored "" already covers
     * everything, so it is kept. Otherwise the two sets are unioned: stored "a,b" plus {b, c}
     * saves {a, b, c}.
     */
    private static void savePendingList(PendingItem pendingItem, Set<String> manifestIds) {
        String existing = pendingItem.getListAsString();
        if (existing == null || manifestIds == null || manifestIds.isEmpty()) {
            pendingItem.saveList(manifestIds);
            return;
        }
        if (existing.isEmpty()) {
            return;
        }
        Set<String> merged = new HashSet<>(manifestIds);
        Collections.addAll(merged, TextUtils.split(existing, ","));
        pendingItem.saveList(merged);
    }

    public static void logAccountSignInMessage() {
        LOG.e(TAG, "Invalid param account is null, Please sign in using Samsung Account and retry.");
    }
}
