/*
 * Drives start-up of the data framework. initializeModules first waits for secure key allocation
 * when secure storage is configured. It then registers the state dumper, resolves the four lazily
 * injected modules as Initializable and waits for all of them, and finally schedules the policy
 * and disposer jobs. The Lazy fields must be injected before initializeModules runs. initFramework
 * is separate: it records terms completion and announces activation by broadcast.
 */
package com.samsung.android.service.health.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.service.health.base.config.DataConfig;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StateDumper;
import com.samsung.android.service.health.base.util.StatePreferences;
import com.samsung.android.service.health.base.util.TaskThread;
import com.samsung.android.service.health.data.disposer.DataDisposerService;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.security.KeyManager;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DataManager {
    public static final String TAG = LOG.makeTag("data.DataManager");
    public final Context context;
    /**
     * Counts key-initialization attempts across every initializeKeyManager call; it is only
     * incremented, inside the log line.
     */
    public int mKeyInitRetryCount = 0;
    public Lazy<KeyManager> mKeyManager;
    public Lazy<UserPermissionManager> userPermission;
    public Lazy<SdkPolicyManager> sdkPolicyManager;
    public Lazy<GenericDatabaseManager> genericDatabaseManager;
    public Lazy<DataManifestManager> dataManifestManager;

    public DataManager(Context context) {
        EventLog.logDebugWithEvent(context, TAG, "[D_PERF] new DataManager");
        this.context = context;
    }

    public void initializeModules() {
        EventLog.logDebugWithEvent(this.context, TAG, "[D_PERF] initializeModules");
        PackageInformationManager.delayedInit(this.context);
        Completable complete;
        if (DataConfig.SUPPORT_SECURE_DB) {
            // The completion of key allocation gates everything below; key initialization runs
            // separately on the init scheduler, up to three times.
            complete = this.mKeyManager.get().observeSecureKeyAllocation();
            initializeKeyManager(3).subscribeOn(Initializable.getInitScheduler()).subscribe();
        } else {
            Log.e(TAG, "Non secure init is requested. This log shouldn't be printed on release binary.");
            complete = Completable.complete();
        }
        Flowable.fromIterable(Arrays.asList(this.genericDatabaseManager, this.dataManifestManager, this.userPermission, this.sdkPolicyManager)).subscribe();
        complete.doOnComplete(() -> {
            StateDumper.registerDumpState(new DataFrameworkStateDumper(this.context, this.mKeyManager, this.genericDatabaseManager, this.dataManifestManager, this.sdkPolicyManager));
            EventLog.logDebugWithEvent(this.context, TAG, "[D_PERF] Initialization starts on " + Thread.currentThread().getName());
        }).andThen(Flowable.fromIterable(Arrays.asList(this.genericDatabaseManager, this.dataManifestManager, this.userPermission, this.sdkPolicyManager)).map(lazy -> (Initializable) lazy.get()).subscribeOn(Initializable.getInitScheduler()).flatMapCompletable(Initializable::observeInitialized)).doOnComplete(() -> {
            EventLog.logDebugWithEvent(this.context, TAG, "[D_PERF] Initialization done on " + Thread.currentThread().getName());
            SdkPolicyJobService.getJobRequester().requestScheduleWithoutForceStart(this.context);
            DataDisposerService.getJobRequester().requestScheduleWithoutForceStart(this.context);
        }).subscribeOn(Initializable.getInitScheduler()).subscribe();
    }

    public final Completable initializeKeyManager(final int retryCount) {
        // Tries KeyManager.initialize every 500 ms starting immediately, at most retryCount times,
        // and stops after the first true. For example, with 3 the attempts run at 0, 500 and 1000
        // ms, or only two run if the second succeeds. The Completable completes either way and
        // never reports a failed key.
        return Observable.interval(0, 500, TimeUnit.MILLISECONDS, TaskThread.SCHEDULED_CACHED.getScheduler()).take((long) retryCount).map(tick -> this.mKeyManager.get().initialize()).doOnNext(success -> LOG.d(TAG, "Get key successfully? " + success + ", retry count (" + this.mKeyInitRetryCount++ + ")")).takeUntil(Boolean::booleanValue).ignoreElements();
    }

    public void initFramework() {
        Log.i(TAG, "Now, health data framework is activated");
        if (!StatePreferences.setTncCompleted(this.context)) {
            Log.d(TAG, "Fail to set tnc_completed");
        }
        Intent intent = new Intent("com.samsung.android.service.health.action.DATA_FRAMEWORK_ACTIVATED_ACTION");
        // Restricting the broadcast to this service's own package keeps other apps from receiving
        // it.
        intent.setPackage("com.samsung.android.service.health");
        this.context.sendBroadcast(intent);
    }
}
