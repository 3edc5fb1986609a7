/*
 * Hook that Hilt_ShsApplication calls in onCreate to inject ShsApplication.
 */
package com.samsung.android.service.health.app;

public interface ShsApplication_GeneratedInjector {
  void injectShsApplication(ShsApplication shsApplication);
}
