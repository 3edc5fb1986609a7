/*
 * Emits items from several inner subscribers' queues to one downstream observer, within the
 * requested amount. The stream ends on cancellation, on the first inner error, or on completion.
 * drain serializes the work through the object's own atomic counter: only the caller that raises
 * it from zero runs drainLoop, and later calls just raise it further so the running loop makes
 * another pass.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ZipCoordinator extends ZipBase {
    public ZipCoordinator(Observer observer, int count, int prefetch) {
        super(observer, count, prefetch);
    }

    @Override // unnamed.ZipBase
    public final void drain() {
        if (getAndIncrement() == 0) {
            drainLoop();
        }
    }

    public final void drainLoop() {
        JoinInnerSubscriber[] subscribers = this.subscribers;
        int length = subscribers.length;
        Observer downstream = this.downstream;
        int missed = 1;
        while (true) {
            long requestedCount = this.requested.get();
            long emitted = 0L;
            // Takes items from the inner queues in turn while there is demand.
            emitLoop:
            while (emitted != requestedCount) {
                if (this.cancelled) {
                    cleanup();
                    return;
                }
                Throwable error = (Throwable) this.errors.get();
                if (error != null) {
                    cleanup();
                    downstream.onError(error);
                    return;
                }
                boolean allDone = this.done.get() == 0;
                boolean empty = true;
                for (int i = 0; i < subscribers.length; i++) {
                    JoinInnerSubscriber inner = subscribers[i];
                    ItemQueue queue = inner.queue;
                    if (queue != null) {
                        Object value = queue.poll();
                        if (value != null) {
                            downstream.onNext(value);
                            inner.requestOne();
                            emitted += 1L;
                            if (emitted == requestedCount) {
                                break emitLoop;
                            }
                            empty = false;
                        }
                    }
                }
                if (allDone && empty) {
                    downstream.onComplete();
                    return;
                }
                if (empty) {
                    break;
                }
            }
            // Demand is used up, so no more items are taken. Cancellation, errors and completion
            // are still checked, so a finished stream is not left waiting for new requests.
            if (emitted == requestedCount) {
                if (this.cancelled) {
                    cleanup();
                    return;
                }
                Throwable error = (Throwable) this.errors.get();
                if (error != null) {
                    cleanup();
                    downstream.onError(error);
                    return;
                }
                boolean allDone = this.done.get() == 0;
                boolean empty = true;
                for (int i = 0; i < length; i++) {
                    ItemQueue queue = subscribers[i].queue;
                    if (queue != null && !queue.isEmpty()) {
                        empty = false;
                        break;
                    }
                }
                if (allDone && empty) {
                    downstream.onComplete();
                    return;
                }
            }
            // Unbounded demand (Long.MAX_VALUE) is never decremented. For example, 5 requested
            // with 3 emitted leaves 2.
            if (emitted != 0L && requestedCount != Long.MAX_VALUE) {
                this.requested.addAndGet(-emitted);
            }
            // Leaves only when no further drain request came in meanwhile.
            int current = get();
            // Example: missed is 1 and a drain arrives during the pass, raising the counter to 2.
            // get returns 2, so missed becomes 2 and the loop runs again. On the next pass get
            // returns 2, addAndGet(-2) reaches 0, and the loop exits.
            if (current == missed) {
                current = addAndGet(-missed);
                if (current == 0) {
                    return;
                }
            }
            missed = current;
        }
    }

    @Override // unnamed.ZipBase
    public final void innerError(Throwable error) {
        AtomicReference atomicReference = this.errors;
        // Only the first error is stored; the inners are cancelled and the loop delivers it. A
        // different later error goes to Intrinsics.onError, and a repeat of the stored error is
        // ignored.
        if (atomicReference.compareAndSet(null, error)) {
            cancelAll();
            drain();
        } else if (error != atomicReference.get()) {
            Intrinsics.onError(error);
        }
    }
}
