/*
 * Static helpers that store an OobeManager and a SamsungAnalyticsProvider straight into the
 * matching BaseActivity fields. Each method sets exactly one field and does nothing else.
 */
package com.samsung.android.service.health.mobile.app;

import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider;
import com.samsung.android.service.health.mobile.oobe.OobeManager;

public final class BaseActivity_MembersInjector {
  
  public static void injectOobeManager(BaseActivity instance, OobeManager mOobeManager) {
    instance.oobeManager = mOobeManager;
  }

  
  public static void injectLoggingProvider(BaseActivity instance,
      SamsungAnalyticsProvider mLoggingProvider) {
    instance.loggingProvider = mLoggingProvider;
  }
}
