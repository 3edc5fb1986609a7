/*
 * Builds the watch's singleton Dagger component from the application instance and injects the
 * application with it in onCreate, before the platform's own onCreate runs.
 */
package com.samsung.android.service.health.wear.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WearApplication extends Application implements
    GeneratedComponentManager<Object> {
  /**
   * The supplier runs only when the manager first needs the component, and the manager keeps that
   * one instance for every later call.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new
      ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerWearApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_WearApplication.this))
          .build();
    }
  });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    ((WearApplication_GeneratedInjector) generatedComponent()).injectWearApplication(UnsafeCasts.unsafeCast(this));
    // Injection comes first, so the body of WearApplication.onCreate, which runs after this super
    // call returns, already sees its injected members.
    super.onCreate();
  }
}
