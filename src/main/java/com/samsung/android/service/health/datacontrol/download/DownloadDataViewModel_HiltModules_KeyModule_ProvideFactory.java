/*
 * Supplies the view model key string to the dependency graph. get delegates to the static provide,
 * which calls the key module and throws if that returns null.
 */
package com.samsung.android.service.health.datacontrol.download;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadDataViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DownloadDataViewModel_HiltModules$KeyModule.provide());
  }
}
