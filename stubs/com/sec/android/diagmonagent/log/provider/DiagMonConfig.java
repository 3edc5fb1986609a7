// Stand-in for the vendor diagnostics SDK's configuration (an error-report service, not rebuilt):
// keeps the consent, service id and network choice that SamsungAnalyticsLog sets.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

public class DiagMonConfig {
    private final Context mContext;
    private String mAgree;
    private String mServiceId;
    private boolean mDefaultNetwork;

    public DiagMonConfig(Context context) {
        mContext = context;
    }

    public DiagMonConfig setAgree(String agree) {
        mAgree = agree;
        return this;
    }

    public DiagMonConfig setServiceId(String serviceId) {
        mServiceId = serviceId;
        return this;
    }

    public DiagMonConfig setDefaultNetwork(boolean defaultNetwork) {
        mDefaultNetwork = defaultNetwork;
        return this;
    }
}
