package com.samsung.android.service.health.base.config;

import com.samsung.android.service.health.base.contract.GlobalFeature;

public final class FeatureListActivity_MembersInjector {
  public static void injectMFeatureManager(FeatureListActivity instance,
      GlobalFeature mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }
}
