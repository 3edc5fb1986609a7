/*
 * Wires OobeReAgreementActivity into Hilt. Injection is deferred to the context-available callback
 * that the constructor registers. The activity component comes from a manager that is created on
 * first use under a lock. The component is then cast to the generated injector interface that
 * fills the activity's fields. A flag limits injection to one run per instance, however many times
 * the context callback fires.
 */
package com.samsung.android.service.health.mobile.oobe;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.service.health.mobile.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated base of OobeReAgreementActivity: injects it through the activity component as soon as its context is
 * available, and hands out the Hilt view-model factory.
 */
public abstract class Hilt_OobeReAgreementActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Created on first use by componentManager(). It is volatile so the double-checked lock below
   * publishes a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_OobeReAgreementActivity() {
    super();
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

  /**
   * The outer null test avoids locking after the first call. The inner one, under
   * componentManagerLock, ensures createComponentManager runs at most once per activity.
   */
  public final ActivityComponentManager componentManager() {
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
    // Setting the flag before the injector call makes a second context-available callback a no-op.
    if (!injected) {
      injected = true;
      ((OobeReAgreementActivity_GeneratedInjector) this.generatedComponent()).injectOobeReAgreementActivity(UnsafeCasts.<OobeReAgreementActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The view-model factory is replaced with Hilt's, so view models with injected dependencies
    // are built by the component.
    return DefaultViewModelFactories.getActivityFactory(this);
  }
}
