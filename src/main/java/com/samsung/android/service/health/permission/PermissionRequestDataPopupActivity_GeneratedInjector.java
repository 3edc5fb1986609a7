/*
 * Declares one injection method that takes a PermissionRequestDataPopupActivity instance.
 */
package com.samsung.android.service.health.permission;

public interface PermissionRequestDataPopupActivity_GeneratedInjector {
  void injectPermissionRequestDataPopupActivity(
      PermissionRequestDataPopupActivity permissionRequestDataPopupActivity);
}
