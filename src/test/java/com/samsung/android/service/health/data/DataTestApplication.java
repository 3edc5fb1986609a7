package com.samsung.android.service.health.data;

import android.app.Application;

import com.samsung.android.service.health.base.app.helper.ContextHolder;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.GlobalFeature;

import dagger.hilt.internal.GeneratedComponentManager;

/** Plays Hilt's application for the data layer: its component serves the feature entry point. */
public class DataTestApplication extends Application implements GeneratedComponentManager<Object> {
    private final Object component = new Component();

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
    }

    @Override
    public Object generatedComponent() {
        return component;
    }

    private final class Component implements FeatureEntryPoint, dagger.hilt.internal.GeneratedComponent {
        private GlobalFeature feature;

        @Override
        public synchronized GlobalFeature getFeature() {
            if (feature == null) {
                feature = new FeatureManager(DataTestApplication.this);
            }
            return feature;
        }
    }
}
