/*
 * Declares one injection method that takes a PermissionDataListActivity instance.
 */
package com.samsung.android.service.health.permission;

public interface PermissionDataListActivity_GeneratedInjector {
  void injectPermissionDataListActivity(PermissionDataListActivity permissionDataListActivity);
}
