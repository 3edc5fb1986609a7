/*
 * The provider answers this binder stub with either a single-device response or an error status.
 * Each outcome completes the future handed in when the stub was made.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.device.GetDeviceResponse;
import com.google.android.libraries.healthdata.service.IGetDeviceCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a get device call to a {@link SettableFuture}. */
final class GetDeviceCallback extends IGetDeviceCallback.Stub {
  /**
   * Completed by the first callback to run; SettableFuture ignores any later completion.
   */
  private final SettableFuture resultFuture;

  public GetDeviceCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // Waiters on the future receive the converted error as its failure.
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(GetDeviceResponse response) {
    resultFuture.set(response);
  }
}
