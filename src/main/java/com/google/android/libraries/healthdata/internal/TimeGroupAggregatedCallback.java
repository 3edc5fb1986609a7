/*
 * Completes the caller's future for a time group aggregated read. The binder interface it
 * implements is the group aggregated callback, the same type that case 12 of IHealthDataService's
 * dispatchTransaction reads. Errors go through ErrorConverter, and responses are set as they
 * arrive.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse;
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read time group aggregated data call to a {@link SettableFuture}. */
final class TimeGroupAggregatedCallback extends IReadGroupAggregatedDataCallback.Stub {
  /**
   * Guava keeps only the first completion.
   */
  private final SettableFuture resultFuture;

  public TimeGroupAggregatedCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadGroupAggregatedDataResponse response) {
    resultFuture.set(response);
  }
}
