/*
 * Declares the one method that injects dependencies into an OobePermissionActivity.
 */
package com.samsung.android.service.health.mobile.oobe;

public interface OobePermissionActivity_GeneratedInjector {
  void injectOobePermissionActivity(OobePermissionActivity oobePermissionActivity);
}
