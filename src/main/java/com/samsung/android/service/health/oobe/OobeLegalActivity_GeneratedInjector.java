/*
 * Injection entry point declared for the legal onboarding activity.
 */
package com.samsung.android.service.health.oobe;

public interface OobeLegalActivity_GeneratedInjector {
   void injectOobeLegalActivity(OobeLegalActivity activity);
}
