/*
 * Supplies the OobeLegalViewModel key string as a Dagger Provider. Both get and the static provide
 * route through Preconditions, which throws if the key module returns null.
 */
package com.samsung.android.service.health.mobile.oobe;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OobeLegalViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OobeLegalViewModel_HiltModules$KeyModule.provide());
  }
}
