/*
 * Hilt base for ProfileWeightSettingsActivity, placed between it and ProfileNumberPickerActivity
 * so that injected fields such as userProfileHelper get filled. The constructor adds a
 * context-available listener, and that listener calls inject(). inject() runs once, casting the
 * component obtained through componentManager() to
 * ProfileWeightSettingsActivity_GeneratedInjector. The manager is created on first use under
 * double-checked locking.
 */
package com.samsung.android.service.health.wear.settings.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated base of ProfileWeightSettingsActivity: injects it through the watch's activity component as soon as its
 * context is available.
 */
public abstract class Hilt_ProfileWeightSettingsActivity extends ProfileNumberPickerActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that readers which skip the lock still see a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set to true before injecting, which turns any later inject() call on this instance into a
   * no-op.
   */
  private boolean injected = false;

  Hilt_ProfileWeightSettingsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is deferred to this callback so that it runs once the context exists.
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
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // The second check inside the lock keeps a waiting thread from replacing a manager that
          // another thread has just made.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ProfileWeightSettingsActivity_GeneratedInjector) this.generatedComponent()).injectProfileWeightSettingsActivity(UnsafeCasts.<ProfileWeightSettingsActivity>unsafeCast(this));
    }
  }
}
