package com.samsung.android.service.health.mobile.oobe;

/**
 * Provides the key of the corresponding view model.
 */
public final class OobeReAgreementViewModel_HiltModules$KeyModule {
  /**
   * The key is the view model's fully qualified class name, returned as a constant string.
   */
  public static String provide() {
    return "com.samsung.android.service.health.mobile.oobe.OobeReAgreementViewModel";
  }
}
