/*
 * Static helper that builds a SyncTaskFactory from a Context, with no extra setup.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;


public final class SyncTaskFactory_Factory {
    public static SyncTaskFactory newInstance(Context context) {
        return new SyncTaskFactory(context);
    }
}
