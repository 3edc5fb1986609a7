/*
 * Base class that makes DisposerJobService injectable. onCreate injects its fields before the
 * JobService starts, taking them from a component owned by a ServiceComponentManager that is built
 * lazily. generatedComponent returns that component, and inject casts it to the DisposerJobService
 * injector interface.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer;

import android.app.job.JobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DisposerJobService extends JobService implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked read in componentManager sees a fully built manager.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the subclass's fields are already set when
        // later lifecycle code uses them.
        inject();
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    // Double-checked lazy initialization of the component manager
    public final ServiceComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated call does nothing even if the first
            // injection threw.
            this.injected = true;
            ((DisposerJobService_GeneratedInjector) generatedComponent()).injectDisposerJobService((DisposerJobService) UnsafeCasts.unsafeCast(this));
        }
    }
}
