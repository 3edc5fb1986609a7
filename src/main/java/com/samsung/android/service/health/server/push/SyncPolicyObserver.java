/*
 * Reacts to server sync policy changes and batches push-triggered sync requests. A preference
 * listener activates push, after a Samsung account check, when pref_sync_enabled turns on, and
 * deactivates it when it turns off. addPushList gathers pushed data types into mPushList and
 * schedules one down-sync request a few seconds later covering everything collected by then;
 * mFileLock guards both the list and the pending future. Types whose configured policy is FORCE or
 * SLOW_FORCE are loaded once at construction, and their presence makes that sync ignore the
 * network setting.
 */
package com.samsung.android.service.health.server.push;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.service.health.base.ServerSyncControl;
import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils;
import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.SyncPriority;
import com.samsung.android.service.health.remote.config.ConfigLoader;
import com.samsung.android.service.health.server.common.ClientApi;
import com.samsung.android.service.health.server.common.SyncBehavior;
import com.samsung.android.service.health.server.common.SyncType;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class SyncPolicyObserver {
    public final AccountProvider mAccountProvider;
    public final DataPush mDataPush;
    public ScheduledExecutorService mExecutorService;
    public final List<String> mForceSyncTypes;
    public ScheduledFuture<?> mFuture;
    /**
     * Held in a field so the registered listener stays reachable for as long as this observer.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener mListener;
    public final Object mFileLock = new Object();
    public final Set<String> mPushList = new HashSet<>();

    public SyncPolicyObserver(Context context, DataPush dataPush, AccountProvider accountProvider) {
        // The listener captures the application context, not the given one, so it holds no
        // shorter-lived context.
        Context applicationContext = context.getApplicationContext();
        this.mDataPush = dataPush;
        this.mAccountProvider = accountProvider;
        this.mListener = (sharedPreferences, key) -> {
            // Changes to any other key in the same preferences are ignored.
            if ("pref_sync_enabled".equals(key)) {
                if (ServerSyncControl.isServerSyncEnabled(applicationContext)) {
                    LOG.d(DataPush.TAG, "Sync policy is changed as ON.");
                    requestActivation(applicationContext);
                    return;
                }
                dataPush.deactivate();
                LOG.d(DataPush.TAG, "Sync policy is changed as OFF.");
            }
        };
        LOG.d(DataPush.TAG, "Initialize an instance of SyncPolicy observer.");
        ServerSyncControl.registerSharedPreferenceChangeListener(applicationContext, this.mListener);
        // Read only once here, so later config changes do not alter force detection for this
        // instance.
        this.mForceSyncTypes = forceSyncTypes(context);
        LOG.d(DataPush.TAG, "Force sync types: " + this.mForceSyncTypes);
    }

    public final void requestActivation(Context context) {
        LOG.d(DataPush.TAG, "Request activation of push service");
        // Without a signed-in account, activation is skipped with only a log; DataPush.activate
        // checks the sync policy again on its own.
        if (!SamsungAccountUtils.isDeviceSignInSamsungAccount(context)) {
            LOG.e(DataPush.TAG, "Samsung account not exist, Check your Samsung account");
        } else {
            this.mDataPush.activate(context, this.mAccountProvider);
        }
    }

    // Collects pushed types and fires one sync after a short random delay.
    public void addPushList(Context context, Set<String> set) {
        synchronized (this.mFileLock) {
            this.mPushList.addAll(set);
            // While a batch is pending, the future exists and is not done, so new types only join
            // mPushList; the pending task reads them once it takes the lock.
            if (this.mFuture == null || this.mFuture.isDone()) {
                // Each batch gets a fresh single-thread executor, and the task shuts it down
                // itself so its thread can end after this one run.
                this.mExecutorService = Executors.newSingleThreadScheduledExecutor(CustomThreadFactoryBuilder.DEFAULT_THREAD_FACTORY);
                // The delay is nextInt(4) + 1, so 1 to 4 seconds; e.g. nextInt returning 2 fires
                // after 3 seconds.
                this.mFuture = this.mExecutorService.schedule(() -> {
                    this.mExecutorService.shutdown();
                    synchronized (this.mFileLock) {
                        LOG.d(DataPush.TAG, "Request push sync for " + this.mPushList.size() + " item");
                        // This runs under the lock, so types added at the same time wait and
                        // either make this batch or start a new one after mFuture is reset to
                        // null.
                        requestServerSync(context, this.mPushList);
                        this.mPushList.clear();
                        this.mFuture = null;
                    }
                }, (long) (new Random().nextInt(4) + 1), TimeUnit.SECONDS);
            } else {
                LOG.d(DataPush.TAG, "Existing push request will be fired in " + this.mFuture.getDelay(TimeUnit.SECONDS) + " second");
            }
        }
    }

    public boolean hasForceDataType(Set<String> set) {
        // True if any requested type is in the force list; an empty set or an empty force list
        // gives false.
        return set.stream().anyMatch(this.mForceSyncTypes::contains);
    }

    public final void requestServerSync(Context context, Set<String> set) {
        boolean hasForceDataType = hasForceDataType(set);
        if (hasForceDataType) {
            LOG.w(DataPush.TAG, "Ignoring network setting sync as force data type was requested");
        }
        Account account = SamsungAccountUtils.getAccount(context);
        SyncType syncType = SyncType.PUSH;
        SyncBehavior.SyncBehaviorBuilder builder = SyncBehavior.builder();
        // Only force types bypass the network setting; every push sync is down-sync only, with
        // upsync throttled to 30 minutes (1,800,000 ms).
        builder.ignoreNetworkSetting(hasForceDataType);
        builder.downSyncOnly(true);
        builder.throttleUpsync(TimeUnit.MINUTES.toMillis(30));
        // When called from addPushList, set is mPushList itself, which that caller clears right
        // after this call returns.
        ClientApi.requestSync(context, account, syncType, set, builder.build());
    }

    public final List<String> forceSyncTypes(Context context) {
        try {
            // Keeps keys whose policy parses to FORCE or SLOW_FORCE; e.g. entries {A: FORCE, B:
            // any other policy} yield [A].
            return new ConfigLoader().syncEntryMap(context).entrySet().stream().filter(entry -> {
                SyncPriority.SyncPolicy policy = SyncPriority.SyncPolicy.from(entry.getValue().policy);
                return policy == SyncPriority.SyncPolicy.FORCE || policy == SyncPriority.SyncPolicy.SLOW_FORCE;
            }).map(Map.Entry::getKey).collect(Collectors.toList());
        } catch (IOException e) {
            LOG.e(DataPush.TAG, "Failed to load sync configuration", e);
            // A failed config read leaves no force types, so no push sync ignores the network
            // setting.
            return Collections.emptyList();
        }
    }
}
