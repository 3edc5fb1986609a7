/*
 * Base JobService that builds the service's dependency component once and injects the subclass's
 * fields in onCreate, before the framework's own setup, so the consent logger is set before any
 * job callback. The component manager is created lazily under a lock, and the injected flag limits
 * injection to a single pass.
 */
package com.samsung.android.service.health.datacontrol.consent;

import android.app.job.JobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ConsentLogJobService extends JobService  implements GeneratedComponentManager {
  // Generated Component holder.
  public volatile ServiceComponentManager componentManager;

  // Lock to avoid a race condition during Component creation.
  public final Object componentManagerLock = new Object();

  // Marker indicating if this 'ConsentLogJobService' is already injected or not.
  public boolean injected = false;

  @Override
  public void onCreate() {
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

  public final ServiceComponentManager componentManager() {
    // Double-checked: the volatile field lets the unlocked read see a fully built manager, and the
    // second check stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ConsentLogJobService_GeneratedInjector injector = (ConsentLogJobService_GeneratedInjector) generatedComponent();
      UnsafeCasts.unsafeCast(this);
      injector.injectConsentLogJobService(((ConsentLogJobService) this));
    }
  }
}
