/*
 * Injection entry point declared for the China network onboarding activity.
 */
package com.samsung.android.service.health.oobe;

public interface OobeChinaNetworkActivity_GeneratedInjector {
   void injectOobeChinaNetworkActivity(OobeChinaNetworkActivity activity);
}
