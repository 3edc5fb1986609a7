package com.google.android.libraries.healthdata.impl.permission;

import android.content.Context;
import android.content.Intent;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ScheduledExecutorService;

/** Launches permission dialog activity. */
public final class PermissionLauncher {

  /**
   * Registers a {@link PermissionsHolder} and launches a new activity with its id.
   *
   * @param context Context from the API caller
   * @param requestPermissionsIntent An intent that starts permission dialog activity.
   * @param resultFuture A future object to be set on completion.
   * @param timeOutExecutor Executor for timeout.
   */
  public static void launch(
      Context context,
      Intent requestPermissionsIntent,
      SettableFuture resultFuture,
      ScheduledExecutorService timeOutExecutor) {
    // Register first, so the holder already exists when the launched activity looks up this id.
    String holderId = PermissionsHolder.register(resultFuture, timeOutExecutor);
    requestPermissionsIntent.putExtra("permissions_holder_id", holderId);
    // Required because the context need not be an Activity; HealthDataClientImpl passes the
    // application context.
    requestPermissionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(requestPermissionsIntent);
  }
}
