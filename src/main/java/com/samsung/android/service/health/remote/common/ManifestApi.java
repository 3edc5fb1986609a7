/*
 * Starts manifest sync requests, tagging each with a wrapping request id. The id is drawn first,
 * and only then is network state checked. Offline, the only effect is an optional broadcast
 * carrying a no-network error; online, the manifest list, notify flag and id are packed into a
 * PersistableBundle and enqueued on ManifestSyncService. Each path returns the id, so a caller can
 * match it with the SYNC_REQUEST_ID extra of a later update broadcast.
 */
package com.samsung.android.service.health.remote.common;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.NetworkUtil;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ManifestApi provides static method for manifest sync.
 */
public final class ManifestApi {
    public static final String TAG = LOG.makeTag("Server");
    public static final AtomicInteger sRequestId = new AtomicInteger(0);

    public static int manifestSyncWithNoAccount(Context context, Set<String> manifestList, boolean needToNotify) {
        return manifestSyncWithNoAccount(context, getManifestString(manifestList), needToNotify);
    }

    /**
     * A null or empty set yields "", which the log treats as "all manifests". Otherwise {"a","b"}
     * gives "a,b", in the set's own iteration order.
     */
    public static String getManifestString(Set<String> manifestList) {
        String manifestsToSync = "";
        if (manifestList == null || manifestList.isEmpty()) {
            LOG.d(TAG, "All Manifest Ids for manifest sync");
        } else {
            manifestsToSync = TextUtils.join(",", manifestList.toArray());
            LOG.d(TAG, "Manifest Ids for manifest sync: " + manifestsToSync);
        }
        return manifestsToSync;
    }

    public static PersistableBundle manifestIntent(String manifestString, boolean needToNotify) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putBoolean("need_to_notify", needToNotify);
        bundle.putString("manifest_list", manifestString);
        return bundle;
    }

    public static int manifestSyncWithNoAccount(Context context, String manifestList, boolean needToNotify) {
        // The id is taken before the network check, so an offline request still uses up a number
        // and returns it.
        int manifestRequestId = manifestRequestId();
        // When offline with needToNotify false, nothing is sent or queued, yet the id is still
        // returned.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (needToNotify) {
                Intent intent = manifestUpdateIntent(manifestRequestId);
                LOG.d(TAG, "No network on manifest provisioning " + intent);
                context.sendBroadcast(intent);
            }
        } else {
            manifestSyncWithNoAccount(context, manifestRequestId, manifestIntent(manifestList, needToNotify));
        }
        return manifestRequestId;
    }

    public static int manifestSyncWithNoAccount(Context context, int manifestRequestId, PersistableBundle bundle) {
        // Written into the caller's bundle, which is changed in place.
        bundle.putInt("request_id", manifestRequestId);
        ManifestSyncService.enqueueWork(context, bundle);
        LOG.d(TAG, "Manifest sync requested - " + manifestRequestId);
        return manifestRequestId;
    }

    public static int manifestRequestId() {
        int current;
        int next;
        // Compare-and-set retries until no other thread has advanced the counter in between, so
        // concurrent callers get distinct ids. From 0 the first id is 1; when current + 1 would
        // reach Integer.MAX_VALUE, the next id is 1 again, so ids run 1 to MAX_VALUE - 1 while
        // only this method moves the counter.
        do {
            current = sRequestId.get();
            next = current + 1 == Integer.MAX_VALUE ? 1 : current + 1;
        } while (!sRequestId.compareAndSet(current, next));
        return next;
    }

    public static Intent manifestUpdateIntent(int manifestRequestId) {
        Intent intent = new Intent("com.samsung.android.intent.action.SERVER_MANIFEST_SYNC_UPDATED");
        // Limited to one package, so only that app receives it.
        intent.setPackage("com.samsung.android.service.health");
        intent.putExtra("SYNC_REQUEST_ID", manifestRequestId);
        // -2 reports that no network was available
        intent.putExtra("SYNC_ERROR_TYPE", -2);
        return intent;
    }
}
