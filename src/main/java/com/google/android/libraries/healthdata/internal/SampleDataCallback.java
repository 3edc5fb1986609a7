/*
 * Receives the provider's result of a read sample data call and completes the caller's future with
 * it, either as a ReadSampleDataResponse value or as the exception that ErrorConverter makes from
 * the error status.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadSampleDataResponse;
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read sample data call to a {@link SettableFuture}. */
final class SampleDataCallback extends IReadSampleDataCallback.Stub {
  /**
   * Guava ignores a second completion after the first.
   */
  private final SettableFuture resultFuture;

  public SampleDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadSampleDataResponse response) {
    resultFuture.set(response);
  }
}
