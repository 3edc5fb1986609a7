/*
 * Settles the caller's future for a device registration: the provider's ErrorStatus becomes an
 * exception through ErrorConverter, and a RegisterDeviceResponse becomes the value the caller
 * gets.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.service.IRegisterDeviceCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a register device call to a {@link SettableFuture}. */
final class RegisterDeviceCallback extends IRegisterDeviceCallback.Stub {
  /**
   * Completed on the binder thread that delivers the callback, and Guava keeps only the first set
   * or setException.
   */
  private final SettableFuture resultFuture;

  public RegisterDeviceCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(RegisterDeviceResponse response) {
    resultFuture.set(response);
  }
}
