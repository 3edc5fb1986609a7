package com.samsung.android.service.health.wear.settings.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Caches permission changes so that they can be shared between the first-party and third-party
 * sessions of the same app.
 */
public class PermissionDataListCache {

    /**
     * Data class for holding composed keys for the permission cache map.
     */
    public static class Key {
        public final String mAppName;
        public final boolean mIs3rd;

        public Key(String appName, boolean is3rd) {
            this.mAppName = appName;
            this.mIs3rd = is3rd;
        }

        public static Key of(String appName, boolean is3rd) {
            return new Key(appName, is3rd);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact class check means a subclass instance never equals a Key.
            if (o == null || Key.class != o.getClass()) return false;
            Key key = (Key) o;
            return mIs3rd == key.mIs3rd && Objects.equals(mAppName, key.mAppName);
        }

        @Override
        public int hashCode() {
            // The hash uses the same two fields as equals. A null name is allowed here, even
            // though the static methods skip null names.
            return Objects.hash(mAppName, mIs3rd);
        }
    }

    /**
     * Data class holding the cached data.
     */
    public static class ChangedData {
        public Set<PermissionListItem> changedPermissionSet;
    }

    /**
     * Open sessions are held statically, so they are shared across every activity instance until
     * unregistered.
     */
    public static final Set<Key> sKeyCache = new HashSet<>();
    public static final Map<Key, Set<PermissionListItem>> sCacheForPermission = new HashMap<>();

    /**
     * Register a session for the given app and source.
     * @param appName the name of the application.
     * @param is3rd whether it is a 3rd app or a 1st app.
     */
    public static void registerSession(String appName, boolean is3rd) {
        // A null app name is ignored, so it never registers a session or receives offers.
        if (appName != null) {
            // Register a new session
            sKeyCache.add(Key.of(appName, is3rd));
        }
    }

    /**
     * Remove the registered cache keys.
     * @param appName the name of the application
     * @param is3rd whether it is a 3rd app or a 1st app.
     */
    public static void unregisterSession(String appName, boolean is3rd) {
        if (appName != null) {
            // Remove the registered session
            sKeyCache.remove(Key.of(appName, is3rd));
        }
    }

    /**
     * Offer a permission list item if the key of the opposite app sourcing is already registered.
     *
     * @param appName the name of the application
     * @param is3rd whether it is 3rd party app.
     * @param item the permission list item to offer.
     */
    public static void offer(String appName, boolean is3rd, PermissionListItem item) {
        // An item is stored under the caller's own key only while the opposite session is open;
        // otherwise it is dropped. Repeated offers collapse according to PermissionListItem's
        // equality.
        if ((appName != null) && sKeyCache.contains(Key.of(appName, !is3rd))) {
            Key k = Key.of(appName, is3rd);
            if (!sCacheForPermission.containsKey(k)) {
                sCacheForPermission.put(k, new HashSet<>());
            }

            sCacheForPermission.get(k).add(item);
        }
    }

    /**
     * Consume the permission items offered by the opposite app sourcing.
     * @param appName the name of the application
     * @param is3rd whether it is 3rd party app.
     * @return the ChangedData containing the offered items.
     */
    public static ChangedData poll(String appName, boolean is3rd) {
        ChangedData changedData = new ChangedData();

        if ((appName != null)) {
            // Offer only collected items
            Key k = Key.of(appName, !is3rd);
            // Removes and returns what the opposite side offered, so a second poll yields null.
            // changedPermissionSet is also null when nothing was offered or appName is null.
            changedData.changedPermissionSet = sCacheForPermission.remove(k);
        }

        return changedData;
    }
}
