/*
 * Contract for a push back end: implementations register and produce a device ID, undo that
 * registration, and add the device ID to request headers or query maps. activate() chains the
 * account lookup into activateAndGetDeviceId on a worker scheduler and discards the resulting ID,
 * so it only triggers registration.
 */
package com.samsung.android.service.health.server.push;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.ServerSyncControl;
import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.TaskThread;

import io.reactivex.Maybe;

import java.util.Map;

public interface DataPush {
    public static final String TAG = LOG.makeTag("Server.Push");

    Maybe<String> activateAndGetDeviceId(String userId, String token);

    /**
     * Overload that unpacks the account's userId and token; activate() reaches it through the
     * method reference.
     */
    default Maybe<String> activateAndGetDeviceId(SamsungAccountInfo samsungAccountInfo) {
        return activateAndGetDeviceId(samsungAccountInfo.userId, samsungAccountInfo.token);
    }

    void deactivate();

    void modifyHeader(Map<String, String> map, String deviceId);

    void modifyQuery(Map<String, String> map, String deviceId);

    @SuppressLint({"CheckResult"})
    default void activate(Context context, AccountProvider accountProvider) {
        // Returns before any account lookup when server sync is off, so no push registration
        // starts.
        if (!ServerSyncControl.isServerSyncEnabled(context)) {
            LOG.w(TAG, "Sync policy is off");
            return;
        }
        // doOnError logs before onErrorComplete swallows the error; without onErrorComplete,
        // subscribe() with no error handler would pass the failure to RxJava's global error
        // handler.
        accountProvider.getAccount(ModuleId.PUSH, false).flatMapMaybe(this::activateAndGetDeviceId)
                .doOnError(e -> LOG.e(DataPush.TAG, "Activating push failed", e))
                .ignoreElement().subscribeOn(TaskThread.CACHED.getScheduler(TaskThread.SAMSUNG_ACCOUNT_THREAD_FACTORY)).onErrorComplete().subscribe();
    }
}
