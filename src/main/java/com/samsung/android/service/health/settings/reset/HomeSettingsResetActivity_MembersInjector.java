/*
 * Each static method writes one dependency into the matching field of the given activity by plain
 * assignment, so those fields must be visible from this package; whatever is passed, null
 * included, is stored without checks.
 */
package com.samsung.android.service.health.settings.reset;

import com.samsung.android.service.health.base.contract.AccountInteraction;
import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.contract.ClearDataRequest;

/**
 * Assigns the component's objects straight to HomeSettingsResetActivity's fields.
 */
public final class HomeSettingsResetActivity_MembersInjector {
  /**
   * The AccountInteraction goes into the field named accountRequest.
   */
  public static void injectAccountRequest(HomeSettingsResetActivity instance, AccountInteraction accountRequest) {
    instance.accountRequest = accountRequest;
  }

  public static void injectAccountProvider(HomeSettingsResetActivity instance, AccountProvider accountProvider) {
    instance.accountProvider = accountProvider;
  }

  public static void injectClearDataRequest(HomeSettingsResetActivity instance, ClearDataRequest clearDataRequest) {
    instance.clearDataRequest = clearDataRequest;
  }
}
