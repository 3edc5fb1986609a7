/*
 * Base JobService that wires dependency injection into ManifestSyncService. The component manager
 * is created lazily with double-checked locking on a volatile field. onCreate injects before the
 * JobService's own setup runs, so injected members are ready when lifecycle callbacks begin. The
 * injected flag limits injection to one pass per instance.
 */
package com.samsung.android.service.health.remote.manifest;

import android.app.job.JobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ManifestSyncService extends JobService implements GeneratedComponentManager {

    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a manager. The volatile field makes the finished manager visible
                // to other threads.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void onCreate() {
        inject();
        super.onCreate();
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ManifestSyncService_GeneratedInjector) generatedComponent())
                    .injectManifestSyncService(UnsafeCasts.unsafeCast(this));
        }
    }
}
