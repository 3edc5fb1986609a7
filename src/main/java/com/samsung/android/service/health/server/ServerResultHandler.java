/*
 * Reacts to a finished server sync. handleResponse reads the result's error code and runs the
 * action for that code. It then lets processInvalidTokenHandler decide whether to queue a full
 * retry after an invalid token. Next it applies any pending init time stamp to the device profile,
 * stores the last sync result in the shared SyncTimeStore, optionally requeues failed manifests
 * through ClientApi, and broadcasts the result. The retry count and last retry time in
 * SyncTimeStore link successive calls: a token failure sets them, and a later call without a token
 * failure resets them.
 */
package com.samsung.android.service.health.server;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.base.contract.DeviceProvider;
import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.AccountManipulator;
import com.samsung.android.service.health.server.common.ClientApi;
import com.samsung.android.service.health.server.common.SyncTimeStore;

import dagger.Lazy;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Handles the results of server sync requests.
 */
public class ServerResultHandler {
    public static final String TAG = LOG.makeTag("Server.Data");
    /**
     * Fetched through Lazy.get() only inside the init-time-stamp branch of handleResponse.
     */
    public final Lazy<DeviceProvider> mDeviceManager;
    public final Context mContext;
    public final SyncTimeStore mSyncTimeStore;
    public final ServerSyncBroadcastManager mServerSyncBroadcastManager;
    /**
     * Used only to clear its cache when the invalid-access-token code arrives.
     */
    public final AccountManipulator mACcountManipulator;

    public ServerResultHandler(Context context,
                        SyncTimeStore syncTimeStore,
                        Lazy<DeviceProvider> deviceManager,
                        ServerSyncBroadcastManager serverSyncBroadcastManager,
                        AccountManipulator accountManipulator) {
        mContext = context;
        mSyncTimeStore = syncTimeStore;
        mDeviceManager = deviceManager;
        mServerSyncBroadcastManager = serverSyncBroadcastManager;
        mACcountManipulator = accountManipulator;
    }

    /**
     * handleResponse when server-response happen
     *
     * @param result ServerResult
     * @param queue true to request a retry of the failed manifests.
     */
    public void handleResponse(ServerResult result, boolean queue, boolean manualMode) {
        // An empty result ends the call before any state changes, so it causes no retry, no
        // sync-result update and no broadcast.
        if (result.isEmpty()) {
            return;
        }

        // The switch below maps this code to actions, and the same code later feeds
        // converterErrorCode when manifests fail.
        int errorCode = result.checkErrorCode(mContext);

        boolean cnMismatched = false;
        boolean invalidAccessToken = false;
        switch (errorCode) {
            // Per the log text, the user was removed; the account-removal broadcast is limited to
            // one package by setPackage.
            case 49201:
                LOG.w(TAG, "[ServerSync] The RCODE_DELETED_USER/RCODE_USER_REMOVED was occurred");
                Intent intent = new Intent("com.samsung.android.intent.action.SHEALTH_ACCOUNT_REMOVE_COMPLETED");
                intent.setPackage("com.samsung.android.service.health");
                mContext.sendBroadcast(intent);
                break;
            case 4000001:
                LOG.w(TAG, "[ServerSync] The RCODE_INVALID_ACCESS_TOKEN/BAD_ACCESS_TOKEN was occurred.");
                // This flag drives processInvalidTokenHandler below, and the account cache is
                // cleared before that handler may queue its retry.
                invalidAccessToken = true;
                mACcountManipulator.clearCache();
                break;
            case 101503:
                LOG.w(TAG, "[ServerSync] The RCODE_ACCOUNT_DORMANT_USER was occurred");
                break;
            // Only this code sets cnMismatched, which is passed on when failed manifests are
            // requeued.
            case 4001001:
                LOG.w(TAG, "[ServerSync] The RCODE_MANIFEST_CN_MISMATCH was occurred.");
                cnMismatched = true;
                break;
            default:
                break;
        }
        // Runs on every non-empty response, not only on token errors; with false it resets the
        // retry bookkeeping once a token retry has been recorded.
        processInvalidTokenHandler(invalidAccessToken, manualMode);

        // The stored flag marks an init time stamp that has not been applied yet. Clearing it
        // after changeDeviceProfile means the profile is updated once for each time the flag is
        // set.
        if (mSyncTimeStore.getInitTimeStampFlag()) {
            LOG.d(TAG, "[ServerSync] Updated InitTime");
            long initSecTimeStamp = mSyncTimeStore.getInitTimeStamp();
            mDeviceManager.get().changeDeviceProfile(initSecTimeStamp);
            mSyncTimeStore.setInitTimeStampFlag(false);
        }

        // Failed manifests decide the outcome: any failure stores the converted error code, and no
        // failure stores 0 as the last sync result.
        Set<String> needToRetryManifest = result.processAndGetFailedManifests();
        if (!needToRetryManifest.isEmpty()) {
            mSyncTimeStore.setLastSyncResult(ServerResult.converterErrorCode(errorCode));
            // With queue false the failure is recorded but not retried; the fourth argument is
            // false here and true in the token retry, which passes a null manifest set.
            if (queue) {
                LOG.w(TAG, "[ServerSync] The list to need to retry to sync - " + needToRetryManifest);
                ClientApi.requestSyncToRetry(mContext, needToRetryManifest, cnMismatched, false, manualMode);
            }
        } else {
            LOG.i(TAG, "[ServerSync] The request to sync was completed.");
            mSyncTimeStore.setLastSyncResult(0);
        }

        // Runs for every non-empty result, whether it succeeded or failed.
        mServerSyncBroadcastManager.broadcastSyncResult(result);
    }

