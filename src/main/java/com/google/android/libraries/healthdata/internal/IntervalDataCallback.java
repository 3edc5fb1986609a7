/*
 * Bridges the provider's answer to a read interval data call to the caller's future: an error
 * status is mapped by ErrorConverter and set as the exception, and a ReadIntervalDataResponse is
 * set as the value.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadIntervalDataResponse;
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a read interval data call to a {@link SettableFuture}. */
final class IntervalDataCallback extends IReadIntervalDataCallback.Stub {
  /**
   * Completed at most once, because Guava ignores any set call after the first.
   */
  private final SettableFuture resultFuture;

  public IntervalDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(ReadIntervalDataResponse response) {
    resultFuture.set(response);
  }
}
