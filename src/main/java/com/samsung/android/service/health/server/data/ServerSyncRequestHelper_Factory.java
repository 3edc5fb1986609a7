/*
 * Builds a ServerSyncRequestHelper by casting the untyped argument to SyncTaskFactory, so any
 * other type throws ClassCastException.
 */
package com.samsung.android.service.health.server.data;


public final class ServerSyncRequestHelper_Factory {
    public static ServerSyncRequestHelper newInstance(Object obj) {
        return new ServerSyncRequestHelper((SyncTaskFactory) obj);
    }
}
