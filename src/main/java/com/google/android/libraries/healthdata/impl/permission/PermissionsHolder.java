package com.google.android.libraries.healthdata.impl.permission;

import com.google.android.libraries.healthdata.internal.DirectExecutor;
import com.google.android.libraries.healthdata.internal.Futures;
import com.google.android.libraries.healthdata.internal.SettableResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.StringUtils;

/** Transfer permission dialog result from {@link ProviderPermissionActivity} to API caller. */
public final class PermissionsHolder {

  /**
   * Seeded with the clock so ids issued after a process restart are unlikely to repeat older ones;
   * getAndIncrement keeps ids unique within the process.
   */
  private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
  /**
   * Synchronized because registration and lookup can run on different threads; the map keeps each
   * holder reachable until HolderCallback removes it.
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
      SettableResult resultFuture, ScheduledExecutorService timeOutExecutor) {
    String holderKey = StringUtils.concat("permission_holder:", nextId.getAndIncrement());
    PermissionsHolder holder = new PermissionsHolder(holderKey, resultFuture, timeOutExecutor);
    holders.put(holderKey, holder);
    return holderKey;
  }

  public static void unregister(String holderKey) {
    holders.remove(holderKey);
  }

  private final SettableResult future;

  /**
   * The activity completes this private future; the caller's future is set only through
   * HolderCallback, which runs on whichever thread completes it, including the timeout thread.
   */
  public PermissionsHolder(
      String holderKey, SettableResult resultFuture, ScheduledExecutorService timeOutExecutor) {
    future = SettableResult.create();
    Futures.addCallback(
        Futures.withTimeout(future, 10L, TimeUnit.MINUTES, timeOutExecutor),
        new HolderCallback(this, holderKey, resultFuture),
        DirectExecutor.getInstance());
  }

  public final SettableResult getFuture() {
    return future;
  }
}
