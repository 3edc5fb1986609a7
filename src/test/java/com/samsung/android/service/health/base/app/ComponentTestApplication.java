package com.samsung.android.service.health.base.app;

import android.app.Application;
import android.app.Service;

import com.samsung.android.service.health.base.app.helper.ContextHolder;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Plays Hilt's application for the tests that build a part of the app's component themselves: its
 * component is the graph the test builds (the data store's and the server jobs' graphs).
 */
public class ComponentTestApplication extends Application implements GeneratedComponentManager<Object> {
    public static Object sComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // As the app's start does first: features read their preferences through it.
        ContextHolder.setContext(this);
    }

    @Override
    public Object generatedComponent() {
        return sComponent;
    }

    /** A test graph that is also its services' component and that component's builder, as one object. */
    public interface ServiceGraph extends ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            ServiceComponentBuilder, ServiceComponent, GeneratedComponent {
        @Override
        default ServiceComponentBuilder serviceComponentBuilder() {
            return this;
        }

        @Override
        default ServiceComponentBuilder service(Service service) {
            return this;
        }

        @Override
        default ServiceComponent build() {
            return this;
        }
    }
}
