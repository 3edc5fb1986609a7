/*
 * Builds the request headers sent to the remote servers: a semicolon-joined User-Agent string for
 * the data servers and a header map for the app server. Every value that may hold free text goes
 * through encodeString, which URL-encodes it as UTF-8.
 */
package com.samsung.android.service.health.remote.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HeaderUtil {

    public static final String TAG = LOG.makeTag("Server");

    /**
     * Joins model, firmware and SDK version. For example, model "SM X1", Build.ID "ABC",
     * incremental "123" and version "1.0" give "SM+X1;ABC.123;healthsdk=1.0", because URLEncoder
     * turns spaces into "+" and the literal "healthsdk=" prefix is never encoded.
     */
    public static String dataServerUserAgent() {
        String model = encodeString(ServerUtil.getModel());
        String healthSdkVersion = "healthsdk=" + encodeString(ServerUtil.getClientVersion());
        String firmwareVersion  = encodeString(Build.ID + "." + Build.VERSION.INCREMENTAL);
        return model + ";" + firmwareVersion + ";" + healthSdkVersion;
    }

    public static Map<String, String> appServerHeaderWithMcc(Context context, String mcc) {
        Map<String, String> headers = new HashMap<>();
        headers.put("model", encodeString(ServerUtil.getModel()));
        // appVersion and mcc go in as given, without encodeString.
        headers.put("appVersion", ServerUtil.getClientVersion());
        headers.put("osVersion", encodeString(ServerUtil.getOsVersion()));
        headers.put("mcc", mcc);

        // ai and sg are added only when their hash is non-empty, so the map may hold four, five or
        // six entries.
        String aiHash = ServerUtil.getAndroidIdHash(context);
        if (!TextUtils.isEmpty(aiHash)) {
            headers.put("ai", aiHash);
        }

        String sgHash = ServerUtil.getSamsungAccountGidHash(context);
        if (!TextUtils.isEmpty(sgHash)) {
            headers.put("sg", sgHash);
        }
        return headers;
    }

    public static String encodeString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.e(TAG, "encodeString UnsupportedEncodingException : " + str, e);
        }
        // On encoding failure the header gets "Unknown" rather than null.
        return "Unknown";
    }
}
