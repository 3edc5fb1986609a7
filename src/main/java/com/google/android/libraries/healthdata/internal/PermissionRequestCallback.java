/*
 * Handles the provider's reply to a get-request-permissions-intent call. An error status fails the
 * future at once through ErrorConverter. A success does not complete the future here:
 * ProviderPermissionActivity.create wraps the provider's intent, and PermissionLauncher.launch
 * gets that intent with the same future and executor. The future stays pending until that flow
 * settles it.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.impl.permission.PermissionLauncher;
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity;
import com.google.android.libraries.healthdata.service.IGetRequestPermissionsIntentCallback;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Receives the provider's permission request intent and starts it through
 * {@link ProviderPermissionActivity}; the permissions the user granted complete the result.
 */
final class PermissionRequestCallback extends IGetRequestPermissionsIntentCallback.Stub {
  private final Context context;
  private final SettableFuture resultFuture;
  /**
   * This class does not use it except to pass it on to PermissionLauncher.launch.
   */
  private final ScheduledExecutorService timeOutExecutor;

  public PermissionRequestCallback(
      Context context, SettableFuture resultFuture, ScheduledExecutorService timeOutExecutor) {
    this.context = context;
    this.resultFuture = resultFuture;
    this.timeOutExecutor = timeOutExecutor;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    resultFuture.setException(ErrorConverter.convert(errorStatus));
  }

  @Override
  public final void onSuccess(Intent intent) {
    PermissionLauncher.launch(
        context, ProviderPermissionActivity.create(context, intent), resultFuture, timeOutExecutor);
  }
}
