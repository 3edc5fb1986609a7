package com.samsung.android.service.health.deviceinteraction.sync.policy;

/**
 * Listener registered for a request module.
 */
public interface TriggerResult$TriggerListener {
}
