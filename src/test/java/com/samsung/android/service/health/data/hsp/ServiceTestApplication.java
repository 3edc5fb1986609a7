package com.samsung.android.service.health.data.hsp;

import android.app.Application;

import com.samsung.android.service.health.base.app.helper.ContextHolder;

import dagger.hilt.internal.GeneratedComponentManager;

/** Plays Hilt's application for the data services: its component is the platform the test builds. */
public class ServiceTestApplication extends Application implements GeneratedComponentManager<Object> {
    static ServicePlatform sPlatform;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
    }

    @Override
    public Object generatedComponent() {
        return sPlatform;
    }
}
