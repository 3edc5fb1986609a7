/*
 * Answers connectivity questions from the platform ConnectivityManager's active network. Both
 * Context-taking methods turn a SecurityException from the platform into a logged false, so
 * callers only ever see a boolean.
 */
package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final String TAG = LOG.makeTag("NetworkUtil");

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    ConnectivityManager.class);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network counts as up only if one is active and reports itself connected.
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (SecurityException e) {
            LOG.e(TAG, "SecurityException in NetworkConnected", e);
            return false;
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            return isWifiConnected(context.getSystemService(ConnectivityManager.class));
        } catch (SecurityException e) {
            LOG.e(TAG, "SecurityException in wifi connected", e);
            return false;
        }
    }

    public static boolean isWifiConnected(ConnectivityManager connectivityManager) {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Wi-Fi is judged by the active network's type alone; any exception reaches the caller
        // unless it came through the Context overload.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
