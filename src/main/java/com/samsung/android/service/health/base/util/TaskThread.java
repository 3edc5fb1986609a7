/*
 * Supplies two shared thread pools as enum constants, each also exposed as an RxJava Scheduler.
 * get and getScheduler set the pool's ThreadFactory before returning it; because the pool is
 * shared, the factory from the most recent call names every thread the pool creates afterwards.
 * SCHEDULED_CACHED swaps in its own default factory. A non-null mCustomScheduler replaces the
 * executor-backed Scheduler entirely.
 */
package com.samsung.android.service.health.base.util;

import androidx.core.util.Supplier;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public enum TaskThread {
    CACHED {
        private final ExecutorService mExecutorService = Executors.newCachedThreadPool();
        @Override
        public ExecutorService getExecutorService() {
            return mExecutorService;
        }
    },
    SCHEDULED_CACHED {
        // Core size 0 means no thread is kept alive while nothing is scheduled.
        private final ExecutorService mExecutorService = Executors.newScheduledThreadPool(0);
        @Override
        public ExecutorService get() {
            // Overrides the base default so scheduled work gets "default-scheduled-task-%d" thread
            // names.
            return get(DEFAULT_SCHEDULED_THREAD_FACTORY);
        }
        @Override
        public Scheduler getScheduler() {
            return getScheduler(DEFAULT_SCHEDULED_THREAD_FACTORY);
        }
        @Override
        public ExecutorService getExecutorService() {
            return mExecutorService;
        }
    };

    /**
     * Public and per constant, so setting it changes the Scheduler every caller of that constant
     * gets; when set, the ThreadFactory argument is ignored.
     */
    public Supplier<Scheduler> mCustomScheduler;

    public static final ThreadFactory DEFAULT_THREAD_FACTORY;
    public static final ThreadFactory SAMSUNG_ACCOUNT_THREAD_FACTORY;
    public static final ThreadFactory DEFAULT_SCHEDULED_THREAD_FACTORY;
    static {
        CustomThreadFactoryBuilder defaultBuilder = new CustomThreadFactoryBuilder();
        defaultBuilder.setNameFormat("default-task-%d");
        DEFAULT_THREAD_FACTORY = defaultBuilder.build();
        CustomThreadFactoryBuilder accountBuilder = new CustomThreadFactoryBuilder();
        accountBuilder.setNameFormat("samsung-account-%d");
        SAMSUNG_ACCOUNT_THREAD_FACTORY = accountBuilder.build();
        CustomThreadFactoryBuilder scheduledBuilder = new CustomThreadFactoryBuilder();
        scheduledBuilder.setNameFormat("default-scheduled-task-%d");
        DEFAULT_SCHEDULED_THREAD_FACTORY = scheduledBuilder.build();
    }

    /** Return ExecutorService with default ThreadFactory */
    public ExecutorService get() {
        return get(DEFAULT_THREAD_FACTORY);
    }

    /** Return ExecutorService with custom ThreadFactory */
    public ExecutorService get(ThreadFactory threadFactory) {
        ExecutorService executorService = getExecutorService();
        // Both pools here are ThreadPoolExecutor instances, so the factory is replaced; threads
        // that already exist keep their old names.
        if(executorService instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor)executorService).setThreadFactory(threadFactory);
        }
        return executorService;
    }

    /** Return Scheduler with default ThreadFactory */
    public Scheduler getScheduler() {
        return getScheduler(DEFAULT_THREAD_FACTORY);
    }

    /** Return Scheduler with custom ThreadFactory */
    public Scheduler getScheduler(ThreadFactory threadFactory) {
        if(mCustomScheduler == null) {
            // Wraps the shared pool in a new Scheduler on each call; it still runs on the same
            // threads.
            return Schedulers.from(get(threadFactory));
        }
        return mCustomScheduler.get();
    }

    /** Return original executorservice instance */
    public abstract ExecutorService getExecutorService();
}
