/*
 * Holds the settings for one sync with the health server: a POST RequestParameter with common JSON
 * and account headers and a package query parameter, plus the sync type, a feature bit set and an
 * upload throttle value. Static helpers build the headers, the query map and the feature bits. The
 * constructor assembles them and lets the two callbacks add to or overwrite the defaults before
 * the request is built.
 */
package com.samsung.android.service.health.server;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import com.samsung.android.sdk.scloud.util.DeviceUtil;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.util.NetworkUtil;
import com.samsung.android.service.health.remote.common.ServerConstants;
import com.samsung.android.service.health.server.common.RequestParameter;
import com.samsung.android.service.health.server.common.SyncType;

import java.util.BitSet;
import java.util.Map;

public final class HealthClient {
    public final RequestParameter mRequestParam;
    /**
     * Bit 0 means up-sync only, bit 1 down-sync only, bit 2 first sync. The BitSet is kept by
     * reference, so later changes to the caller's set show through the getters.
     */
    public final BitSet mSyncFeatures;
    public final long mThrottleUpSync;
    public final SyncType mSyncType;

    public HealthClient(Context context, SamsungAccountInfo samsungAccountInfo, SyncType syncType, Consumer<Map<String, String>> headerAppender, Consumer<Map<String, String>> queryAppender, BitSet syncFeatures, long throttleUpSync) {
        Map<String, String> queryParams = HealthClient.createCommonQueryParameter();
        // Each appender runs after the defaults are in place, so any key it sets replaces the
        // default value.
        queryAppender.accept(queryParams);
        Map<String, String> headers = HealthClient.commonHeader(context, samsungAccountInfo, syncType);
        headerAppender.accept(headers);
        // The server endpoint is chosen from the account's mcc.
        this.mRequestParam = HealthClient.getRequestParameter(ServerConstants.serverUrl(ServerConstants.getHealthServerEndPoint(context, samsungAccountInfo.mcc)), headers, queryParams);
        this.mSyncType = syncType;
        this.mSyncFeatures = syncFeatures;
        this.mThrottleUpSync = throttleUpSync;
    }

    public static Map<String, String> commonHeader(Context context, SamsungAccountInfo samsungAccountInfo, SyncType syncType) {
        // Capacity 10 covers the at most eight headers put below.
        ArrayMap<String, String> headers = new ArrayMap<String, String>(10);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("X-SC-UID", samsungAccountInfo.userId);
        headers.put("X-SC-ACCESS-TOKEN", samsungAccountInfo.token);
        headers.put("X-SC-APP-ID", "<APP_ID>");
        // Only SyncType.USER is sent as a user trigger; any other type, or null, sends system.
        if (SyncType.USER.equals(syncType)) {
            headers.put("x-sc-trigger", "user");
        } else {
            headers.put("x-sc-trigger", "system");
        }

        // Epoch milliseconds taken when this header map is built.
        headers.put("x-sc-reqTime", String.valueOf(System.currentTimeMillis()));
        if (NetworkUtil.isNetworkConnected(context)) {
            // Added only when a network is connected, in the form WIFI,mnc=...,mcc=... or
            // MOBILE,...; with no connection the header is absent.
            headers.put("x-sc-network", (NetworkUtil.isWifiConnected(context) ? "WIFI" : "MOBILE") + ",mnc=" + DeviceUtil.getMnc(context) + ",mcc=" + DeviceUtil.getMcc(context));
        }

        return headers;
    }

    public static RequestParameter getRequestParameter(String serverURL, Map<String, String> headers, Map<String, String> queryParameters) {
        RequestParameter param = new RequestParameter(serverURL, ServerConstants.HttpMethod.POST);
        param.headers = headers;
        param.queryParameter = queryParameters;
        return param;
    }

    public static Map<String, String> createCommonQueryParameter() {
        ArrayMap<String, String> commonQueryParameter = new ArrayMap<String, String>(2);
        commonQueryParameter.put("pkg_name", "com.sec.android.app.shealth");
        return commonQueryParameter;
    }

    /**
     * Example: (true, false, true) sets bits 0 and 2, so isUpSyncOnly and isFirstSync return true
     * and isDownSyncOnly returns false.
     */
    public static BitSet syncFeatures(boolean isUpSyncOnly, boolean isDownSyncOnly, boolean isFirstSync) {
        BitSet stats = new BitSet();
        setSyncFeature(stats, isUpSyncOnly, 0);
        setSyncFeature(stats, isDownSyncOnly, 1);
        setSyncFeature(stats, isFirstSync, 2);
        return stats;
    }

    /**
     * Only ever sets the bit; a false condition leaves it as it was and never clears it.
     */
    public static void setSyncFeature(BitSet syncFeatures, boolean condition, int bit) {
        if (condition) {
            syncFeatures.set(bit);
        }

    }

    public RequestParameter getRequestParam() {
        return this.mRequestParam;
    }

    public SyncType getSyncType() {
        return this.mSyncType;
    }

    public boolean isUpSyncOnly() {
        return this.mSyncFeatures.get(0);
    }

    public boolean isDownSyncOnly() {
        return this.mSyncFeatures.get(1);
    }

    public boolean isFirstSync() {
        return this.mSyncFeatures.get(2);
    }

    public long getThrottleUpSync() {
        return this.mThrottleUpSync;
    }
}
