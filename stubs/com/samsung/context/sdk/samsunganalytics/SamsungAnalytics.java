// Stand-in for the vendor analytics SDK's entry point (an analytics service, not rebuilt): it keeps
// the configuration, keeps each log it is given while the user agrees and sends nothing anywhere;
// sendLog answers 0 when the user agreed, else -1.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SamsungAnalytics {
    private static SamsungAnalytics sInstance;
    private final Configuration mConfiguration;
    final List<Map<String, String>> mLogs = new ArrayList<>();

    private SamsungAnalytics(Configuration configuration) {
        mConfiguration = configuration;
    }

    public static synchronized void setConfiguration(Application application, Configuration configuration) {
        if (configuration == null || configuration.getTrackingId() == null) {
            throw new AnalyticsException("tracking id is not set");
        }
        sInstance = new SamsungAnalytics(configuration);
    }

    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) {
            throw new AnalyticsException("configuration is not set");
        }
        return sInstance;
    }

    public void enableAutoActivityTracking() {
    }

    public int sendLog(Map<String, String> log) {
        UserAgreement agreement = mConfiguration.getUserAgreement();
        if (agreement == null || !agreement.isAgreement()) {
            return -1;
        }
        mLogs.add(log);
        return 0;
    }
}
