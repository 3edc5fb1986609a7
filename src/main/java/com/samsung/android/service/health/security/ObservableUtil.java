/*
 * Wraps a value supplier that may return null or throw into an RxJava Maybe.
 */
package com.samsung.android.service.health.security;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public class ObservableUtil {
    public ObservableUtil() {
    }

    /**
     * The supplier runs at once on the calling thread, not on subscription. Any Exception or a
     * null result gives Maybe.empty(), so the error itself is dropped.
     */
    public static <T> Maybe<T> wrapperNullableMaybe(Callable<T> supplier) {
        T element;
        try {
            element = supplier.call();
        } catch (Exception e) {
            element = null;
        }

        return element == null ? Maybe.empty() : Maybe.just(element);
    }
}
