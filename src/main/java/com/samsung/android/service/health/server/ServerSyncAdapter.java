/*
 * Implements the DataBackup contract on top of the platform sync framework. Policy setters and
 * getters write shared preferences or delegate to ServerSyncControl. Download and full-sync
 * requests build a SyncBehavior and pass through requestSyncCore, which needs an account before it
 * hands the request to ClientApi. The set of manifests to sync is loaded once, under a lock, from
 * the manifest provider and reused for last-sync lookups. Sync-activity queries and listeners use
 * ContentResolver with the account and the fixed datastore authority.
 */
package com.samsung.android.service.health.server;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;

import com.samsung.android.service.health.base.ServerSyncControl;
import com.samsung.android.service.health.base.contract.DataBackup;
import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.contract.SyncStatusListener;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils;
import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ServerConstantsKt;
import com.samsung.android.service.health.server.common.ClientApi;
import com.samsung.android.service.health.server.common.SyncBehavior;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.common.SyncType;

import dagger.Lazy;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Sync adapter provider for DataStore.
 */
public class ServerSyncAdapter implements DataBackup {
    public static final String TAG = LOG.makeTag("ServerSyncAdapter");
    public final Context mContext;
    public final Lazy<ManifestProvider> mManifestManager;
    public final Lazy<SyncTimeStore> mSyncTimeStore;
    /**
     * volatile lets syncTypes return the cached set, read outside mPolicyLock, while still seeing
     * the write made inside the lock.
     */
    @SuppressWarnings("squid:S3077")
    public volatile Set<String> mSyncTypes;
    /**
     * Guards only the one-time loading of mSyncTypes.
     */
    public final Object mPolicyLock = new Object();

    public ServerSyncAdapter(Context context, Lazy<ManifestProvider> manifestProvider,
                      Lazy<SyncTimeStore> syncTimeStore) {
        mContext = context;
        mManifestManager = manifestProvider;
        mSyncTimeStore = syncTimeStore;
    }

    @Override
    public void enableServerSync(boolean enable) {
        // Stored in the private sync_policy preferences via apply(), which updates memory at once
        // and writes to disk in the background.
        mContext.getSharedPreferences("sync_policy", Context.MODE_PRIVATE)
                .edit().putBoolean("pref_sync_enabled", enable)
                .apply();
    }

    @Override
    public boolean isServerSyncEnabled() {
        return ServerSyncControl.isServerSyncEnabled(mContext);
    }

    @Override
    public void allowSyncWifiOnly(boolean enable) {
        ServerSyncControl.setSyncWifiOnly(mContext, enable);
    }

    @Override
    public boolean isSyncWifiOnly() {
        return ServerSyncControl.isSyncWifiOnly(mContext);
    }

    @Override
    public void requestDownload(Set<String> manifest, boolean ignoreNetworkSetting, int reqId) {
        SyncBehavior.SyncBehaviorBuilder builder = SyncBehavior.builder();
        // A download is a manual, down-only sync that forces a manifest sync; reqId is carried
        // along so that an error reported for a missing account uses the caller's id.
        builder.manual(true).needManifestSync(true)
                .ignoreNetworkSetting(ignoreNetworkSetting)
                .reqId(reqId)
                .downSyncOnly(true);

        requestSyncCore(manifest, builder.build(), SyncType.USER);
    }

    @Override
    public void syncAllData(boolean ignoreNetworkSetting) {
        SyncBehavior.SyncBehaviorBuilder builder = SyncBehavior.builder();
        // The null manifest set passed below is forwarded unchanged to ClientApi.requestSync.
        builder.manual(true).needManifestSync(true)
                .ignoreNetworkSetting(ignoreNetworkSetting)
                .upSyncOnly(false);

        requestUserSync(null, builder.build());
    }

    /**
     * The lock is taken on every call, so the first caller blocks on blockingGet() while the set
     * loads and later callers reuse the cached set. Once loaded, the set is never refreshed.
     */
    public final Set<String> syncTypes() {
        synchronized (mPolicyLock) {
            if (mSyncTypes == null) {
                LOG.d(TAG, "Initializing sync data types");
                mSyncTypes = ServerConstantsKt.getManifestsToSync(mManifestManager.get()).blockingGet();
            }
        }
        return mSyncTypes;
    }

    /**
     * Request sync
     *
     * @param manifest      the manifest group to sync with
     * @param syncBehaviors the specific sync behaviors
     */
    public final int requestUserSync(Set<String> manifest, SyncBehavior syncBehaviors) {
        return requestSyncCore(manifest, syncBehaviors, SyncType.USER);
    }

    /**
     * Core sync implementation.
     */
    public final int requestSyncCore(Set<String> manifest, SyncBehavior syncBehaviors, SyncType syncType) {
        // Without an account, error -4 is both sent through ServerSyncControl with the caller's
        // reqId and returned, so callers see the same code either way.
        final Account account = SamsungAccountUtils.getAccount(mContext);
        if (account == null) {
            ServerSyncControl.sendSyncError(mContext, syncBehaviors.getReqId(), -4);
            return -4;
        }

        // Otherwise the returned id is the one ClientApi gives back, not syncBehaviors.getReqId().
        int reqId = ClientApi.requestSync(mContext, account, syncType, manifest, syncBehaviors);
        LOG.i(TAG, "Sync requested: " + syncBehaviors);
        return reqId;
    }

    @Override
    public boolean isSyncActive() {
        Account account = SamsungAccountUtils.getAccount(mContext);
        if (account == null) {
            LOG.w(TAG, "No account found");
            return false;
        }
        return ContentResolver.isSyncActive(account, "com.samsung.android.service.health.datastore");
    }

    @Override
    public long getLastSyncTime() {
        // The first call here triggers the one-time load of sync types.
        return mSyncTimeStore.get().getLastSync(syncTypes());
    }

    @Override
    public Object addSyncStatusListener(final Context context, final SyncStatusListener listener) {
        Account account = SamsungAccountUtils.getAccount(context);
        if (account == null) {
            LOG.w(TAG, "No account found");
            return null;
        }

        // Starts at the current state, so the first callback reports only a real change.
        final AtomicBoolean syncActiveFlag = new AtomicBoolean(ContentResolver.isSyncActive(account, "com.samsung.android.service.health.datastore"));
        final AtomicLong lastChangeTime = new AtomicLong(0);

        SyncStatusObserver observer = which -> {
            long time = Clock.currentTimeMillis();
            boolean active = ContentResolver.isSyncActive(account, "com.samsung.android.service.health.datastore");
            // compareAndSet(!active, active) succeeds only when the stored state differs from the
            // new one, so repeated callbacks with the same state are ignored. Example: stored
            // false and now true swaps the value and calls onChange(true) once.
            if (syncActiveFlag.compareAndSet(!active, active)) {
                lastChangeTime.set(time);
                listener.onChange(active);
                LOG.d(TAG, "Current active sync : " + active);
            }
        };

        // The returned handle is what removeSyncStatusListener takes; when no account exists, null
        // is returned instead.
        return ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, observer);
    }

    @Override
    public void removeSyncStatusListener(Object handle) {
        ContentResolver.removeStatusChangeListener(handle);
    }
}
