/*
 * Builds ThreadFactory instances that create threads through the executor default factory. They
 * can rename each thread from a numbered format and set its priority. DEFAULT_THREAD_FACTORY names
 * its threads health-0, health-1, and so on.
 */
package com.samsung.android.service.health.base.util;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class CustomThreadFactoryBuilder {

    public static final ThreadFactory DEFAULT_THREAD_FACTORY;

    static {
        CustomThreadFactoryBuilder customThreadFactoryBuilder = new CustomThreadFactoryBuilder();
        customThreadFactoryBuilder.setNameFormat("health-%d");
        DEFAULT_THREAD_FACTORY = customThreadFactoryBuilder.build();
    }

    public String mNameFormat = null;
    public Integer mPriority = null;

    public CustomThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.mNameFormat = nameFormat;
        return this;
    }

    public CustomThreadFactoryBuilder setPriority(int priority) {
        this.mPriority = priority;
        return this;
    }

    public ThreadFactory build() {
        final String finalNameFormat = this.mNameFormat;
        // The counter exists only when a name format is set. Each built factory gets its own
        // counter, starting at 0.
        final AtomicLong count = finalNameFormat != null ? new AtomicLong(0) : null;

        return runnable -> {
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            if (finalNameFormat != null) {
                // The format receives a long, so it needs a %d-style placeholder. With
                // "health-%d", the third thread is named "health-2".
                thread.setName(String.format(Locale.US, finalNameFormat, count.getAndIncrement()));
            }

            // Unlike the name format, mPriority is read from the builder each time a thread is
            // made. A later setPriority call therefore changes threads the built factory creates
            // afterwards.
            if (mPriority != null) {
                thread.setPriority(mPriority);
            }
            return thread;
        };
    }
}
