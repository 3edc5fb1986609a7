/*
 * Base for PrivilegedHealthPlatformService that injects the service's dependencies when it is
 * created, before Service.onCreate. A single ServiceComponentManager is built on first use under a
 * lock. generatedComponent returns its component, and inject casts that component to
 * PrivilegedHealthPlatformService_GeneratedInjector and hands over this service.
 */
package com.samsung.android.service.health.data.priv;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PrivilegedHealthPlatformService extends Service implements GeneratedComponentManager {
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
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * The flag is set before the injector call, so a second inject, even one triggered during
     * injection, does nothing.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PrivilegedHealthPlatformService_GeneratedInjector) generatedComponent()).injectPrivilegedHealthPlatformService((PrivilegedHealthPlatformService) UnsafeCasts.unsafeCast(this));
        }
    }
}
