/*
 * Installs the Single, Flowable, Observable, Maybe and Completable subscribe hooks process-wide,
 * plus an error handler that logs undeliverable errors, unwrapping UndeliverableException to its
 * cause.
 */
package com.samsung.android.service.health.base.tool.rxjava2debug;

import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class RxJavaDebug {
    public static void appendCallStackTraceOnError() {
        // Each setter replaces any hook set before, and only subscriptions made after this call
        // are wrapped, so it belongs early in startup.
        RxJavaPlugins.setOnSingleSubscribe(new SingleOnSubscribeFunction());
        RxJavaPlugins.setOnFlowableSubscribe(new FlowableOnSubscribeFunction());
        RxJavaPlugins.setOnObservableSubscribe(new ObservableOnSubscribeFunction());
        RxJavaPlugins.setOnMaybeSubscribe(new MaybeOnSubscribeFunction());
        RxJavaPlugins.setOnCompletableSubscribe(new CompletableOnSubscribeFunction<>());
        // With a handler installed, RxJava hands undeliverable errors here instead of to the
        // thread's uncaught handler, so they are logged rather than crashing the thread.
        RxJavaPlugins.setErrorHandler(e -> LOG.e("RxJava_HOOK", "Undeliverable exception received, not sure what to do ", e instanceof UndeliverableException ? e.getCause() : e));
    }
}
