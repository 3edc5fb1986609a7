package com.samsung.android.service.health.wear.app;

/**
 * The singleton component is cast to this type in Hilt_WearApplication.onCreate.
 */
public interface WearApplication_GeneratedInjector {
  void injectWearApplication(WearApplication wearApplication);
}
