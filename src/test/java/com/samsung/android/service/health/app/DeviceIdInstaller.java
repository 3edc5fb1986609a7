package com.samsung.android.service.health.app;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's device identity: a device has its ANDROID_ID before any app process starts, and the
 * app derives its database key and its device id from it. Robolectric's device has none, so this
 * plugin (registered in META-INF/services) gives it one as each application is set up.
 */
public final class DeviceIdInstaller implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Settings.Secure.getString(null, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "3f6a1c2b8d4e5f70");
        }
    }
}
