/*
 * Hook for Maybe subscriptions that wraps only MaybeCallbackObserver, the observer behind
 * lambda-style subscribe calls. The wrapper gets an RxTraceException created at subscribe time. On
 * error it routes the error through RxTraceException.decorateThrowable so the subscribing stack
 * appears as the deepest cause. Success, completion and subscribe events pass straight to the
 * wrapped observer.
 */
package com.samsung.android.service.health.base.tool.rxjava2debug;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

public class MaybeOnSubscribeFunction<T> implements BiFunction<Maybe<T>, MaybeObserver<T>, MaybeObserver<T>> {

    public static class TraceableMaybeObserver<T> implements MaybeObserver<T> {
        public final MaybeObserver<T> mActual;
        public final RxTraceException mTraceException;

        public TraceableMaybeObserver(MaybeObserver<T> actual, RxTraceException traceException) {
            this.mActual = actual;
            this.mTraceException = traceException;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.mActual.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(T t) {
            this.mActual.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            // Deepest-cause chaining is skipped when a trace is already present, so an error
            // passing several wrapped chains keeps only the first trace.
            RxTraceException.decorateThrowable(this.mActual::onError, e, this.mTraceException);
        }

        @Override
        public void onComplete() {
            this.mActual.onComplete();
        }
    }

    public static boolean isEndUserSubscribed(MaybeObserver<?> observer) {
        // Only this one class counts; every other Maybe observer is returned from apply unchanged.
        return observer.getClass() == MaybeCallbackObserver.class;
    }

    @Override
    public MaybeObserver<T> apply(Maybe<T> sourceStage, MaybeObserver<T> observer) {
        // Creating the trace here ties its stack to the subscribe call rather than to the thread
        // that later emits the error.
        return isEndUserSubscribed(observer) ? new TraceableMaybeObserver<>(observer, new RxTraceException()) : observer;
    }
}
