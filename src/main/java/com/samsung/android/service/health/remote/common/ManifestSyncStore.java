package com.samsung.android.service.health.remote.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.service.health.base.util.LOG;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link ManifestSyncStore} keeps manifest sync state in a shared preference file
 */
@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
public class ManifestSyncStore {
    public static final String TAG = LOG.makeTag("Server");
    // Static, so every instance shares one lock. All instances use the same preferences file, so
    // the lock guards the pending list however many stores exist.
    public static final Object sPendingLock = new Object();
    public final Context mContext;

    public ManifestSyncStore(Context context) {
        this.mContext = context;
    }

    /**
     * Get stored cn value
     * @param id manifest id
     * @param defValue default value
     * @return cn value result
     */
    public int getManifestCn(String id, int defValue) {
        // All keys live in "manifest_sync_store". Per-manifest keys add the id as a suffix, as in
        // id "x" to "pref_manifest_cn_x".
        SharedPreferences preferences = mContext.getSharedPreferences("manifest_sync_store",
                Context.MODE_PRIVATE);
        String key = "pref_manifest_cn_" + id;
        return preferences.getInt(key, defValue);
    }

    /**
     * Get stored cn value
     * @param id manifest id
     * @return cn value result
     */
    public int getManifestCn(String id) {
        return getManifestCn(id, 0);
    }

    /**
     * Get stored push ids
     * @param id manifest id
     * @return push id result
     */
    public Set<String> getManifestPushId(String id) {
        SharedPreferences preferences = mContext.getSharedPreferences("manifest_sync_store",
                Context.MODE_PRIVATE);
        String key = "pref_manifest_cid_" + id;
        // A key that was never stored gives an empty set, not null.
        return preferences.getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Store cn value
     * @param cnValue cn value
     * @param id manifest id
     */
    public void setManifestCn(int cnValue, String id) {
        String key = "pref_manifest_cn_" + id;
        mContext.getSharedPreferences("manifest_sync_store",
                Context.MODE_PRIVATE).edit().putInt(key, cnValue).commit();
    }

    /**
     * Add a push id
     * @param cid push id
     * @param dataId data id
     */
    public void setManifestPushId(String cid, String dataId) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "manifest_sync_store", Context.MODE_PRIVATE);
        String key = "pref_manifest_cid_" + dataId;
        // Adds cid to the set for dataId. A cid already present leaves the set unchanged.
        Set<String> pendingList = prefs.getStringSet(key, null);

        if (pendingList == null) {
            pendingList = new HashSet<>();
        } else {
            // the set returned by the preferences must not be modified in place
            pendingList = new HashSet<>(pendingList);
        }
        pendingList.add(cid);
        prefs.edit().putStringSet(key, pendingList).apply();
    }

    /**
     * Add a value to the success list
     * @param statusType is a result value
     */
    public void setManifestSuccess(String statusType) {
        // Writes to the same "pref_manifest_pending_list" key that getManifestSuccessList and
        // clearManifestSuccess use.
        SharedPreferences prefs = mContext.getSharedPreferences(
                "manifest_sync_store", Context.MODE_PRIVATE);
        synchronized (sPendingLock) {
            Set<String> pendingList = prefs.getStringSet("pref_manifest_pending_list", null);
            if (pendingList == null) {
                pendingList = new HashSet<>();
            } else {
                // the set returned by the preferences must not be modified in place
                pendingList = new HashSet<>(pendingList);
            }
            pendingList.add(statusType);
            // The commit is synchronous and inside the lock, so the next locked reader sees this
            // entry.
            prefs.edit().putStringSet("pref_manifest_pending_list", pendingList).commit();
        }
    }

    /**
     * Get list value progress result
     * @return list of result
     */
    public Set<String> getManifestSuccessList() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "manifest_sync_store", Context.MODE_PRIVATE);
        synchronized (sPendingLock) {
            // Returns a copy, so callers can change it without touching the stored set.
            return new HashSet<>(prefs.getStringSet("pref_manifest_pending_list",
                    Collections.<String>emptySet()));
        }
    }

    /**
     * Set cold start true in shared preference
     */
    public void setManifestIsColdStart() {
        synchronized (sPendingLock) {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    "manifest_sync_store", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("pref_manifest_pending_iscoldstart", true).commit();
        }
    }

    /**
     * get cold start value from shared preference
     * @return returns if isColdStart
     */
    public boolean getManifestIsColdStart() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "manifest_sync_store", Context.MODE_PRIVATE);
        // False until setManifestIsColdStart runs. clearManifestSuccess sets it back to false.
        return prefs.getBoolean("pref_manifest_pending_iscoldstart", false);
    }

    /**
     * Clear pending list status
     */
    public void clearManifestSuccess() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "manifest_sync_store", Context.MODE_PRIVATE);
        synchronized (sPendingLock) {
            Set<String> pendingList = prefs.getStringSet("pref_manifest_pending_list",
                    Collections.<String>emptySet());
            // The cold-start flag is reset even when the list is empty and the method returns
            // early.
            prefs.edit().putBoolean("pref_manifest_pending_iscoldstart", false).commit();
            if (pendingList.isEmpty()) {
                LOG.w(TAG, "Manifest Success List is empty");
                return;
            }
            // Putting null for a string set removes the key.
            prefs.edit().putStringSet("pref_manifest_pending_list", null).commit();
        }
        LOG.d(TAG, "Manifest Success List is cleared");
    }
}
