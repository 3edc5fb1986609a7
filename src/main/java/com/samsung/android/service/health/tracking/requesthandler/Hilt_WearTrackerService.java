/*
 * Provides the base class for WearTrackerService, wiring it to Hilt through a lazily built
 * ServiceComponentManager. onCreate triggers inject(), which asks generatedComponent() for the
 * component, casts it to WearTrackerService_GeneratedInjector, and injects this object cast to
 * WearTrackerService. Any later generatedComponent() or componentManager() call reuses that same
 * manager.
 */
package com.samsung.android.service.health.tracking.requesthandler;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WearTrackerService extends Service implements GeneratedComponentManager {

    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /**
     * Guards against injecting twice if inject() is called again after onCreate.
     */
    private boolean injected = false;

    public GeneratedComponentManager componentManager() {
        return lazyComponentManager();
    }

    public void inject() {
        if(!injected) {
            injected = true;
            ((WearTrackerService_GeneratedInjector) this.generatedComponent())
                    .injectWearTrackerService((WearTrackerService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Must precede super.onCreate() so the injected fields exist before subclass setup that
        // follows its super call.
        inject();
        super.onCreate();
    }

    // Double-checked lazy creation of the component manager.
    public final ServiceComponentManager lazyComponentManager() {
        if(componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked inside the lock so concurrent first calls still yield a single
                // manager.
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }
}
