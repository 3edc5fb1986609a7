/*
 * The provider answers this binder stub either with an error status or with a bare success. Each
 * outcome completes the future given at construction.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a data change notification request call to a {@link SettableFuture}. */
final class DataChangeCallback extends IRequestDataChangeNotificationCallback.Stub {
  /**
   * Only its first completion counts; SettableFuture ignores any later set or setException.
   */
  private final SettableFuture resultFuture;

  public DataChangeCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess() {
    // Success carries no payload, so the future completes with null.
    resultFuture.set(null);
  }
}
