package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the privileged data SDK's scheduler threads and makes them daemons, so an idle pool does
 * not keep the client process alive.
 */
public final class SchedulerThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "PrivilegedDataService-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
