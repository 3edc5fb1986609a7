package com.samsung.android.service.health.wear.app;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner for the watch version: a test that names the watch's manifest
 * (@Config(manifest = "wear/AndroidManifest.xml")) gets the resource APK the build linked against it
 * (test_config.properties' wear_resource_apk). Robolectric takes the application from the named manifest
 * but the services, receivers and screens from the resource APK's, so the phone's APK would not do.
 */
public class WearTestRunner extends RobolectricTestRunner {
    public WearTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties watch = new Properties();
        watch.putAll(super.getBuildSystemApiProperties());
        watch.setProperty("android_resource_apk", watch.getProperty("wear_resource_apk"));
        return watch;
    }
}
