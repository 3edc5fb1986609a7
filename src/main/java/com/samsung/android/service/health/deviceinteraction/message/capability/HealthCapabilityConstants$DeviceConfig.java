/*
 * Captures the device's SDK level as a string and its incremental build string once, when the
 * class is initialised, for use in the device config JSON.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability;

import android.os.Build;

public final class HealthCapabilityConstants$DeviceConfig {
    public static final String VALUE_OS_VERSION;
    public static final String VALUE_SOFTWARE_VERSION;

    static {
        VALUE_OS_VERSION = String.valueOf(Build.VERSION.SDK_INT);
        VALUE_SOFTWARE_VERSION = Build.VERSION.INCREMENTAL;
    }
}
