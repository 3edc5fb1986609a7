// Stand-in for the vendor platform's floating feature store (device framework, not served): a
// feature is read from the system property of its name; a device without it answers "".
package com.samsung.android.feature;

import android.os.SystemProperties;

public final class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return SystemProperties.get(tag);
    }
}
