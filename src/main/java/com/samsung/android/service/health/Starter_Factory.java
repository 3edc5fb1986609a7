/*
 * Dagger provider that builds a new Starter from the injected Context on every get() call;
 * newInstance lets callers build one directly from a Context.
 */
package com.samsung.android.service.health;

import android.content.Context;

import javax.inject.Provider;

public final class Starter_Factory implements Provider<Starter> {
  private final Provider<Context> contextProvider;

  public Starter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Starter get() {
    return newInstance(contextProvider.get());
  }

  public static Starter newInstance(Context context) {
    return new Starter(context);
  }
}
