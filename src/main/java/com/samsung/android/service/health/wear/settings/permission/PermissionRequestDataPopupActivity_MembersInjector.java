/*
 * Static setters that write the user-permission, app-source and consent-logger providers straight
 * into the activity's fields, one field per method. Each writes the given value as is, with no
 * checks, so the activity fields must be reachable from this package.
 */
package com.samsung.android.service.health.wear.settings.permission;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;

public final class PermissionRequestDataPopupActivity_MembersInjector {
  public static void injectMUserPermission(PermissionRequestDataPopupActivity instance,
      UserPermissionProvider mUserPermission) {
    instance.mUserPermission = mUserPermission;
  }

  public static void injectMAppSource(PermissionRequestDataPopupActivity instance, AppSourceProvider mAppSource) {
    instance.mAppSource = mAppSource;
  }

  public static void injectMConsentLogger(PermissionRequestDataPopupActivity instance,
      ConsentLogger mConsentLogger) {
    instance.mConsentLogger = mConsentLogger;
  }
}
