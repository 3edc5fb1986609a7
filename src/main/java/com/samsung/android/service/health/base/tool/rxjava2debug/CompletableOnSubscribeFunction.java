/*
 * Hook for Completable subscriptions that wraps only the final subscriber classes RxJava builds
 * for lambda or no-argument subscribe calls. The wrapper creates an RxTraceException when it is
 * built, capturing the subscribing call stack. On error it chains that trace onto the error's
 * deepest cause before passing the error on. Subscribe and completion events pass straight
 * through.
 */
package com.samsung.android.service.health.base.tool.rxjava2debug;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.EmptyCompletableObserver;

public class CompletableOnSubscribeFunction<T> implements BiFunction<Completable, CompletableObserver, CompletableObserver> {

    public static class TraceableCompletableObserver implements CompletableObserver {
        public final CompletableObserver mActual;
        /**
         * Built with the wrapper inside the subscribe hook, so its stack shows where the chain was
         * subscribed, not where the error is raised later.
         */
        public final RxTraceException mTraceException = new RxTraceException();

        public TraceableCompletableObserver(CompletableObserver actual) {
            this.mActual = actual;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.mActual.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable e) {
            // Also swaps the thread's uncaught handler while the downstream onError runs, so an
            // escaping OnErrorNotImplementedException gets the subscribe frame prepended; the old
            // handler is restored afterward.
            RxTraceException.decorateThrowable(this.mActual::onError, e, this.mTraceException);
        }

        @Override
        public void onComplete() {
            this.mActual.onComplete();
        }
    }

    public static boolean isEndUserSubscribed(CompletableObserver observer) {
        Class<? extends CompletableObserver> observerClass = observer.getClass();
        // Exact class match, so internal observers of operators and subclasses are left unwrapped,
        // and only the end of the chain carries a trace.
        return observerClass == CallbackCompletableObserver.class || observerClass == EmptyCompletableObserver.class;
    }

    @Override
    public CompletableObserver apply(Completable sourceStage, CompletableObserver observer) {
        return isEndUserSubscribed(observer) ? new TraceableCompletableObserver(observer) : observer;
    }
}
