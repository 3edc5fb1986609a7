/*
 * The provider answers this binder stub with either the device list response or an error status.
 * Each outcome completes the future handed in when the stub was made.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.device.GetDevicesResponse;
import com.google.android.libraries.healthdata.service.IGetDevicesCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a get devices call to a {@link SettableFuture}. */
final class DevicesCallback extends IGetDevicesCallback.Stub {
  /**
   * The first callback to run fixes the result; a later set or setException returns without
   * effect.
   */
  private final SettableFuture resultFuture;

  public DevicesCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // A provider error becomes the exception that the future fails with.
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(GetDevicesResponse response) {
    resultFuture.set(response);
  }
}
