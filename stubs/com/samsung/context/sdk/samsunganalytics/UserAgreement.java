// Stand-in for the vendor analytics SDK's consent callback (an analytics service, not rebuilt).
package com.samsung.context.sdk.samsunganalytics;

public interface UserAgreement {
    boolean isAgreement();
}
