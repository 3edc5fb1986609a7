/*
 * Keeps a process-wide registry of pending permission requests keyed by string id, so an activity
 * started with only that id can reach its request. Each holder watches an inner future with a
 * ten-minute timeout; the activity sets that future, then HolderCallback unregisters the id and
 * completes or fails the caller's future.
 */
package com.google.android.libraries.healthdata.impl.permission;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;


/** Transfer permission dialog result from {@link ProviderPermissionActivity} to API caller. */
public final class PermissionsHolder {

  /**
   * Seeded from the clock and incremented per call, so a seed of 5000 yields
   * permission_holder:5000, then permission_holder:5001.
   */
  private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
  /**
   * Synchronized because registration, activity lookup and callback removal can run on different
   * threads.
   */
  private static final Map holders = Collections.synchronizedMap(new HashMap<>());

  public static PermissionsHolder getHolder(String holderId) {
    return (PermissionsHolder) holders.get(holderId);
  }

  /**
   * Registers a PermissionsHolder instance.
   *
   * @param resultFuture A settable result to deliver result to.
   * @param timeOutExecutor Executor to track timeout.
   * @return The id of the PermissionsHolder instance
   */
  public static String register(
      SettableFuture resultFuture, ScheduledExecutorService timeOutExecutor) {
    String holderKey = "permission_holder:" + nextId.getAndIncrement();
    PermissionsHolder holder = new PermissionsHolder(holderKey, resultFuture, timeOutExecutor);
    holders.put(holderKey, holder);
    return holderKey;
  }

  public static void unregister(String holderKey) {
    holders.remove(holderKey);
  }

  private final SettableFuture future;

  public PermissionsHolder(
      String holderKey, SettableFuture resultFuture, ScheduledExecutorService timeOutExecutor) {
    future = SettableFuture.create();
    // directExecutor runs HolderCallback on whichever thread completes the future: the activity's
    // thread on a result, the timeout executor's thread on expiry.
    Futures.addCallback(
        Futures.withTimeout(future, 10L, TimeUnit.MINUTES, timeOutExecutor),
        new HolderCallback(this, holderKey, resultFuture),
        MoreExecutors.directExecutor());
  }

  public final SettableFuture getFuture() {
    return future;
  }
}
