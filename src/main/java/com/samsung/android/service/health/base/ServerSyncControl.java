/*
 * Reads and writes the sync policy flags kept in the "sync_policy" shared preferences file, and
 * builds the broadcast used to report server sync progress. Server sync counts as off until the
 * enabled flag is stored as true. Wi-Fi-only counts as on until it is stored as false.
 */
package com.samsung.android.service.health.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ServerSyncControl {
    private static final String PREF_SYNC_ENABLED_KEY = "pref_sync_enabled";
    private static final String PREF_SYNC_POLICY = "sync_policy";
    private static final String PREF_SYNC_WIFIONLY_KEY = "pref_sync_wifi_only";

    public static boolean isServerSyncEnabled(Context context) {
        // Defaults to false, so a fresh install reports sync as disabled.
        return context.getSharedPreferences(PREF_SYNC_POLICY, 0).getBoolean(PREF_SYNC_ENABLED_KEY, false);
    }

    public static boolean isSyncWifiOnly(Context context) {
        // Defaults to true, so Wi-Fi-only applies until something stores false.
        return context.getSharedPreferences(PREF_SYNC_POLICY, 0).getBoolean(PREF_SYNC_WIFIONLY_KEY, true);
    }

    public static void setSyncWifiOnly(Context context, boolean syncWifiOnly) {
        // apply writes asynchronously; reads through the same preferences instance see the new
        // value at once.
        context.getSharedPreferences(PREF_SYNC_POLICY, 0).edit().putBoolean(PREF_SYNC_WIFIONLY_KEY, syncWifiOnly).apply();
    }

    /**
     * The listener is notified of changes to any key in the sync policy file, not only the two
     * flags read here.
     */
    public static void registerSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        context.getSharedPreferences(PREF_SYNC_POLICY, 0).registerOnSharedPreferenceChangeListener(listener);
    }

    public static Intent progressIntent(int eventId, int code) {
        Intent sendIntent = new Intent("com.samsung.android.service.action.SERVER_PROGRESS_UPDATED");
        // Restricting the intent to one package keeps other apps from receiving it.
        sendIntent.setPackage("com.samsung.android.service.health");
        sendIntent.putExtra("sequence", eventId);
        sendIntent.putExtra("code", code);
        return sendIntent;
    }

    /**
     * An error goes out as the same progress intent; the error is carried only by the code extra.
     */
    public static void sendSyncError(Context context, int eventId, int code) {
        context.sendBroadcast(progressIntent(eventId, code));
    }
}
