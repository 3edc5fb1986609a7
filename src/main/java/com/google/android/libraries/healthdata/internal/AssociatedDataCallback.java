/*
 * The provider answers through this binder stub, either with the associated data response or with
 * an error status. Each outcome completes the future handed in at construction.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataResponse;
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read associated data call to a {@link SettableFuture}. */
final class AssociatedDataCallback extends IReadAssociatedDataCallback.Stub {
  /**
   * Completed once; whichever of the two callbacks arrives first decides the result, and a later
   * one is ignored by SettableFuture.
   */
  private final SettableFuture resultFuture;

  public AssociatedDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // Turns the status into an exception, so a failed read surfaces as an exceptional future.
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadAssociatedDataResponse response) {
    resultFuture.set(response);
  }
}
