/*
 * Starts, when the class loads, one background executor that runs a purge task at a fixed rate,
 * unless a system property turns purging off. A second property sets the period in seconds, and an
 * atomic reference lets only one installed executor stay running.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SchedulerPurger {
    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;
    public static final AtomicReference<ScheduledExecutorService> purgeWorker = new AtomicReference<>();
    public static final ConcurrentHashMap purgeTasks = new ConcurrentHashMap<>();

    static {
        boolean enabled;
        int period = 1;
        try {
            // Purging is on unless the property is present and not exactly "true"; the match is
            // case-sensitive, so "TRUE" turns it off, and any error while reading leaves it on.
            String property = System.getProperty("rx2.purge-enabled");
            if (property != null) {
                enabled = "true".equals(property);
            } else {
                enabled = true;
            }
        } catch (Throwable ignored) {
            enabled = true;
        }
        purgeEnabled = enabled;
        try {
            if (purgeEnabled) {
                // The period defaults to 1; a value that fails to parse keeps 1, and when purging
                // is off this property is not read.
                String property2 = System.getProperty("rx2.purge-period-seconds");
                if (property2 != null) {
                    period = Integer.parseInt(property2);
                } else {
                    period = 1;
                }
            }
        } catch (Throwable ignored) {
        }
        purgePeriodSeconds = period;
        if (purgeEnabled) {
            startLoop:
            while (true) {
                AtomicReference<ScheduledExecutorService> atomicReference = purgeWorker;
                ScheduledExecutorService scheduledExecutorService = atomicReference.get();
                if (scheduledExecutorService != null) {
                    break;
                }
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new ThreadFactoryNamed("RxSchedulerPurge"));
                // If compareAndSet loses to another installed executor, the new pool is shut down
                // and the outer loop finds the installed one and stops; on success the task first
                // runs after one period and then every period, e.g. every 5 seconds for a setting
                // of 5.
                do {
                    if (atomicReference.compareAndSet(scheduledExecutorService, newScheduledThreadPool)) {
                        PurgeTask purgeTask = new PurgeTask(2);
                        long periodSeconds = purgePeriodSeconds;
                        newScheduledThreadPool.scheduleAtFixedRate(purgeTask, periodSeconds, periodSeconds, TimeUnit.SECONDS);
                        break startLoop;
                    }
                } while (atomicReference.get() == scheduledExecutorService);
                newScheduledThreadPool.shutdownNow();
            }
        }
    }
}
