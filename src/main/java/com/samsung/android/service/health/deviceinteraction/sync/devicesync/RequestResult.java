/*
 * Declares the callback that reports sync outcomes and incoming peer data requests for a node, and
 * the result codes those reports carry.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;

import java.util.List;

public class RequestResult {
    public interface SyncStatusChangeListener {
        void onFinishOtherNodeSyncData(HealthNode healthNode, List<Integer> dataTypeList,
                SyncResultCode syncResultCode);

        void onFinishCurrentNodeSyncData(HealthNode healthNode, List<Integer> dataTypeList,
                SyncResultCode syncResultCode);

        void onReceiveOtherNodeRequestData(HealthNode healthNode, List<Integer> dataTypeList);
    }

    /**
     * Outcome passed to both onFinish callbacks.
     */
    public enum SyncResultCode {
        SUCCESS, ERROR_CONNECTION_FAIL, ERROR_UNKNOWN, ERROR_TIMEOUT
    }
}
