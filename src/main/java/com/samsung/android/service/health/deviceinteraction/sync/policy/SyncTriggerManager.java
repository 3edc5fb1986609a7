/*
 * Hands sync requests to SyncFlowManager, numbering each one from a shared atomic counter and
 * recording which request module issued it. Each request looks up the connected HealthNode first
 * and returns -1 when there is none. Otherwise it returns the assigned number. The result
 * callbacks passed to SyncFlowManager only log the response.
 */
package com.samsung.android.service.health.deviceinteraction.sync.policy;

import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncTriggerManager {
    private static final String TAG = "SHS#DI#SyncTriggerManager";
    /**
     * Keyed by module, so each module holds at most one listener at a time.
     */
    public final Map<TriggerResult$RequestModule, TriggerResult$TriggerListener> mTriggerListenerListenerMap;
    public final HealthNodeMonitor mMonitor;
    /**
     * Maps each request number to its issuing module. An entry is added only after the request has
     * been handed to SyncFlowManager.
     */
    public final Map<Integer, TriggerResult$RequestModule> mRequestModuleMap;
    public final AtomicInteger mRequestNumber;
    public final SyncFlowManager mSyncFlowManager;

    public SyncTriggerManager(SyncConfig config,
                              HealthNodeMonitor healthNodeMonitor,
                              SyncFlowManager syncFlowManager) {
        mTriggerListenerListenerMap = new ConcurrentHashMap<>();
        mRequestModuleMap = new ConcurrentHashMap<>();
        // Every request uses incrementAndGet, so the first number issued is the configured start
        // plus one; for example, a start of 100 yields 101.
        mRequestNumber = new AtomicInteger(config.getRequestNumberStart());
        mMonitor = healthNodeMonitor;
        mSyncFlowManager = syncFlowManager;
    }

    /**
     * Registers a listener for the given request module.
     *
     * @param requestModule request module which request sync
     * @param listener      listener
     */
    public void addTriggerResultListener(TriggerResult$RequestModule requestModule, TriggerResult$TriggerListener listener) {
        // A later call for the same module replaces the earlier listener.
        mTriggerListenerListenerMap.put(requestModule, listener);
    }

    public int requestTwoWaySync(TriggerResult$RequestModule requestModule) {
        // Unlike the one-way methods, the number is taken before the node check, so a call that
        // returns -1 still advances the counter.
        final int requestNumber = mRequestNumber.incrementAndGet();
        HealthNode healthNode = mMonitor.getConnectedNode();

        if (healthNode == null) {
            WLOG.i(TAG, "requestTwoWaySync() healthNode is null");
            return -1;
        } else {
            WLOG.i(TAG, "requestTwoWaySync() Sync requested " + requestModule + ", " + requestNumber);
        }

        // The map entry for this number appears only after this hand-off call returns.
        mSyncFlowManager.requestTwoWaySync(requestNumber, healthNode, requestModule, syncResponse -> {
            WLOG.printSyncFlowManageLog(TAG, WLOG.SyncFlowStatus.RESULT, requestNumber + " result : " + String.valueOf(syncResponse));
        });

        mRequestModuleMap.put(requestNumber, requestModule);

        return requestNumber;
    }

    public int requestDelayedOneWaySync(TriggerResult$RequestModule moduleType, long delayMs) {
        HealthNode healthNode = mMonitor.getConnectedNode();
        if (healthNode == null) {
            WLOG.i(TAG, "requestOneWaySync() healthNode is null");
            return -1;
        }

        // Taken only once a node is found, so a call that returns -1 leaves the counter unchanged.
        int requestNumber = mRequestNumber.incrementAndGet();
        // delayMs is passed through unchanged, and the delayed start itself is handled by
        // SyncFlowManager.
        mSyncFlowManager.requestOneWaySyncWithDelay(requestNumber, healthNode, moduleType, syncResponse -> {
            WLOG.printSyncFlowManageLog(TAG, WLOG.SyncFlowStatus.RESULT, requestNumber + " result : " + String.valueOf(syncResponse));
        }, delayMs);
        mRequestModuleMap.put(requestNumber, moduleType);

        return requestNumber;
    }

    public int requestOneWaySync(TriggerResult$RequestModule moduleType) {
        HealthNode healthNode = mMonitor.getConnectedNode();
        if (healthNode == null) {
            WLOG.i(TAG, "requestOneWaySync() healthNode is null");
            return -1;
        }

        int requestNumber = mRequestNumber.incrementAndGet();
        mSyncFlowManager.requestOneWaySync(requestNumber, healthNode, moduleType, syncResponse -> {
            WLOG.printSyncFlowManageLog(TAG, WLOG.SyncFlowStatus.RESULT, requestNumber + " result : " + String.valueOf(syncResponse));
        });
        mRequestModuleMap.put(requestNumber, moduleType);

        return requestNumber;
    }
}
