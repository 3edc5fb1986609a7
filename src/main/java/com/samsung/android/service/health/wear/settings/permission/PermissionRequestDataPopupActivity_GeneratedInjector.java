/*
 * Declares the hook that supplies dependencies to a PermissionRequestDataPopupActivity instance.
 */
package com.samsung.android.service.health.wear.settings.permission;

public interface PermissionRequestDataPopupActivity_GeneratedInjector {
  void injectPermissionRequestDataPopupActivity(
      PermissionRequestDataPopupActivity permissionRequestDataPopupActivity);
}
