/*
 * Base Application that creates the Hilt singleton component lazily through
 * ApplicationComponentManager and injects the concrete ShsApplication's fields in onCreate, before
 * the framework's onCreate runs.
 */
package com.samsung.android.service.health.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShsApplication extends Application implements
    GeneratedComponentManager<Object> {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new 
      ComponentSupplier() {
    @Override
    public Object get() {
      // Builds the component with this Application as its context module, so Context bindings
      // resolve to the application itself.
      return DaggerShsApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ShsApplication.this))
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
    ((ShsApplication_GeneratedInjector) generatedComponent()).injectShsApplication(UnsafeCasts.unsafeCast(this));
    // Injection has already happened by this point, so subclass code running after its call to
    // super.onCreate() sees every injected field set.
    super.onCreate();
  }
}
