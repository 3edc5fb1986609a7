/*
 * The provider answers through this binder stub with one of two outcomes. Each outcome ends in a
 * single call on the future passed in, which wakes whoever waits on it.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read aggregated data call to a {@link SettableFuture}. */
final class AggregatedDataCallback extends IReadAggregatedDataCallback.Stub {
  /**
   * The first of onError or onSuccess to run completes this future; a later set or setException on
   * it has no effect.
   */
  private final SettableFuture resultFuture;

  public AggregatedDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // Waiters see the ErrorConverter exception as the cause of the future's failure.
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadAggregatedDataResponse response) {
    resultFuture.set(response);
  }
}
