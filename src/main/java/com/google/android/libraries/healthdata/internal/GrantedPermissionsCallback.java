/*
 * The provider answers this binder stub with either the list of granted permissions or an error
 * status. Each outcome completes the future handed in when the stub was made.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;

/** Delivers the outcome of a granted permissions call to a {@link SettableFuture}. */
final class GrantedPermissionsCallback extends IGetGrantedPermissionsCallback.Stub {
  /**
   * The first of the two callbacks to run sets the result; a second completion does not change it.
   */
  private final SettableFuture resultFuture;

  public GrantedPermissionsCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(List<Permission> permissions) {
    // The list is stored in the future as received, without being copied or checked, so an empty
    // list is a successful result.
    resultFuture.set(permissions);
  }
}
