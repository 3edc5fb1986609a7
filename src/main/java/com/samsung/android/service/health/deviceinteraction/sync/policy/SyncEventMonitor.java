/*
 * Turns local health-data changes and node connections into sync requests. Construction subscribes
 * to change streams for every DataTypeRule, and SyncRuleChecker maps each change to a rule. The
 * rule either syncs immediately or runs a time check against mPrevSyncTime with a 10- or 30-minute
 * window, which syncs now or schedules a delayed sync. A listener on HealthNodeMonitor requests a
 * sync whenever a node connects. All requests go through SyncTriggerManager, and only immediate
 * requests update mPrevSyncTime.
 */
package com.samsung.android.service.health.deviceinteraction.sync.policy;

import android.content.Context;

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class SyncEventMonitor {
    private static final String TAG = "SHS#DI#SyncEventMonitor";
    /**
     * 1,800,000 ms, used for step data both as the minimum gap since the last immediate sync and
     * as the delay applied when that gap is not exceeded.
     */
    private static final int DEFAULT_DELAY_FIRST_TRIGGER_TIME_FOR_STEP = 30 * 60 * 1000;
    /**
     * 600,000 ms, the same gap-and-delay role for data types under the PREV_SYNC_TIME_CHECK rule.
     */
    private static final int DEFAULT_DELAY_FIRST_TRIGGER_TIME_FOR_HEALTHDATA = 10 * 60 * 1000;
    /**
     * Wall-clock time of the last immediate sync request. Starting at 0 means the first time-gated
     * check always syncs at once, since the current time minus 0 exceeds either window.
     */
    public long mPrevSyncTime = 0;
    public final SyncRuleChecker mSyncRuleChecker;
    public SyncTriggerManager mTriggerManager;
    public final GenericDatabaseProvider mGenericDatabaseProvider;
    public final TriggerResult$TriggerListener mTriggerListener = new TriggerResult$TriggerListener() {
    };

    public SyncEventMonitor(SyncConfig config, SyncTriggerManager syncTriggerManager,
                            Context context, GenericDatabaseProvider genericDatabaseProvider, HealthNodeMonitor healthNodeMonitor) {
        mTriggerManager = syncTriggerManager;
        mGenericDatabaseProvider = genericDatabaseProvider;
        mSyncRuleChecker = new SyncRuleChecker();
        // Must run after mTriggerManager and mGenericDatabaseProvider are assigned, because it
        // subscribes to the provider and registers with the trigger manager.
        init();

        // A connect event skips the rules but still records the sync time, so a data change within
        // the next 10 minutes is delayed by the time-gated rules.
        healthNodeMonitor.setConnectionChangeListeners((healthNode, connected) -> {
            if (connected) {
                WLOG.i(TAG, "onChange() connected. Sync start");
                requestOneWaySync(System.currentTimeMillis(), TriggerResult$RequestModule.MONITOR_CONNECTION_CHANGE);
            } else {
                WLOG.i(TAG, "onChange() disconnected");
            }
        });

        WLOG.i(TAG, "SyncEventMonitor()");
    }

    public final void observeHealthData() {
        // One stream per rule's data type is merged. throttleLast keeps only the latest change per
        // type in each one-second window, so a burst of writes to one type yields at most one
        // checkRule call per second.
        Flowable.fromArray(SyncRuleChecker.DataTypeRule.values())
                .flatMap((dataTypeRule) -> mGenericDatabaseProvider.observeDataChanged(dataTypeRule.getDataType()).throttleLast(1, TimeUnit.SECONDS))
                .doOnNext((dataResponse) -> checkRule(dataResponse.getDataType()))
                .subscribe();
    }

    public final void registerListener() {
        mTriggerManager.addTriggerResultListener(TriggerResult$RequestModule.MONITOR_DATA_CHANGE, mTriggerListener);
    }

    public final void init() {
        joinAndRegisterDataObserver();
        WLOG.i(TAG, "init()");
    }

    public boolean registerTaskManager() {
        WLOG.i(TAG, "TaskTrigger.TASK_DEVICE_SYNC_FOR_STEP mBooleanCallable call(). Do not trigger sync");
        return true;
    }

    public final void joinAndRegisterDataObserver() {
        WLOG.i(TAG, "joinAndRegisterDataObserver() ");
        observeHealthData();
        registerListener();
    }

    public final void checkRule(String dataType) {
        SyncRuleChecker.DataTypeRule dataTypeRule = mSyncRuleChecker.getDataTypeRule(dataType);

        // Data types with no rule in SyncRuleChecker are logged and ignored.
        if (dataTypeRule == null) {
            WLOG.e(TAG, "checkRule() dataTypeRule is null. " + dataType);
            return;
        }

        switch (dataTypeRule.getRuleType()) {
            case PREV_SYNC_TIME_CHECK:
                checkPrevLastSyncTimeAndSync(dataTypeRule);
                break;
            case IMMEDIATELY:
                WLOG.i(TAG, "checkRule() rule : " + dataTypeRule.getRuleType() + ", dataType : " + dataTypeRule.getDataType());
                requestOneWaySync(System.currentTimeMillis(), TriggerResult$RequestModule.MONITOR_DATA_CHANGE);
                break;
            case STEP_COUNT_CHECK:
                checkPrevLastSyncTimeAndSyncFotStep(dataTypeRule);
                break;
            default:
                WLOG.i(TAG, "checkRule() default " + dataType);
                break;
        }
    }


    public final void requestOneWaySync(long currentTimeMillis, TriggerResult$RequestModule requestModule) {
        mTriggerManager.requestOneWaySync(requestModule);
        // The time is stored whatever the trigger manager returns, including -1 when no node is
        // connected, and the gated checks compare against this value.
        mPrevSyncTime = currentTimeMillis;
    }

    public final void requestOneWaySyncWithDelay(TriggerResult$RequestModule requestModule, long delayTime) {
        mTriggerManager.requestDelayedOneWaySync(requestModule, delayTime);
    }

    public final void checkPrevLastSyncTimeAndSync(SyncRuleChecker.DataTypeRule dataTypeRule) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifference = (currentTimeMillis - mPrevSyncTime);
        // Example: a last immediate sync 4 minutes ago gives 240,000 ms, which is not above
        // 600,000. The sync is then scheduled 600,000 ms out, the full window rather than the
        // remaining 360,000 ms, and mPrevSyncTime stays unchanged.
        if (timeDifference > DEFAULT_DELAY_FIRST_TRIGGER_TIME_FOR_HEALTHDATA) {
            requestOneWaySync(currentTimeMillis, TriggerResult$RequestModule.MONITOR_DATA_CHANGE_AND_RULE);
            WLOG.i(TAG, "checkPrevLastSyncTimeAndSync() rule : " + dataTypeRule.getRuleType() + ", Trigger : "
                    + String.format("%7s", timeDifference) + ", dataType : " + dataTypeRule.getDataType());
        } else {
            requestOneWaySyncWithDelay(TriggerResult$RequestModule.MONITOR_DATA_CHANGE_AND_RULE, DEFAULT_DELAY_FIRST_TRIGGER_TIME_FOR_HEALTHDATA);
            WLOG.i(TAG, "checkPrevLastSyncTimeAndSync() rule : " + dataTypeRule.getRuleType() + ", Delay : "
                    + String.format("%7s", timeDifference) + ", dataType : " + dataTypeRule.getDataType());
        }
    }

    public final void checkPrevLastSyncTimeAndSyncFotStep(SyncRuleChecker.DataTypeRule dataTypeRule) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifference = (currentTimeMillis - mPrevSyncTime);
        // Same logic with the 30-minute window: a gap of 1,800,001 ms or more syncs now, otherwise
        // a sync is scheduled 1,800,000 ms later.
        if (timeDifference > DEFAULT_DELAY_FIRST_TRIGGER_TIME_FOR_STEP) {
            requestOneWaySync(currentTimeMillis, TriggerResult$RequestModule.MONITOR_DATA_CHANGE_AND_STEP_COUNT_CHECK);
            WLOG.i(TAG, "checkPrevLastSyncTimeAndSyncFotStep() rule : " + dataTypeRule.getRuleType() + ", Trigger : "
                    + String.format("%7s", timeDifference) + ", dataType : " + dataTypeRule.getDataType());
        } else {
            requestOneWaySyncWithDelay(TriggerResult$RequestModule.MONITOR_DATA_CHANGE_AND_STEP_COUNT_CHECK, DEFAULT_DELAY_FIRST_TRIGGER_TIME_FOR_STEP);
            WLOG.i(TAG, "checkPrevLastSyncTimeAndSyncFotStep() rule : " + dataTypeRule.getRuleType() + ", Delay : "
                    + String.format("%7s", timeDifference) + ", dataType : " + dataTypeRule.getDataType());
        }
    }
}
