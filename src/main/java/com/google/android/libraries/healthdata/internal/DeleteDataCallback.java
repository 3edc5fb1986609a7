/*
 * The provider answers this binder stub with either a delete response or an error status. Each
 * outcome completes the future handed in when the stub was made.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.service.IDeleteDataCallback;
import com.google.common.util.concurrent.SettableFuture;

/** Delivers the outcome of a delete data call to a {@link SettableFuture}. */
final class DeleteDataCallback extends IDeleteDataCallback.Stub {
  /**
   * Completed by whichever of the two callbacks runs first; any later completion attempt leaves it
   * unchanged.
   */
  private final SettableFuture resultFuture;

  public DeleteDataCallback(SettableFuture resultFuture) {
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // Waiters see a failed future whose cause comes from ErrorConverter.
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(DeleteDataResponse response) {
    resultFuture.set(response);
  }
}
