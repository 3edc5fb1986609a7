/*
 * Turns the provider's answer to a read data call into the result of the caller's future: onError
 * fails the future with the exception ErrorConverter builds, and onSuccess sets the
 * ReadDataResponse.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.service.IReadDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read data call to a {@link SettableFuture}. */
final class ReadDataCallback extends IReadDataCallback.Stub {
  /**
   * Only the first completion counts, because Guava ignores any later one.
   */
  private final SettableFuture resultFuture;

  public ReadDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadDataResponse response) {
    resultFuture.set(response);
  }
}
