/*
 * One rail's subscription into a ParallelSubscriber whose shared AtomicLongArray keeps this rail's
 * request count at index, a per-rail cancel flag at index + stride, and a counter at 2 * stride.
 * Requests add to the rail's count and trigger a drain once all stride subscribers are attached;
 * cancel retires the rail, and the call that brings the counter to zero cancels the parent.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongArray;

public final class IndexedSubscription
    implements y91
{
    public final ParallelSubscriber parent;

    public final int index;

    public final int stride;

    public IndexedSubscription(final ParallelSubscriber parent, final int index, final int stride) {
        this.parent = parent;
        this.index = index;
        this.stride = stride;
    }

    @Override
    public final void cancel() {
        // The compareAndSet from 0 to 1 lets each rail be counted once even if cancel is called
        // repeatedly; only the call that drops the counter at 2 * stride to zero shuts the parent
        // down.
        if (parent.requests.compareAndSet(index + stride, 0L, 1L) && parent.requests.decrementAndGet(stride + stride) == 0L) {
            parent.cancelled = true;
            parent.upstream.cancel();
            // Clearing only when getAndIncrement returned 0 means no drain loop is running, so the
            // queue is not cleared beneath one.
            if (parent.getAndIncrement() == 0) {
                parent.queue.clear();
            }
        }
    }

    @Override
    public final void i(final long n) {
        if (RequestHelper.isPositive(n)) {
            final ParallelSubscriber parent = this.parent;
            final AtomicLongArray requests = parent.requests;
            long current;
            do {
                current = requests.get(this.index);
                // A count already at Long.MAX_VALUE is left untouched; otherwise the CAS retries
                // until addCap(current, n) is stored.
                if (current == Long.MAX_VALUE) {
                    return;
                }
            } while (!requests.compareAndSet(this.index, current, UninitializedValue.addCap(current, n)));
            // Requests made before all stride subscribers are attached are only recorded, and
            // draining is left until the count matches.
            if (parent.subscriberCount.get() == this.stride) {
                parent.drain();
            }
        }
    }
}
