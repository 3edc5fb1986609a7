/*
 * Each static method stores one dependency in the matching field of the given
 * SensitiveHealthDataActivity by direct assignment, with no null check, so those fields need
 * package or wider visibility. The methods are independent of each other and may be called in any
 * order.
 */
package com.samsung.android.service.health.shd;

import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.DataBackup;
import com.samsung.android.service.health.base.contract.UserPrivacyChecker;
import com.samsung.android.service.health.base.contract.UserProfile;

/**
 * Assigns the component's objects straight to SensitiveHealthDataActivity's fields.
 */
public final class SensitiveHealthDataActivity_MembersInjector {
  public static void injectDataBackup(SensitiveHealthDataActivity instance, DataBackup dataBackup) {
    instance.dataBackup = dataBackup;
  }

  /**
   * A UserProfile is stored under the name userProfileHelper.
   */
  public static void injectUserProfileHelper(SensitiveHealthDataActivity instance, UserProfile userProfileHelper) {
    instance.userProfileHelper = userProfileHelper;
  }

  public static void injectConsentLogger(SensitiveHealthDataActivity instance, ConsentLogger consentLogger) {
    instance.consentLogger = consentLogger;
  }

  public static void injectUserPrivacyChecker(SensitiveHealthDataActivity instance,
      UserPrivacyChecker userPrivacyChecker) {
    instance.userPrivacyChecker = userPrivacyChecker;
  }
}
