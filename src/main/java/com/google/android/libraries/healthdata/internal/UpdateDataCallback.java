/*
 * Binder callback stub for an update request that completes the future handed in by
 * HealthDataClientImpl.updateData: a response becomes the future's value, an ErrorStatus becomes
 * an exception.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.UpdateDataResponse;
import com.google.android.libraries.healthdata.service.IUpdateDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of an update data call to a {@link SettableFuture}. */
final class UpdateDataCallback extends IUpdateDataCallback.Stub {
  private final SettableFuture resultFuture;

  public UpdateDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // ErrorConverter maps the service's ErrorStatus to the exception the caller sees.
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(UpdateDataResponse response) {
    resultFuture.set(response);
  }
}
