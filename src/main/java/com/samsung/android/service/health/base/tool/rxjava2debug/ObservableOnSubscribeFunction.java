/*
 * Hook for Observable subscriptions that wraps only LambdaObserver and ForEachWhileObserver, the
 * final observers created for lambda-style subscribe and forEachWhile. Each wrapped subscription
 * gets an RxTraceException built during apply, holding the subscribing stack. onError passes the
 * error through RxTraceException.decorateThrowable before delivering it. All other events are
 * forwarded directly.
 */
package com.samsung.android.service.health.base.tool.rxjava2debug;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.observers.ForEachWhileObserver;
import io.reactivex.internal.observers.LambdaObserver;

public class ObservableOnSubscribeFunction<T> implements BiFunction<Observable<T>, Observer<T>, Observer<T>> {

    public static class TraceableObservableObserver<T> implements Observer<T> {
        public final Observer<T> mActual;
        public final RxTraceException mTraceException;

        public TraceableObservableObserver(Observer<T> actual, RxTraceException traceException) {
            this.mActual = actual;
            this.mTraceException = traceException;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.mActual.onSubscribe(disposable);
        }

        @Override
        public void onNext(T t) {
            this.mActual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // The error object itself is delivered, with the trace added to its cause chain; if
            // the root cause already has a cause set, initCause fails and the chain is left
            // unchanged.
            RxTraceException.decorateThrowable(this.mActual::onError, e, this.mTraceException);
        }

        @Override
        public void onComplete() {
            this.mActual.onComplete();
        }
    }

    public static boolean isEndUserSubscribed(Observer<?> observer) {
        Class<? extends Observer> observerClass = observer.getClass();
        // An exact class test, so observers created inside operators are not wrapped and no more
        // than one trace is made per subscription.
        return observerClass == LambdaObserver.class || observerClass == ForEachWhileObserver.class;
    }

    @Override
    public Observer<T> apply(Observable<T> sourceStage, Observer<T> observer) {
        // Observers not matched here are returned as is, so only final subscribers pay for
        // building a trace.
        return isEndUserSubscribed(observer) ? new TraceableObservableObserver<>(observer, new RxTraceException()) : observer;
    }
}
