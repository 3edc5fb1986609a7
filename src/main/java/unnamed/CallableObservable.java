/*
 * Subscribes an observer in one of two ways, chosen by kind. Kind 0 calls the callable for a
 * starting value, then subscribes the upstream Converter with a km0 built from the observer, that
 * value and the collector. Any other kind subscribes the upstream a71 through a MappingObserver
 * wrapping this object and the observer.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableObservable extends a71 {

    public final Object collector;

    public final Object callable;

    public final Object upstream;

    public final int kind;

    public CallableObservable(final Object upstream, final Object callable, final Collector collector, final int kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.callable = callable;
        this.collector = collector;
    }

    @Override
    public final void b(final h71 observer) {
        switch (kind) {
            case 0: {
                final Object initial;
                try {
                    initial = ((Callable) callable).call();
                    Preconditions.checkNotNull(initial, "The initialSupplier returned a null value");
                }
                catch (Throwable t) {
                    // If the callable or the null check throws, the upstream is never subscribed:
                    // the observer receives NoOp.INSTANCE first and then the error, and the method
                    // returns.
                    observer.c(NoOp.INSTANCE);
                    observer.a(t);
                    return;
                }
                ((Converter) upstream).subscribe(new km0(observer, initial, (Collector) collector));
                break;
            }
            default:
                ((a71) upstream).a(new MappingObserver(this, observer, 3));
                break;
        }
    }
}
