/*
 * Declares the one method that injects dependencies into an OobeChinaNetworkActivity.
 */
package com.samsung.android.service.health.mobile.oobe;

public interface OobeChinaNetworkActivity_GeneratedInjector {
  void injectOobeChinaNetworkActivity(OobeChinaNetworkActivity oobeChinaNetworkActivity);
}
