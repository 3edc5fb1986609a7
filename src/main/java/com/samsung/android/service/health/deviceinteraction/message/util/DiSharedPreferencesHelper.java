/*
 * Stores per-connection device-interaction values and one last-connected node id in the private
 * "shs.main" preference file. The values are health capability text, the last capability version
 * sent, a first-sync flag, last sync times and topic subscriptions. Each named accessor builds its
 * key from a fixed prefix plus the connection id and goes through the generic put and get methods,
 * which ignore empty keys.
 */
package com.samsung.android.service.health.deviceinteraction.message.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DiSharedPreferencesHelper {
    public final Context mContext;

    public DiSharedPreferencesHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app's uid can read the file.
     */
    public final synchronized SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("shs.main", 0);
    }

    /**
     * An empty key is skipped and a null key throws NullPointerException at isEmpty. apply()
     * updates the in-memory copy at once and writes to disk in the background, so a following
     * getString already sees the new value.
     */
    public void putString(String key, String value) {
        if (!key.isEmpty()) {
            SharedPreferences.Editor spe = getSharedPreferences().edit();
            spe.putString(key, value);
            spe.apply();
        }
    }

    /**
     * Returns "" both for an empty key and for a key never stored, so callers cannot tell a
     * missing value from a stored empty one.
     */
    public String getString(String key) {
        if (key.isEmpty()) {
            return "";
        }
        return getSharedPreferences().getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        if (!key.isEmpty()) {
            SharedPreferences.Editor spe = getSharedPreferences().edit();
            spe.putBoolean(key, value);
            spe.apply();
        }
    }

    /**
     * Same rules as getString, with false as the fallback for an empty or unknown key.
     */
    public boolean getBoolean(String key) {
        if (key.isEmpty()) {
            return false;
        }
        return getSharedPreferences().getBoolean(key, false);
    }

    public void saveHealthCapability(String connectionId, String capability) {
        putString("DEVICE_INTERACTION_HEALTH_CAPABILITY_" + connectionId, capability);
    }

    public void saveLastCapabilitySentVersion(String connectionId, String version) {
        putString("DEVICE_INTERACTION_LAST_CAPABILITY_SENT_VERSION_" + connectionId, version);
    }

    public String getLastCapabilitySentVersion(String connectionId) {
        return getString("DEVICE_INTERACTION_LAST_CAPABILITY_SENT_VERSION_" + connectionId);
    }

    public String getHealthCapability(String connectionId) {
        return getString("DEVICE_INTERACTION_HEALTH_CAPABILITY_" + connectionId);
    }

    /**
     * The Boolean is unboxed before storing, so a null argument throws NullPointerException.
     */
    public void setIsFirstSyncFinish(String connectionId, Boolean isFirstSyncFinish) {
        putBoolean("DEVICE_INTERACTION_FIRST_INIT" + connectionId, isFirstSyncFinish.booleanValue());
    }

    public boolean getIsFirstSyncFinish(String connectionId) {
        return getBoolean("DEVICE_INTERACTION_FIRST_INIT" + connectionId);
    }

    public void saveLastSyncTimeListString(String connectionId, String syncTimeListString) {
        putString("DEVICE_INTERACTION_HEALTH_LAST_SYNC_TIME_" + connectionId, syncTimeListString);
    }

    public String getLastSyncTimeListString(String connectionId) {
        return getString("DEVICE_INTERACTION_HEALTH_LAST_SYNC_TIME_" + connectionId);
    }

    public void saveTopicSubscriptionString(String connectionId, String subscriptionInfo) {
        putString("DEVICE_INTERACTION_TOPIC_SUBSCRIPTION_INFO_" + connectionId, subscriptionInfo);
    }

    /**
     * The key carries no connection id, so each call overwrites the single stored value.
     */
    public void saveLastConnectedNodeId(String lastConnectedNodeId) {
        putString("DEVICE_INTERACTION_LAST_CONNECTED_NODE_ID_", lastConnectedNodeId);
    }

    public String getTopicSubscriptionString(String connectionId) {
        return getString("DEVICE_INTERACTION_TOPIC_SUBSCRIPTION_INFO_" + connectionId);
    }
}
