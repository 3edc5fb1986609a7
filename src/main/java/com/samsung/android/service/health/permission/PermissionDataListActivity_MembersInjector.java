/*
 * Static helpers that each write one dependency into a PermissionDataListActivity: the user
 * permission provider, app source provider and consent logger go into its mUserPermission,
 * mAppSource and mConsentLogger fields. They only assign, so they must run before the activity
 * reads those fields.
 */
package com.samsung.android.service.health.permission;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;

public final class PermissionDataListActivity_MembersInjector {
  public static void injectMUserPermission(PermissionDataListActivity instance,
      UserPermissionProvider mUserPermission) {
    instance.mUserPermission = mUserPermission;
  }

  public static void injectMAppSource(PermissionDataListActivity instance,
      AppSourceProvider mAppSource) {
    instance.mAppSource = mAppSource;
  }

  public static void injectMConsentLogger(PermissionDataListActivity instance,
      ConsentLogger mConsentLogger) {
    instance.mConsentLogger = mConsentLogger;
  }
}
