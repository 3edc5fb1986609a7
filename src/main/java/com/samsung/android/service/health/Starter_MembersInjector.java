/*
 * Sets the samsungAnalyticsLog field of an already constructed Starter, for injection after
 * construction.
 */
package com.samsung.android.service.health;

import com.samsung.android.service.health.base.log.SamsungAnalyticsLog;

public final class Starter_MembersInjector {
  public static void injectSamsungAnalyticsLog(Starter instance,
      SamsungAnalyticsLog samsungAnalyticsLog) {
    instance.samsungAnalyticsLog = samsungAnalyticsLog;
  }
}
