package com.samsung.android.service.health.server;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.samsung.android.service.health.base.app.ComponentTestApplication;

/** Plays Hilt's application for the server jobs: its component is the graph the test builds. */
public class ServerTestApplication extends ComponentTestApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // The library's start-up provider is not merged into this manifest: start WorkManager here.
        // WorkManager runs work only in the app's main process: this one is named as that.
        org.robolectric.shadows.ShadowApplication.setProcessName(getPackageName());
        resetWorkManager();
        WorkManager.initialize(this, new Configuration.Builder().setDefaultProcessName(getPackageName()).build());
    }

    /** Drops the WorkManager a test's application started, so the next application starts its own. */
    static void resetWorkManager() {
        try {
            for (String instance : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
                java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(instance);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
