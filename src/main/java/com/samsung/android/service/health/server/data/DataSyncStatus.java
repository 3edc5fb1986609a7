/*
 * Receives local, server and manifest sync results, and exposes the data name and an interruption
 * flag.
 */
package com.samsung.android.service.health.server.data;

public interface DataSyncStatus {

    void setLocalUpdated(boolean result);

    void setServerUpdated(boolean result);

    void setSyncedManifestResult(boolean result, int eventCount);

    String getDataName();

    boolean isInterrupted();

}
