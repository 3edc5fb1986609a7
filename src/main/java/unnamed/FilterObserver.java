/*
 * Passes upstream items downstream only when the predicate accepts them. It gives itself to the
 * downstream as its disposable, so a cancellation from the downstream reaches the upstream. When
 * the upstream is also a ChainedDisposable, the downstream can pull items instead: clear, isEmpty
 * and poll read that queue directly, and poll filters as it goes. The done flag lets at most one
 * terminal event go downstream.
 */
package unnamed;

public final class FilterObserver implements Subscriber, ChainedDisposable {
    public Disposable upstream;
    public ChainedDisposable queueFuseable;
    public boolean done;
    public final Subscriber downstream;
    public final Predicate predicate;

    public FilterObserver(Subscriber subscriber, Predicate predicate) {

        this.downstream = subscriber;
        this.predicate = predicate;
    }

    @Override // unnamed.ChainedDisposable
    public final void clear() {
        queueFuseable.clear();
    }

    @Override // unnamed.Disposable
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override // unnamed.ChainedDisposable
    public final boolean isEmpty() {
        return queueFuseable.isEmpty();
    }

    @Override // unnamed.Subscriber
    public final void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override // unnamed.Subscriber
    public final void onError(Throwable error) {
        // A terminal event has already gone downstream, so a late error goes to Intrinsics.onError
        // instead.
        if (this.done) {
            Intrinsics.onError(error);
            return;
        }
        this.done = true;
        this.downstream.onError(error);
    }

    @Override // unnamed.Subscriber
    public final void onNext(Object value) {
        boolean passes;
        try {
            passes = this.predicate.test(value);
        } catch (Throwable error) {
            Intrinsics.throwIfFatal(error);
            // A throwing predicate ends the stream: the upstream is cancelled first, then the
            // error goes through onError so the done flag is respected.
            this.upstream.dispose();
            onError(error);
            return;
        }
        if (passes) {
            this.downstream.onNext(value);
        }
    }

    @Override // unnamed.Subscriber
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            // Without a ChainedDisposable upstream, queueFuseable stays null and the queue methods
            // cannot be used.
            if (disposable instanceof ChainedDisposable) {
                this.queueFuseable = (ChainedDisposable) disposable;
            }

            this.downstream.onSubscribe(this);
        }
    }

    @Override // unnamed.ChainedDisposable
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override // unnamed.ChainedDisposable
    public final Object poll() {
        Object value;
        // Skips queued items that do not pass the predicate.
        do {
            value = this.queueFuseable.poll();
        } while (value != null && !this.predicate.test(value));
        return value;
    }
}
