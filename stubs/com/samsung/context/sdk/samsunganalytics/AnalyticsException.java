// Stand-in for the vendor analytics SDK's exception (an analytics service, not rebuilt).
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
