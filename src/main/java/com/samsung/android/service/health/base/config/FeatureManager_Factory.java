/*
 * Supplies FeatureManager instances for dependency injection. get pulls a Context from the
 * provider and builds a new FeatureManager on each call, without caching.
 */
package com.samsung.android.service.health.base.config;

import android.content.Context;

import javax.inject.Provider;

public final class FeatureManager_Factory implements Provider<FeatureManager> {
  private final Provider<Context> contextProvider;

  public FeatureManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureManager get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Each instance repeats the preference check and map building done in the FeatureManager
   * constructor.
   */
  public static FeatureManager newInstance(Context context) {
    return new FeatureManager(context);
  }
}
