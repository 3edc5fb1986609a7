package com.samsung.android.service.health.deviceinteraction;

import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;

/** Plays Hilt's application for the device chain: its component is the phone the test builds. */
public class DeviceTestApplication extends Application implements GeneratedComponentManager<Object> {
    static DevicePhone sPhone;

    @Override
    public Object generatedComponent() {
        return sPhone;
    }
}
