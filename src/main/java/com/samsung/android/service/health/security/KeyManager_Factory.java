/*
 * Builds a new KeyManager from the Context given by the injected provider on each get call;
 * newInstance builds one directly from a Context.
 */
package com.samsung.android.service.health.security;

import android.content.Context;

import javax.inject.Provider;

public final class KeyManager_Factory implements Provider<KeyManager> {
  private final Provider<Context> contextProvider;

  public KeyManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyManager get() {
    return newInstance(contextProvider.get());
  }

  public static KeyManager newInstance(Context context) {
    return new KeyManager(context);
  }
}
