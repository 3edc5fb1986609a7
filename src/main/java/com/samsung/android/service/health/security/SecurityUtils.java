/*
 * Blocking delay helpers used between retry attempts.
 */
package com.samsung.android.service.health.security;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SecurityUtils {
    /**
     * Public and mutable, in milliseconds; longSleepForRetry reads it on every call.
     */
    public static Integer LONG_DELAY = 500;

    /**
     * Blocks the calling thread by waiting on an RxJava timer that runs on a new single-thread
     * executor. The executor is shut down afterwards, even if the wait fails.
     */
    public static void sleepForRetry(long time, TimeUnit timeUnit) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Single.timer(time, timeUnit, Schedulers.from(executor)).ignoreElement().blockingAwait();
        } finally {
            executor.shutdown();
        }
    }

    public static void longSleepForRetry() {
        sleepForRetry(LONG_DELAY.intValue(), TimeUnit.MILLISECONDS);
    }
}
