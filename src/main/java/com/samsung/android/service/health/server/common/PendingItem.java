/*
 * Stores one comma-separated list of manifest ids under a caller-chosen key in the
 * "framework_state_sharedpreferences" preferences; each write is committed synchronously. The
 * stored value has three states: absent means nothing pending, "" means every data manifest, and
 * anything else is an explicit id list. getList expands "" into all manifest ids from the manifest
 * manager. processPendingList drops ids whose result count is 0, then either saves the rest or
 * removes the key.
 */
package com.samsung.android.service.health.server.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.ServerSyncUtil;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
public final class PendingItem {
    // Shared empty result returned when no list is stored.
    public static final String[] EMPTY_STRING = new String[0];
    public static final String TAG = LOG.makeTag("Server");
    public final Context mContext;
    public final String mKey;

    public PendingItem(Context context, String key) {
        this.mContext = context;
        this.mKey = key;
    }

    public static PendingItem of(Context context, String key) {
        return new PendingItem(context, key);
    }

    public Set<String> getList() {
        Set<String> hashSet = new HashSet<>();
        for (String manifestId : getPendingSyncManifests()) {
            // Empty entries are skipped and the rest trimmed, so a stored "a,,b" yields {a, b} and
            // " c" becomes "c".
            if (!TextUtils.isEmpty(manifestId)) {
                hashSet.add(manifestId.trim());
            }
        }
        return hashSet;
    }

    // Returns the raw stored string, or null when the key is absent; callers rely on that
    // difference from "".
    public String getListAsString() {
        return this.mContext.getSharedPreferences("framework_state_sharedpreferences", 0).getString(this.mKey, null);
    }

    public void saveList(Collection<String> collection) {
        setPendingSyncManifests(collection);
    }

    public void clearList() {
        this.mContext.getSharedPreferences("framework_state_sharedpreferences", 0).edit().remove(this.mKey).commit();
    }

    public final void setPendingSyncManifests(Collection<String> collection) {
        // A null collection and an empty collection both store "", which readers treat as all
        // manifests.
        this.mContext.getSharedPreferences("framework_state_sharedpreferences", 0).edit().putString(this.mKey, collection == null ? "" : TextUtils.join(",", collection)).commit();
    }

    public final String[] getPendingSyncManifests() {
        String string = this.mContext.getSharedPreferences("framework_state_sharedpreferences", 0).getString(this.mKey, null);
        if (string == null) {
            return EMPTY_STRING;
        }
        // An empty stored value stands for all data manifests
        if (string.isEmpty()) {
            // blockingGet blocks the calling thread until the manifest manager yields the id set.
            return (String[]) ((Set) RemoteStoreProvider.getDataManifestManager(this.mContext).getDataManifestIds().blockingGet()).toArray(new String[0]);
        }
        // String.split drops trailing empty entries, so "a,b," gives two ids.
        return string.split(",");
    }

    // An empty map leaves the list untouched. For example, pending {a, b} with a result for a
    // whose count is 0 saves {b}; if nothing remains, the key is removed instead. A stored "" is
    // first expanded to every id, so afterwards the list is explicit.
    public void processPendingList(Map<String, ServerSyncUtil.ServerSyncResult> map) {
        if (!map.isEmpty()) {
            Set<String> list = getList();
            map.values().stream().filter(result -> result.count == 0).forEach(result -> list.remove(result.key));
            if (list.isEmpty()) {
                LOG.w(TAG, "No pending list.");
                clearList();
                return;
            }
            saveList(list);
            EventLog.logDebugWithEvent(this.mContext, TAG, "[ServerSync] Pending List - " + list);
        }
    }
}
