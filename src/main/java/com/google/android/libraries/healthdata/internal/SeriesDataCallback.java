/*
 * Passes a read series data result on to the caller's future: onSuccess sets the
 * ReadSeriesDataResponse, and onError sets the exception that ErrorConverter derives from the
 * status.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadSeriesDataResponse;
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read series data call to a {@link SettableFuture}. */
final class SeriesDataCallback extends IReadSeriesDataCallback.Stub {
  /**
   * Whichever callback arrives first decides the result, and Guava ignores the other.
   */
  private final SettableFuture resultFuture;

  public SeriesDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadSeriesDataResponse response) {
    resultFuture.set(response);
  }
}
