/*
 * Presents a Task as a Future so callers holding a Future can cancel it; cancel is the only method
 * that acts, by forwarding to the task.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class CancellableFuture implements Future {

    public final Task task;

    public CancellableFuture(final Task task) {
        this.task = task;
    }

    @Override
    public final boolean cancel(final boolean b) {
        // The task is cancelled whatever the flag says, and false is returned regardless.
        task.cancel();
        return false;
    }

    @Override
    public final Object get() {
        // Neither get overload waits; both return null.
        return null;
    }

    @Override
    public final Object get(final long n, final TimeUnit timeUnit) {
        return null;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return false;
    }
}
