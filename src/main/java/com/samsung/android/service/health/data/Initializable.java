/*
 * Contract for modules that report readiness as a Completable, plus the shared scheduler that
 * DataManager and DeviceManager use to run initialization.
 */
package com.samsung.android.service.health.data;

import com.samsung.android.service.health.base.config.DataConfig;
import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder;
import com.samsung.android.service.health.base.util.TaskThread;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public interface Initializable {

    /**
     * The nested holder's static block, and with it the thread pool, runs only when EXECUTOR is
     * first read by a non-test getInitScheduler call.
     */
    class SchedulerLazyHolder {
        public static final ThreadFactory DATA_FRAMEWORK_INIT_THREAD_FACTORY;
        public static final ExecutorService EXECUTOR;

        static {
            CustomThreadFactoryBuilder builder = new CustomThreadFactoryBuilder();
            builder.setNameFormat("data-init-%d");
            DATA_FRAMEWORK_INIT_THREAD_FACTORY = builder.build();
            EXECUTOR = Executors.newCachedThreadPool(DATA_FRAMEWORK_INIT_THREAD_FACTORY);
        }
    }

    Completable observeInitialized();

    static Scheduler getInitScheduler() {
        // Each call wraps the same cached pool, with threads named from the data-init-%d pattern,
        // in a new Scheduler; test builds use the shared cached TaskThread scheduler instead.
        return DataConfig.IS_TEST.booleanValue() ? TaskThread.CACHED.getScheduler() : Schedulers.from(SchedulerLazyHolder.EXECUTOR);
    }
}
