/*
 * Declares the hook that injects dependencies into a DeepLinkActivity.
 */
package com.samsung.android.service.health.base.app;

public interface DeepLinkActivity_GeneratedInjector {
  void injectDeepLinkActivity(DeepLinkActivity deepLinkActivity);
}
