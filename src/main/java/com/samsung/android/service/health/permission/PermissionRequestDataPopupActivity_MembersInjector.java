/*
 * Static helpers that each write one dependency into a PermissionRequestDataPopupActivity: the
 * user permission provider, app source provider and consent logger go into its mUserPermission,
 * mAppSource and mConsentLogger fields. They only assign, so they must run before the activity
 * reads those fields.
 */
package com.samsung.android.service.health.permission;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;

public final class PermissionRequestDataPopupActivity_MembersInjector {
  public static void injectMUserPermission(PermissionRequestDataPopupActivity instance,
      UserPermissionProvider mUserPermission) {
    instance.mUserPermission = mUserPermission;
  }

  public static void injectMAppSource(PermissionRequestDataPopupActivity instance,
      AppSourceProvider mAppSource) {
    instance.mAppSource = mAppSource;
  }

  public static void injectMConsentLogger(PermissionRequestDataPopupActivity instance,
      ConsentLogger mConsentLogger) {
    instance.mConsentLogger = mConsentLogger;
  }
}
