// Stand-in for the vendor analytics SDK's configuration (an analytics service, not rebuilt).
package com.samsung.context.sdk.samsunganalytics;

/**
 * Holds analytics settings; SamsungAnalytics.sendLog reads only the user agreement back from it.
 */
public class Configuration {
    private String mTrackingId;
    private String mVersion;
    private boolean mAutoDeviceId;
    private UserAgreement mUserAgreement;

    public String getTrackingId() {
        return mTrackingId;
    }

    public void setTrackingId(String trackingId) {
        mTrackingId = trackingId;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void enableAutoDeviceId() {
        mAutoDeviceId = true;
    }

    public void enableUseInAppLogging(UserAgreement userAgreement) {
        mUserAgreement = userAgreement;
    }

    UserAgreement getUserAgreement() {
        return mUserAgreement;
    }
}
