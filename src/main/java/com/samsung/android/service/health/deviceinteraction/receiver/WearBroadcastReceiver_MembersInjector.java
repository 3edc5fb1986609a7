/*
 * Assigns each of WearBroadcastReceiver's three dependencies straight to its field, so those
 * fields must be visible within this package and can't be private.
 */
package com.samsung.android.service.health.deviceinteraction.receiver;

import com.samsung.android.service.health.base.log.SamsungAnalyticsLog;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.wear.settings.DeviceSetupWizard;

public final class WearBroadcastReceiver_MembersInjector {
    /**
     * Plain assignment, so a later call replaces the earlier value.
     */
    public static void injectDeviceSetupWizard(WearBroadcastReceiver instance, DeviceSetupWizard deviceSetupWizard) {
        instance.deviceSetupWizard = deviceSetupWizard;
    }

    public static void injectHealthNodeMonitor(WearBroadcastReceiver instance, HealthNodeMonitor healthNodeMonitor) {
        instance.healthNodeMonitor = healthNodeMonitor;
    }

    public static void injectSamsungAnalyticsLog(WearBroadcastReceiver instance, SamsungAnalyticsLog samsungAnalyticsLog) {
        instance.samsungAnalyticsLog = samsungAnalyticsLog;
    }
}
