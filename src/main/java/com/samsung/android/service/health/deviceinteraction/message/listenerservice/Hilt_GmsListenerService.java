package com.samsung.android.service.health.deviceinteraction.message.listenerservice;

import com.google.android.gms.wearable.WearableListenerService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated class. Ignore this.
 */
public abstract class Hilt_GmsListenerService extends WearableListenerService implements GeneratedComponentManager {
  // Generated component manager
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Provides access to the component manager, creating an instance if necessary.
   */
  public final ServiceComponentManager componentManager() {
    // Double-checked locking. The volatile field lets later calls skip the lock, and the second
    // check stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this service.
   */
  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /**
   * The flag is set before injecting, so repeated calls do nothing. It is a plain field, so this
   * relies on inject() being called from one thread.
   */
  public boolean injected = false;
  public void inject() {
    if (!injected) {
      injected = true;
      // This cast is safe as long as this class and & the class that extends it are both annotated with
      // @AndroidEntryPoint. For example, if Hilt_XXX extends XXX then XXX must be annotated
      // @AndroidEntryPoint. However, if Hilt_XXX extends YYY  and YXX extends XXX, then only XXX
      // needs to be annotated with @AndroidEntryPoint.
      ((GmsListenerService_GeneratedInjector) generatedComponent()).injectGmsListenerService(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Inject regardless to ensure Hilt dependencies are ready.
    inject();
    // Injection runs before super.onCreate(), so the fields are set before the base service
    // starts.
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
