package com.samsung.android.service.health.tracking;

/**
 * Tells a client app how its connection to the tracker service goes.
 */
public interface ConnectionListener {
    void onConnectionSuccess();

    void onConnectionFailed(HealthTrackerException e);

    void onConnectionEnded();
}
