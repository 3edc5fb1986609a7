/*
 * Keeps the application context in a static field so code without a Context can reach it.
 * getContext returns null until setContext has run.
 */
package com.samsung.android.service.health.base.app.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class ContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Application application) {
        sContext = application.getApplicationContext();
    }
}
