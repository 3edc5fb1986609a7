/*
 * Sets the SyncTriggerManager field on a SettingsAboutViewModel after construction, because the
 * factory's constructor call does not pass it.
 */
package com.samsung.android.service.health.settings.about;

import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncTriggerManager;

public final class SettingsAboutViewModel_MembersInjector {
    public static void injectSyncTriggerManager(SettingsAboutViewModel instance, SyncTriggerManager syncTriggerManager) {
        instance.syncTriggerManager = syncTriggerManager;
    }
}
