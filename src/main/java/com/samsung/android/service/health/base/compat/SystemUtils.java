/*
 * Static checks of the runtime: whether a class loads by name and whether the device maker is
 * Samsung.
 */
package com.samsung.android.service.health.base.compat;

import android.os.Build;

/** Questions about the system the app runs on. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
