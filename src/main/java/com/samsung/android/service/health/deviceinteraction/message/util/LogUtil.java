package com.samsung.android.service.health.deviceinteraction.message.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers that keep device ids and times readable but not identifying in the device-interaction logs. */
public final class LogUtil {
    private static final int VISIBLE_CHARS = 4;

    private LogUtil() {
    }

    /** Only the last few characters of an id, the rest masked. */
    public static String getUnidentifiableString(String value) {
        if (value == null) {
            return "null";
        }
        if (value.length() <= VISIBLE_CHARS) {
            return value;
        }
        return "*" + value.substring(value.length() - VISIBLE_CHARS);
    }

    public static String getTimeToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)) + "(" + time + ")";
    }
}
