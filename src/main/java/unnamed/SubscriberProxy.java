/*
 * Adapts an ItemObserver source to an ItemSubscriber. Items, errors and completion pass straight
 * to the downstream. onSubscribe stores the DisposeHandle and gives this object to the downstream
 * as its subscription, so cancel disposes that handle.
 */
package unnamed;

public final class SubscriberProxy implements ItemObserver, FlowSubscription {
    public final ItemSubscriber downstream;
    public DisposeHandle subscription;

    public SubscriberProxy(ItemSubscriber subscriber) {
        this.downstream = subscriber;
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onSubscribe(DisposeHandle disposable) {
        this.subscription = disposable;
        this.downstream.onSubscribe(this);
    }

    @Override
    public final void cancel() {
        // Must run after onSubscribe; before that, subscription is null.
        this.subscription.dispose();
    }

    @Override
    public final void onNext(Object obj) {
        this.downstream.onNext(obj);
    }

    @Override
    public final void request(long n) {
    }
}
