/*
 * Publishes connection status through a BehaviorSubject that starts with no value, so subscribers
 * receive nothing until notifyConnectionReady pushes CONNECTED, and later subscribers get that
 * latest value at once.
 */
package com.samsung.android.service.health.data;

import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Holds the connection state and publishes it to subscribers.
 */
public final class ConnectionManager {
    private static final String LOG_TAG = LOG.makeTag("data.ConnectionManager");

    public final BehaviorSubject<ConnectionStatus> mSubject = BehaviorSubject.create();

    public void notifyConnectionReady() {
        mSubject.onNext(ConnectionStatus.CONNECTED);
    }

    public enum ConnectionStatus {
        NONE,
        CONNECTED
    }
}
