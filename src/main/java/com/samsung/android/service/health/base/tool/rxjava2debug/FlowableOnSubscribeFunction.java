/*
 * Hook for Flowable subscriptions that wraps only LambdaSubscriber and ForEachWhileSubscriber, the
 * final subscribers from lambda-style subscribe and forEachWhile. An RxTraceException created in
 * apply records the subscribing call stack. The wrapper attaches it to any error through
 * RxTraceException.decorateThrowable. onSubscribe, onNext and onComplete are forwarded unchanged.
 */
package com.samsung.android.service.health.base.tool.rxjava2debug;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.subscribers.ForEachWhileSubscriber;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FlowableOnSubscribeFunction<T> implements BiFunction<Flowable<T>, Subscriber<T>, Subscriber<T>> {

    public static class TraceableFlowableObserver<T> implements Subscriber<T> {
        public final Subscriber<T> mActual;
        public final RxTraceException mTraceException;

        public TraceableFlowableObserver(Subscriber<T> actual, RxTraceException traceException) {
            this.mActual = actual;
            this.mTraceException = traceException;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            this.mActual.onSubscribe(subscription);
        }

        @Override
        public void onNext(T t) {
            this.mActual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // Chains the subscribe-time trace onto the error's deepest cause unless one is already
            // there, then delivers the error downstream while a temporary uncaught handler
            // decorates any OnErrorNotImplementedException.
            RxTraceException.decorateThrowable(this.mActual::onError, e, this.mTraceException);
        }

        @Override
        public void onComplete() {
            this.mActual.onComplete();
        }
    }

    public static boolean isEndUserSubscribed(Subscriber<?> observer) {
        Class<? extends Subscriber> observerClass = observer.getClass();
        // Compared by exact class, so subscribers belonging to intermediate operators are passed
        // through unwrapped.
        return observerClass == LambdaSubscriber.class || observerClass == ForEachWhileSubscriber.class;
    }

    @Override
    public Subscriber<T> apply(Flowable<T> sourceStage, Subscriber<T> observer) {
        // The trace is created here, during subscription, so its stack frames point at the code
        // that subscribed.
        return isEndUserSubscribed(observer) ? new TraceableFlowableObserver<>(observer, new RxTraceException()) : observer;
    }
}
