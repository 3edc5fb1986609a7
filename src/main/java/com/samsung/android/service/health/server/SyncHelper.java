/*
 * Runs one pass of server data sync. performSync copies the request's behavior flags into fields,
 * then checks the network, the manifest set, the account and the sync settings; each failed check
 * writes a status code to the sync time store and returns. performDataSyncCore then runs the
 * request helper on a fixed thread pool and blocks on a latch for up to 30 minutes until the
 * stream ends. Interrupted or timed-out runs dispose the subscription and broadcast the result;
 * finished runs go to the result handler. Per-run state (account info, disposable, flags) lives in
 * fields that clearResult resets, and cancelSync disposes the live subscription.
 */
package com.samsung.android.service.health.server;

import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;

import androidx.core.util.Consumer;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.ServerSyncControl;
import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.NetworkUtil;
import com.samsung.android.service.health.remote.common.ServerConstants;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;
import com.samsung.android.service.health.remote.manifest.ManifestRequestHelper;
import com.samsung.android.service.health.server.common.SyncBehavior;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.common.SyncType;
import com.samsung.android.service.health.server.data.ServerSyncRequestHelper;
import com.samsung.android.service.health.server.push.DataPush;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SyncHelper {
    /**
     * Thread factory for the sync worker pool; threads are named with the data-sync-%d format and
     * get priority 4, one below Thread.NORM_PRIORITY.
     */
    public static final ThreadFactory DATA_THREAD_FACTORY;
    public static final String TAG = LOG.makeTag("Server.Data");

    static {
        CustomThreadFactoryBuilder builder = new CustomThreadFactoryBuilder();
        builder.setNameFormat("data-sync-%d");
        builder.setPriority(4);
        DATA_THREAD_FACTORY = builder.build();
    }

    public final Context mContext;
    /**
     * Subscription of the running data sync. performDataSyncCore sets it, clearResult nulls it,
     * and handleInterrupt or cancelSync dispose it.
     */
    public Disposable mDisposable;
    public boolean mDownSyncOnly;
    public boolean mIgnoreNetworkSetting;
    public boolean mIsFirst;
    public boolean mIsRetryToSync;
    public SamsungAccountInfo mSamsungAccountInfo;
    public int mSeqId;
    public final ServerSyncRequestHelper mServerSyncRequestHelper;
    public long mThrottleUpsync;
    public boolean mUpSyncOnly;
    public final SyncDataTypeResolver mSyncDataTypeResolver;
    public final SyncTimeStore mSyncTimeStore;
    public final DataPush mDataPush;
    public final ServerResultHandler mServerResultHandler;
    /**
     * Starts true, but performSync overwrites it from needManifestSync at the start of every run.
     */
    public boolean mNeedManifestSync = true;
    public final ManifestRequestHelper mManifestRequestHelper;
    public final ServerSyncBroadcastManager mServerSyncBroadcastManager;
    public final AccountProvider mAccountProvider;

    public SyncHelper(Context context, ServerSyncRequestHelper requestHelper, SyncTimeStore timeStore, SyncDataTypeResolver dataTypeResolver, DataPush dataPush, ServerResultHandler serverResultHandler, ManifestRequestHelper manifestRequestHelper, ServerSyncBroadcastManager broadcastManager, AccountProvider accountProvider) {
        this.mContext = context;
        this.mServerSyncRequestHelper = requestHelper;
        this.mSyncTimeStore = timeStore;
        this.mSyncDataTypeResolver = dataTypeResolver;
        this.mDataPush = dataPush;
        this.mServerResultHandler = serverResultHandler;
        this.mManifestRequestHelper = manifestRequestHelper;
        this.mServerSyncBroadcastManager = broadcastManager;
        this.mAccountProvider = accountProvider;
    }

    /**
     * Flags from syncBehavior are copied into fields first because performDataSyncCore and the
     * result handler read them later. Early exits leave the SyncResult stats and the stored last
     * result as the sync outcome.
     */
    public void performSync(SyncResult syncResult, Account account, SyncType syncType, String manifestName, String manifestCn, SyncBehavior syncBehavior) {
        String tag = TAG;
        this.mIgnoreNetworkSetting = syncBehavior.getIgnoreNetworkSetting();
        this.mSeqId = syncBehavior.getReqId();
        this.mIsRetryToSync = syncBehavior.getRetry();
        this.mUpSyncOnly = syncBehavior.getUpSyncOnly();
        this.mDownSyncOnly = syncBehavior.getDownSyncOnly();
        this.mIsFirst = syncBehavior.isFirst();
        this.mNeedManifestSync = needManifestSync(this.mContext, syncBehavior);
        this.mThrottleUpsync = syncBehavior.getThrottleUpsync();
        boolean dataSyncTriggerFlag = this.mSyncTimeStore.getDataSyncTriggerFlag();
        StringBuilder sb = new StringBuilder();
        sb.append("SyncType is " + syncType);
        sb.append(", Flag : " + dataSyncTriggerFlag);
        sb.append(", manifest : " + manifestName);
        LOG.i(tag, sb.toString());
        // A pending trigger with an EMPTY sync type becomes a USER sync that ignores the network
        // setting. The flag is cleared so the pending request runs only once, and the manifest
        // name is cleared.
        if (dataSyncTriggerFlag && SyncType.EMPTY.equals(syncType)) {
            LOG.d(tag, "start pending data sync ");
            syncType = SyncType.USER;
            this.mSyncTimeStore.setDataSyncTriggerFlag(false);
            this.mIgnoreNetworkSetting = true;
            manifestName = "";
        }
        // Returns before clearResult and before any status write, so the stored last result stays
        // as it was.
        if (SyncDataTypeResolver.isEmptyRequest(manifestName)) {
            LOG.d(tag, "Skip.. This is empty request");
            return;
        }
        // Drops account info, disposable and resolver state left from an earlier run before any
        // check can fail.
        clearResult();
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            LOG.e(tag, "Network is unavailable");
            // A nonzero numIoExceptions marks the Android sync as a soft error, which the sync
            // framework may retry.
            syncResult.stats.numIoExceptions++;
            this.mSyncTimeStore.setLastSyncResult(-2);
            return;
        }
        // With a null account the sync time reset is skipped and the sync still goes on.
        if (account != null) {
            this.mSyncTimeStore.checkAndResetSyncTime(account.name);
        }
        SortedSet<String> manifestToSync;
        try {
            manifestToSync = this.mSyncDataTypeResolver.manifestToSync(manifestName, manifestCn);
            if (manifestToSync.isEmpty()) {
                this.mSyncTimeStore.setLastSyncResult(-6);
                EventLog.logDebugWithEvent(this.mContext, tag, "Failure on sync : Skip this sync request, manifest empty");
                return;
            }
            // blockingGet holds the calling thread until the account source emits; its failures
            // surface here as the exceptions caught below.
            this.mSamsungAccountInfo = (SamsungAccountInfo) this.mAccountProvider.getAccount(ModuleId.DATA_SYNC, false).blockingGet();
        } catch (SamsungAccountException e) {
            LOG.e(tag, "Registration failure: " + e.getDescription(), e);
            syncResult.stats.numAuthExceptions++;
            this.mSyncTimeStore.setLastSyncResult(e.getCode());
            ServerSyncControl.sendSyncError(this.mContext, -1, -4);
            clearResult();
            return;
        } catch (IllegalStateException e) {
            LOG.e(tag, "DataManager initialization error", e);
            syncResult.databaseError = true;
            this.mSyncTimeStore.setLastSyncResult(-6);
            clearResult();
            return;
        } catch (RuntimeException e) {
            LOG.e(tag, "Internal device ID error", e);
            syncResult.stats.numAuthExceptions++;
            this.mSyncTimeStore.setLastSyncResult(-6);
            clearResult();
            return;
        }
        // The user's sync and Wi-Fi settings are checked only after the account fetch and are
        // skipped entirely when ignoring the network setting, as the pending-trigger path forces.
        if (!this.mIgnoreNetworkSetting) {
            if (!ServerSyncControl.isServerSyncEnabled(this.mContext)) {
                LOG.i(tag, "Sync is turned off");
                this.mSyncTimeStore.setLastSyncResult(-3);
                return;
            } else if (ServerSyncControl.isSyncWifiOnly(this.mContext) && !NetworkUtil.isWifiConnected(this.mContext)) {
                LOG.e(tag, "Wifi is unavailable");
                this.mSyncTimeStore.setLastSyncResult(-1);
                return;
            }
        }
        try {
            // The push device id is fetched before any manifest update; performDataSyncCore later
            // passes it to the header and query modifiers.
            String deviceId = (String) this.mDataPush.activateAndGetDeviceId(this.mSamsungAccountInfo).blockingGet();
            LOG.i(tag, "Push device is " + deviceId);
            if (this.mNeedManifestSync) {
                this.mManifestRequestHelper.checkAndUpdateManifest();
            }
            performSyncWithPendingList(syncType, manifestToSync, deviceId);
            EventLog.logDebugWithEvent(this.mContext, tag, "[ServerSync] seq id: " + this.mSeqId + " manifest: " + this.mSyncDataTypeResolver.readableManifestName(manifestName));
        } catch (IllegalStateException e) {
            EventLog.logErrorWithEvent(this.mContext, tag, "Failure on sync : ", e);
            this.mSyncTimeStore.setLastSyncResult(-6);
        } finally {
            clearResult();
        }
    }

    /**
     * True when the stored device profile manifest CN is negative (the lookup default -1 counts as
     * missing) or the behavior asks for it. For example, a stored CN of 3 with the behavior flag
     * false gives false.
     */
    public static boolean needManifestSync(Context context, SyncBehavior syncBehavior) {
        return RemoteStoreProvider.getManifestSyncStore(context).getManifestCn("com.samsung.hsp.device_profile", -1) < 0 || syncBehavior.getNeedManifestSync();
    }

    /**
     * Stores the request time, builds a ServerResult for this sequence id and marks the synced
     * manifests as successful, even after an interrupted run. Elapsed time is milliseconds divided
     * by 1000, so 2500 ms logs as 2.5 seconds.
     */
    public final void performSyncWithPendingList(SyncType syncType, SortedSet<String> set, String deviceId) {
        String tag = TAG;
        long currentTimeMillis = Clock.currentTimeMillis();
        LOG.d(tag, "[ServerSync] Start");
        this.mSyncTimeStore.setDataSyncRequest(currentTimeMillis);
        ServerResult serverResult = new ServerResult(this.mSeqId);
        performDataSyncCore(serverResult, syncType, set, deviceId);
        this.mSyncDataTypeResolver.markSuccess(serverResult.syncedManifestResult);
        long currentTimeMillis2 = Clock.currentTimeMillis();
        String message = "[ServerSync][" + syncType + "] Total Sync time(sec) : " + (((float) (currentTimeMillis2 - currentTimeMillis)) / 1000.0f);
        EventLog.logDebugWithEvent(this.mContext, tag, message);
        LOG.i(tag, "Updated local data types: " + serverResult.localUpdateType);
    }

    public final void performDataSyncCore(ServerResult serverResult, SyncType syncType, SortedSet<String> set, String deviceId) {
        String tag = TAG;
        // A new pool is created for every run, sized by concurrentRequestNumber, and the finally
        // shuts it down.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(ServerConstants.concurrentRequestNumber(), DATA_THREAD_FACTORY);
        boolean timedOut = false;
        try {
            serverResult.setSizeOfManifests(set.size());
            // A count of one is enough: the completion callback or the error callback counts it
            // down, so await returns as soon as the stream ends either way.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Consumer<Map<String, String>> headerModifier = map -> this.mDataPush.modifyHeader(map, deviceId);
            Consumer<Map<String, String>> queryModifier = map -> this.mDataPush.modifyQuery(map, deviceId);
            HealthClient healthClient = new HealthClient(this.mContext, this.mSamsungAccountInfo, syncType, headerModifier, queryModifier, HealthClient.syncFeatures(this.mUpSyncOnly, this.mDownSyncOnly, this.mIsFirst), this.mThrottleUpsync);
            this.mDisposable = this.mServerSyncRequestHelper.startDataSync(newFixedThreadPool, healthClient, set, serverResult).subscribe(countDownLatch::countDown, throwable -> {
                LOG.e(tag, "Server sync failed", throwable);
                countDownLatch.countDown();
            });
            // Wait up to 30 minutes for the sync to complete or fail
            timedOut = !countDownLatch.await(30, TimeUnit.MINUTES);
            // await returns false only when the 30 minutes run out. The result is then marked
            // interrupted so the finally takes the interrupt branch.
            if (timedOut) {
                serverResult.isInterrupted = true;
            }
        } catch (InterruptedException e) {
            // On interruption a first sync also drops its pending item. The interrupt flag is set
            // again here, and handleInterrupt in the finally clears it with Thread.interrupted()
            // before disposing.
            serverResult.isInterrupted = true;
            if (this.mIsFirst) {
                this.mSyncDataTypeResolver.removePendingItem();
            }
            Thread.currentThread().interrupt();
        } finally {
            // Interrupted runs skip the result handler and only broadcast the partial result. The
            // pool is shut down last in both branches.
            if (serverResult.isInterrupted) {
                handleInterrupt(timedOut);
                LOG.i(tag, "performDataSyncCore is finished with interrupted.");
                this.mServerSyncBroadcastManager.broadcastSyncResult(serverResult);
            } else {
                this.mServerResultHandler.handleResponse(serverResult, this.mIsRetryToSync, this.mIgnoreNetworkSetting);
                LOG.i(tag, "performDataSyncCore is finished.");
            }
            shutdownThread(newFixedThreadPool);
        }
    }

    /**
     * Gives running tasks a one-second grace period after shutdown, then calls shutdownNow, which
     * interrupts them. Being interrupted while waiting also forces shutdownNow.
     */
    public final void shutdownThread(ExecutorService executorService) {
        String tag = TAG;
        LOG.i(tag, "Shutdown sync thread");
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(1, TimeUnit.SECONDS)) {
                LOG.i(tag, "Shutdown sync thread forcefully");
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }

    /**
     * Clears the thread's interrupt flag so the remaining calls run without it, disposes the
     * subscription if it is still live, and always stores status -20, even when mDisposable is
     * null.
     */
    public final void handleInterrupt(boolean timedOut) {
        String tag = TAG;
        LOG.i(tag, "Check if all task is terminated..");
        Thread.interrupted();
        if (this.mDisposable != null) {
            if (timedOut) {
                LOG.i(tag, "Server sync failed");
            }
            if (this.mDisposable.isDisposed()) {
                LOG.i(tag, "All task was terminated.");
            } else {
                this.mDisposable.dispose();
                LOG.i(tag, "Task is disposed");
            }
        }
        this.mSyncTimeStore.setLastSyncResult(-20);
    }

    /**
     * Called before the checks in performSync and on every exit after the account lookup, so one
     * run's account and subscription never leak into the next.
     */
    public final void clearResult() {
        this.mSamsungAccountInfo = null;
        this.mDisposable = null;
        this.mSyncDataTypeResolver.clear();
    }

    /**
     * Reads the field once into a local, so a concurrent clearResult nulling it cannot cause a
     * null dereference between the check and dispose.
     */
    public void cancelSync() {
        String tag = TAG;
        LOG.i(tag, "Cancelling HealthClient Worker.");
        Disposable disposable = this.mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
