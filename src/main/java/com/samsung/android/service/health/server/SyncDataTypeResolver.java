/*
 * Turns a comma-separated sync request plus pending lists into the ordered set of manifests to
 * sync. parseManifestList merges the request, the network pending list and a persisted pending
 * list. When any of these means all manifests, it takes every manifest from the provider instead.
 * It then saves the result as the new pending list. markSuccess hands sync results to PendingItem.
 * mFullSync is set by each parse and reset by clear(), and makes readableManifestName report all.
 */
package com.samsung.android.service.health.server;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.ServerSyncUtil;
import com.samsung.android.service.health.remote.common.ServerConstantsKt;
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration;
import com.samsung.android.service.health.server.common.PendingItem;

import dagger.Lazy;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Server Data Type Resolver
 *
 * @see SyncDataTypeComparator - the sync type comparator to be applied when data is synced.
 */
public class SyncDataTypeResolver {
    public static final String TAG = LOG.makeTag("Server.Data");

    public final Lazy<ManifestProvider> mManifestManager;
    public final PendingItem mPendingItem;
    /**
     * Set by each parseManifestList call and reset to false only by clear().
     */
    public boolean mFullSync;

    public SyncDataTypeResolver(Context context, Lazy<ManifestProvider> manifestProvider) {
        mManifestManager = manifestProvider;
        mPendingItem = PendingItem.of(context, "pref_pending_sync_manifests");
    }

    /**
     * Get SyncTypes Set.
     *
     * @param request        sync-manifests that sync-request from SyncAdapter.
     * @param networkPending sync-manifests that network pending state at previous retry.
     * @return SortedSet<String> manifestList to request sync to server.
     */
    public SortedSet<String> manifestToSync(String request, String networkPending) {
        return parseManifestList(request, networkPending);
    }

    /**
     * Remove all Manifest items.
     */
    public void removePendingItem() {
        LOG.d(TAG, "Clearing pending items");
        mPendingItem.clearList();
    }

    /**
     * Parse sync-manifests
     *
     * @param request        sync-manifests that sync-request from SyncAdapter.
     * @param networkPending sync-manifests that network pending state at previous retry.
     * @return SortedSet<String> SyncManifestList.
     */
    public final SortedSet<String> parseManifestList(String request, String networkPending) {
        SortedSet<String> sortedRequests = new TreeSet<>(SyncDataTypeComparator.SYNC_DATA_COMPARATOR);
        SortedSet<String> pendingList = null;
        Set<String> storedPendingSet = Collections.emptySet();
        String storedPending;

        // A null or empty request means a full sync.
        mFullSync = TextUtils.isEmpty(request);

        // The exact string EMPTY means there is no network pending list, while an empty string
        // means all manifests were pending.
        if (!isEmptyRequest(networkPending)) {
            if (networkPending.isEmpty()) {
                LOG.i(TAG, "The network pending list is all manifests.");
                mFullSync = true;
            } else {
                pendingList = getSortedManifests(networkPending);
                LOG.i(TAG, "The network pending list - " + networkPending);
            }
        }

        storedPending = mPendingItem.getListAsString();
        // null means nothing is stored, and an empty stored string means all manifests.
        if (storedPending != null) {
            if (storedPending.isEmpty()) {
                LOG.i(TAG, "The pending list is all manifests.");
                mFullSync = true;
            } else {
                storedPendingSet = mPendingItem.getList();
                LOG.i(TAG, "The pending list - " + storedPending);
            }
        }

        // In full-sync mode both pending lists are ignored and the filter step below is skipped.
        if (mFullSync) {
            LOG.i(TAG, "Request to sync all manifest.");
            sortedRequests.addAll(ServerConstantsKt.getManifestsToSync(mManifestManager.get()).blockingGet());
        } else {
            // Add callee's request period
            sortManifests(sortedRequests, request);

            // Add network pending syncs from the previous retry.
            if (pendingList != null) {
                sortedRequests.addAll(pendingList);
            }
            // Add previous callee's pending period.
            sortedRequests.addAll(storedPendingSet);

            // This logs the merged size before filtering.
            LOG.i(TAG, "Adjusted manifest number : " + sortedRequests.size());

            // The return value is not used, so only changes the call makes to sortedRequests carry
            // over.
            ServerSyncConfiguration.filterManifestsToSync(mManifestManager.get(), sortedRequests);
        }
        // Saved in both modes, so a full sync stores the complete list as the pending list.
        mPendingItem.saveList(sortedRequests);

        return sortedRequests;
    }

    public void markSuccess(Map<String, ServerSyncUtil.ServerSyncResult> pendingSyncMainfest) {
        mPendingItem.processPendingList(pendingSyncMainfest);
    }

    public String readableManifestName(String manifest) {
        return mFullSync ? "all" : manifest;
    }

    public void clear() {
        mFullSync = false;
    }

    /**
     * Exact, case-sensitive match; null gives false.
     */
    public static boolean isEmptyRequest(String request) {
        return "EMPTY".equals(request);
    }


    public static SortedSet<String> getSortedManifests(String pending) {
        SortedSet<String> pendingList = new TreeSet<>(SyncDataTypeComparator.SYNC_DATA_COMPARATOR);
        sortManifests(pendingList, pending);
        return pendingList;
    }

    public static void sortManifests(Set<String> pendingList, String pendingStr) {
        // split keeps inner empty pieces and does not trim, so "a,,b" adds an empty name and " b"
        // keeps its space; trailing empty pieces are dropped.
        String[] manifests = pendingStr.split(",");
        for (String manifest : manifests) {
            // intern() makes equal names share one String instance across sets.
            pendingList.add(manifest.intern());
        }
    }
}
