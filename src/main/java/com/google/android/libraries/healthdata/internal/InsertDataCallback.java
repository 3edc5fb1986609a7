/*
 * Completes the caller's future with the outcome of an insert: onError turns the provider's error
 * status into an exception through ErrorConverter and fails the future, and onSuccess makes the
 * response its value.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.InsertDataResponse;
import com.google.android.libraries.healthdata.service.IInsertDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a insert data call to a {@link SettableFuture}. */
final class InsertDataCallback extends IInsertDataCallback.Stub {
  /**
   * Guava's SettableFuture keeps only its first completion, so a repeated callback leaves the
   * result unchanged.
   */
  private final SettableFuture resultFuture;

  public InsertDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(InsertDataResponse response) {
    resultFuture.set(response);
  }
}
