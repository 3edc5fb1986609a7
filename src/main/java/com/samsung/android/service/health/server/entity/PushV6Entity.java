/*
 * Gson-mapped push response carrying a result code, a device ID and an expiry time, exposed
 * through small accessors and a success test.
 */
package com.samsung.android.service.health.server.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.service.health.base.util.Constructable;

import java.util.Date;

public class PushV6Entity implements Constructable {
    @SerializedName("dvcId")
    public String dvcId;
    @SerializedName("expireTime")
    public long expireTime;
    @SerializedName("rcode")
    public int rcode;

    /**
     * Success needs rcode 0 and a non-empty dvcId; rcode 0 with dvcId "" fails, and a response
     * without rcode keeps the Java default 0.
     */
    public boolean isSuccessful() {
        return this.rcode == 0 && !TextUtils.isEmpty(this.dvcId);
    }

    public String deviceId() {
        return this.dvcId;
    }

    public long expireTime() {
        return this.expireTime;
    }

    @Override
    public String toString() {
        // The Date constructor reads expireTime as milliseconds since the epoch.
        return "expiration: " + new Date(this.expireTime) + ", device: " + this.dvcId;
    }
}
