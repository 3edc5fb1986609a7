/*
 * Completes the API caller's future from a PermissionsHolder's timed future: on either outcome it
 * first drops the holder id from the registry, then forwards the permission set or the failure,
 * such as a timeout.
 */
package com.google.android.libraries.healthdata.impl.permission;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Set;

/** A {@link FutureCallback} that unregisters the holder and passes the outcome to the caller. */
final class HolderCallback implements FutureCallback {
  final SettableFuture resultFuture;
  final String holderId;

  public HolderCallback(PermissionsHolder holder, String holderId, SettableFuture resultFuture) {
    this.holderId = holderId;
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onFailure(Throwable t) {
    PermissionsHolder.unregister(holderId);
    resultFuture.setException(t);
  }

  @Override
  public final void onSuccess(Object result) {
    PermissionsHolder.unregister(holderId);
    // The cast expects the set of permissions the activity delivers.
    resultFuture.set((Set) result);
  }
}
