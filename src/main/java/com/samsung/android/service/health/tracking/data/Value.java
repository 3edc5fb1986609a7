package com.samsung.android.service.health.tracking.data;

/**
 * One value of a data point, read by the client through its ValueKey.
 */
public class Value<T> {
    public final T value;

    public Value(T value) {
        this.value = value;
    }
}
