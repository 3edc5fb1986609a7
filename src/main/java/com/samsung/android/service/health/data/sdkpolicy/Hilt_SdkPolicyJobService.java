/*
 * Gives the job service Hilt dependency injection. A single ServiceComponentManager is created
 * lazily and shared through the volatile field. onCreate injects the service's members through
 * that component before the superclass's onCreate runs, so injected fields are set before any
 * base-class startup code uses them. The injected flag limits injection to once per instance.
 */
package com.samsung.android.service.health.data.sdkpolicy;

import com.samsung.android.service.health.data.util.PeriodicJobServiceHelper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SdkPolicyJobService extends PeriodicJobServiceHelper implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the manager exists. The
     * locked second test stops two racing threads from each creating a manager. The volatile field
     * makes a published manager visible to other threads.
     */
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
            // The flag is set before the injector call, so a repeated inject() call does nothing.
            this.injected = true;
            ((SdkPolicyJobService_GeneratedInjector) generatedComponent()).injectSdkPolicyJobService(UnsafeCasts.unsafeCast(this));
        }
    }
}
