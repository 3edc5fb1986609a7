package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import io.reactivex.Maybe;

/** Facts of the platform the app runs on. */
public final class PlatformUtil {
    private PlatformUtil() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The installed package's info, or empty when the package is not installed. */
    public static Maybe<PackageInfo> getPackageInfo(Context context, String packageName) {
        return Maybe.fromCallable(() -> {
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        });
    }
}