    /**
     * Synchronized so that reading the retry count and time and then updating them is not
     * interleaved between concurrent calls. Example with invalidToken true: a last retry 2 hours
     * ago gives retryAllow of 7,200,000 ms, which is not above 10,800,000, so the method logs 120
     * minutes and returns without retrying; a last retry 4 hours ago lets it proceed.
     */
    public final synchronized void processInvalidTokenHandler(boolean invalidToken, boolean manualMode) {
        long prevRetryTime = mSyncTimeStore.getLastRetryTime();
        long retryCount = mSyncTimeStore.getLastRetryCount();
        if (invalidToken) {
            long now = Clock.currentTimeMillis();
            if (prevRetryTime != 0L) { // retries are allowed at most once every 3 hours
                long retryAllow = now - prevRetryTime;
                // Exactly 3 hours still blocks the retry; the log divides by 60000 to show
                // minutes.
                if (retryAllow <= TimeUnit.HOURS.toMillis(3)) {
                    LOG.e(TAG, "[Error][Sync] The time to retry the server sync should be more than 3 hours - " + retryAllow / 60000L);
                    return;
                }
            }
            // A count of 1 means one token retry has already been sent since the last reset, so
            // this second attempt is logged as an error but still sent; counts of 2 or more are
            // not logged here.
            if (retryCount == 1) {
                LOG.e(TAG, "[Error][Sync] Failed to retry server-sync operation with new access token. Check it.");
            }
            ClientApi.requestSyncToRetry(mContext, null, false, true, manualMode);
            LOG.w(TAG, "[Sync] Invalid Access Token Error! Retry to sync all manifest count of retry: " + retryCount);
            // Count and time are saved after the request, so the next call measures the 3-hour
            // window from now.
            mSyncTimeStore.setLastRetryCount(retryCount + 1);
            mSyncTimeStore.setLastRetryTime(now);
        } else {
            // A value above 0 means a token retry was sent earlier; a response without a token
            // error then resets both values to 0, which reopens the retry window at once.
            if (prevRetryTime > 0) {
                LOG.i(TAG, "Completed to request the server-sync with new access token.");
                mSyncTimeStore.setLastRetryCount(0);
                mSyncTimeStore.setLastRetryTime(0);
            }
        }
    }
}
