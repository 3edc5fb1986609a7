/*
 * Base for DataDisposerService that fills the service's dependencies when Android creates it,
 * before the PeriodicJobServiceHelper creation logic runs. A ServiceComponentManager is built once
 * on first use, generatedComponent exposes its component, and inject casts that component to
 * DataDisposerService_GeneratedInjector and hands it this service. The injected flag makes
 * repeated inject calls skip the work.
 */
package com.samsung.android.service.health.data.disposer;

import com.samsung.android.service.health.data.util.PeriodicJobServiceHelper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DataDisposerService extends PeriodicJobServiceHelper implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the superclass's startup already sees populated
        // fields.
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

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((DataDisposerService_GeneratedInjector) generatedComponent()).injectDataDisposerService((DataDisposerService) UnsafeCasts.unsafeCast(this));
        }
    }
}
