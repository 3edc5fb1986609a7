/*
 * Hook for Single subscriptions that wraps only ConsumerSingleObserver and
 * BiConsumerSingleObserver, the final observers of lambda-style subscribe calls. Each wrapper
 * creates an RxTraceException at construction, capturing the subscribing call stack. On error the
 * trace is chained onto the error's deepest cause through RxTraceException.decorateThrowable, and
 * then the error is forwarded. onSubscribe and onSuccess pass through.
 */
package com.samsung.android.service.health.base.tool.rxjava2debug;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class SingleOnSubscribeFunction<T> implements BiFunction<Single<T>, SingleObserver<T>, SingleObserver<T>> {

    public static class TraceableSingleObserver<T> implements SingleObserver<T> {
        public final SingleObserver<T> mActual;
        /**
         * Created when apply builds the wrapper during subscription, so the stack it holds leads
         * back to the subscriber's code.
         */
        public final RxTraceException mTraceException = new RxTraceException();

        public TraceableSingleObserver(SingleObserver<T> actual) {
            this.mActual = actual;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.mActual.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable e) {
            // While the downstream handler runs, an OnErrorNotImplementedException reaching the
            // thread's uncaught handler gets the subscribe frame and a divider line added in front
            // of its trace.
            RxTraceException.decorateThrowable(this.mActual::onError, e, this.mTraceException);
        }

        @Override
        public void onSuccess(T t) {
            this.mActual.onSuccess(t);
        }
    }

    public static boolean isEndUserSubscribed(SingleObserver<?> observer) {
        Class<? extends SingleObserver> observerClass = observer.getClass();
        // Exact class match, so internal observers of operators are not wrapped and only the end
        // of each chain carries a trace.
        return observerClass == ConsumerSingleObserver.class || observerClass == BiConsumerSingleObserver.class;
    }

    @Override
    public SingleObserver<T> apply(Single<T> sourceStage, SingleObserver<T> observer) {
        return isEndUserSubscribed(observer) ? new TraceableSingleObserver<>(observer) : observer;
    }
}
