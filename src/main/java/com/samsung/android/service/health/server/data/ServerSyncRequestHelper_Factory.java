package com.samsung.android.service.health.server.data;

import javax.inject.Provider;

public final class ServerSyncRequestHelper_Factory implements Provider {
    public static ServerSyncRequestHelper newInstance(Object obj) {
        return new ServerSyncRequestHelper((SyncTaskFactory) obj);
    }
}
