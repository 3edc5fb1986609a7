/*
 * Gives the deep-link screen its injected fields before its own code runs. The constructor
 * registers a context listener, and that listener calls inject. Inject then asks the component
 * manager for the component that fills the fields. Both generatedComponent and inject go through
 * the one component manager, which is created at most once.
 */
package com.samsung.android.service.health.base.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated base of DeepLinkActivity: injects it through the activity component as soon as its context is
 * available, and hands out the Hilt view-model factory.
 */
public abstract class Hilt_DeepLinkActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Built on first use by componentManager; volatile so a thread that skips the lock still sees a
   * fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps inject to one run even if the context callback fires again.
   */
  private boolean injected = false;

  Hilt_DeepLinkActivity() {
    super();
    // Registering in the constructor means injection happens once the context is ready, ahead of
    // the subclass's onCreate body reading its injected provider.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked: the unlocked test avoids the lock once the manager exists, and the second
    // test under the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set before the injector call, so a nested call to inject returns at once.
      injected = true;
      ((DeepLinkActivity_GeneratedInjector) this.generatedComponent()).injectDeepLinkActivity(UnsafeCasts.<DeepLinkActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this);
  }
}
