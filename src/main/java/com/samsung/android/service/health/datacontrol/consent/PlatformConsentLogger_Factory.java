/*
 * Provider that builds a new PlatformConsentLogger on every get, taking context, account provider
 * and privacy checker from their providers at that moment, so it caches no instance itself.
 */
package com.samsung.android.service.health.datacontrol.consent;

import android.content.Context;

import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.contract.UserPrivacyChecker;

import javax.inject.Provider;

public final class PlatformConsentLogger_Factory implements Provider<PlatformConsentLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountProvider> accountProvider;

  private final Provider<UserPrivacyChecker> userPrivacyCheckerProvider;

  public PlatformConsentLogger_Factory(Provider<Context> contextProvider,
      Provider<AccountProvider> accountProvider,
      Provider<UserPrivacyChecker> userPrivacyCheckerProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.userPrivacyCheckerProvider = userPrivacyCheckerProvider;
  }

  @Override
  public PlatformConsentLogger get() {
    return newInstance(contextProvider.get(), accountProvider.get(), userPrivacyCheckerProvider.get());
  }

  /**
   * Static construction path used by get, and usable directly where the three dependencies are
   * already at hand.
   */
  public static PlatformConsentLogger newInstance(Context context, AccountProvider accountProvider,
      UserPrivacyChecker userPrivacyChecker) {
    return new PlatformConsentLogger(context, accountProvider, userPrivacyChecker);
  }
}
