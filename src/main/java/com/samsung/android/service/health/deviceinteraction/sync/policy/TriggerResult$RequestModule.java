/*
 * Identifies which caller or trigger path requested a sync, and serves as the key for listeners
 * and request records.
 */
package com.samsung.android.service.health.deviceinteraction.sync.policy;

public enum TriggerResult$RequestModule {
    PEDOMETER_SUMMARY,
    MONITOR_DATA_CHANGE,
    MONITOR_DATA_CHANGE_AND_RULE,
    MONITOR_DATA_CHANGE_AND_STEP_COUNT_CHECK,
    OTHER_NODE,
    TEST_MODULE,
    MONITOR_CONNECTION_CHANGE
}
