package com.samsung.android.service.health.base.config;

/**
 * Dagger-generated entry point that performs member injection on FeatureListActivity.
 */
public interface FeatureListActivity_GeneratedInjector {
  void injectFeatureListActivity(FeatureListActivity featureListActivity);
}
