package com.samsung.android.service.health.server.entity;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

/**
 * Gson-mapped body of a push activation: the push token and the device it belongs to.
 */
@Keep
public class PushActivateV6Entity {
    public final String pushToken;
    public final String pushType = "FCM";
    public final String appId;
    public final String deviceModel;
    public final String osVersion;

    public PushActivateV6Entity(Context context, String pushToken) {
        this.pushToken = pushToken;
        this.appId = context.getPackageName();
        this.deviceModel = Build.MODEL;
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public String toString() {
        // The token itself is left out of logs.
        return "PushActivateV6Entity(app=" + appId + ", model=" + deviceModel + ", os=" + osVersion + ")";
    }
}
