package com.samsung.android.service.health.deviceinteraction;

import android.app.Application;

import com.samsung.android.service.health.base.app.helper.ContextHolder;

import dagger.hilt.internal.GeneratedComponentManager;

/** Plays Hilt's application for the device chain: its component is the phone the test builds. */
public class DeviceTestApplication extends Application implements GeneratedComponentManager<Object> {
    static DevicePhone sPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        // as the app's start does, before the features are read
        ContextHolder.setContext(this);
    }

    @Override
    public Object generatedComponent() {
        return sPhone;
    }
}
