/*
 * Writes the user permission provider, the app source provider and the consent logger directly
 * into the matching fields of a PermissionDataListActivity. The methods are independent static
 * setters, so they can run in any order. Each one overwrites its field with whatever value it
 * receives, null included.
 */
package com.samsung.android.service.health.wear.settings.permission;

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
