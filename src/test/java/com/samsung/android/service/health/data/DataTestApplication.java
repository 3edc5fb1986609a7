package com.samsung.android.service.health.data;

import com.samsung.android.service.health.base.app.ComponentTestApplication;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.GlobalFeature;

/** Plays Hilt's application for the data layer: its component serves the feature entry point. */
public class DataTestApplication extends ComponentTestApplication {
    private final Object component = new Component();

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
