/*
 * Base service that runs Dagger Hilt field injection into SyncService when the service is created,
 * building its component manager lazily on first use.
 */
package com.samsung.android.service.health.server;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SyncService extends Service implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public void onCreate() {
        // Injection runs before Service.onCreate, so injected fields are already set once creation
        // continues.
        this.inject();
        super.onCreate();
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    public final ServiceComponentManager componentManager() {
        // Double-checked locking on the volatile field and the lock object makes only one manager
        // get created, even when threads race.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public void inject() {
        // The flag turns repeat calls into no-ops, so fields are injected once.
        if (!this.injected) {
            this.injected = true;
            ((SyncService_GeneratedInjector)this.generatedComponent()).injectSyncService(UnsafeCasts.unsafeCast(this));
        }

    }
}
