/*
 * Base for HealthPlatformService that injects the service's dependencies at creation, before
 * Service.onCreate. The component manager is created lazily and only once, generatedComponent
 * returns its component, and inject casts that component to
 * HealthPlatformService_GeneratedInjector and passes this service to it. The injected flag stops
 * repeated inject calls from injecting again.
 */
package com.samsung.android.service.health.data.hsp;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HealthPlatformService extends Service implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ServiceComponentManager componentManager() {
        // The volatile field plus a second null check inside the lock mean concurrent callers end
        // up sharing one ServiceComponentManager.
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
            this.injected = true;
            ((HealthPlatformService_GeneratedInjector) generatedComponent()).injectHealthPlatformService((HealthPlatformService) UnsafeCasts.unsafeCast(this));
        }
    }
}
