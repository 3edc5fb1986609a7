/*
 * Declares the one method that injects dependencies into an OobeLegalActivity.
 */
package com.samsung.android.service.health.mobile.oobe;

public interface OobeLegalActivity_GeneratedInjector {
  void injectOobeLegalActivity(OobeLegalActivity oobeLegalActivity);
}
