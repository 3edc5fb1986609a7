/*
 * A static, process-wide hand-off of permission changes between two views of the same package that
 * differ in their third-party flag. A view calls registerSession when it opens and
 * unregisterSession when it closes. offer stores a changed item only while a session with the
 * opposite flag is registered, keyed by the offering side, and a poll from the other side removes
 * and returns that set. Example: view B registers (pkg, false); view A, with is3rd true, offers,
 * finds (pkg, false) and stores under (pkg, true); B polls with false, looks up (pkg, true) and
 * takes the set.
 */
package com.samsung.android.service.health.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PermissionDataListCache {
    /**
     * Keys of the views now open; registering the same key twice leaves one entry because Key
     * defines equality.
     */
    public static final Set<Key> sKeyCache = new HashSet<>();
    /**
     * Pending changed items per offering side; entries leave only through poll.
     */
    public static final Map<Key, Set<PermissionListItem>> sCacheForPermission = new HashMap<>();

    /**
     * ChangedData
     */
    public static class ChangedData {
        /**
         * Null when the package name is null or nothing was offered for that side.
         */
        public Set<PermissionListItem> changedPermissionSet;
    }

    /**
     * Register session
     *
     * @param pkgName String
     * @param is3rd   boolean
     */
    public static void registerSession(String pkgName, boolean is3rd) {
        if (pkgName != null) {
            sKeyCache.add(Key.of(pkgName, is3rd));
        }
    }

    /**
     * Unregister session
     *
     * @param pkgName String
     * @param is3rd   boolean
     */
    public static void unregisterSession(String pkgName, boolean is3rd) {
        if (pkgName != null) {
            sKeyCache.remove(Key.of(pkgName, is3rd));
        }
    }

    /**
     * Offer
     *
     * @param pkgName        String
     * @param is3rd          boolean
     * @param permissionItem PermissionListItem
     */
    public static void offer(String pkgName, boolean is3rd, PermissionListItem permissionItem) {
        // Items offered while no opposite-side session is registered are dropped.
        if (pkgName != null && sKeyCache.contains(Key.of(pkgName, !is3rd))) {
            Key key = Key.of(pkgName, is3rd);
            if (!sCacheForPermission.containsKey(key)) {
                sCacheForPermission.put(key, new HashSet<>());
            }

            Set<PermissionListItem> items = sCacheForPermission.get(key);
            items.add(permissionItem);
        }
    }

    /**
     * Poll permission list item
     *
     * @param pkgName String
     * @param is3rd   boolean
     * @return ChangedData changedData
     */
    public static ChangedData poll(String pkgName, boolean is3rd) {
        ChangedData permissionChangedData = new ChangedData();
        if (pkgName != null) {
            Key key = Key.of(pkgName, !is3rd);
            // remove makes each set deliverable once; a second poll returns null.
            permissionChangedData.changedPermissionSet = sCacheForPermission.remove(key);
        }
        return permissionChangedData;
    }

    public static class Key {
        public final String mAppName;
        public final boolean mIs3rd;

        public Key(String appName, boolean is3rd) {
            mAppName = appName;
            mIs3rd = is3rd;
        }

        public static Key of(String appName, boolean is3rd) {
            return new Key(appName, is3rd);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // An exact class check, so a subclass instance never equals a Key.
            if (o == null || Key.class != o.getClass()) {
                return false;
            }

            Key key = (Key) o;
            return mIs3rd == key.mIs3rd && Objects.equals(mAppName, key.mAppName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mAppName, mIs3rd);
        }
    }
}
