// Stand-in for the vendor platform's CSC feature store (device framework, not served): a feature
// is read from the system property of its name; a device without it answers "".
package com.samsung.android.feature;

import android.os.SystemProperties;

public final class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return SystemProperties.get(tag);
    }
}
