/*
 * Declares the single entry point that supplies dependencies to a PermissionDataListActivity.
 */
package com.samsung.android.service.health.wear.settings.permission;

public interface PermissionDataListActivity_GeneratedInjector {
  void injectPermissionDataListActivity(PermissionDataListActivity permissionDataListActivity);
}
