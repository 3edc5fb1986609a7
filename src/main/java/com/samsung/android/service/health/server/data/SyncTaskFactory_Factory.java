package com.samsung.android.service.health.server.data;

import android.content.Context;

import javax.inject.Provider;

public final class SyncTaskFactory_Factory implements Provider {
    public static SyncTaskFactory newInstance(Context context) {
        return new SyncTaskFactory(context);
    }
}
