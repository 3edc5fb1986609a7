/*
 * Rebuilds, at construction, an in-memory index of which ids want notice of which data-type
 * changes, read from the default shared preferences: a string set of ids, for each id a set of
 * data types, and for each id/type pair an int bitmask. addMap files each triple into a per-pair
 * mask and into reverse maps from data type to ids, one map per change kind. Entries are only ever
 * added here, never removed.
 */
package com.samsung.android.service.health.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.data.manifest.DataManifestManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataChangeBroadcastManager {
    public static final String LOG_TAG = LOG.makeTag("data.DataChangeBroadcastManager");
    public final Context mContext;
    /**
     * Key is id + "#" + data type; value is the OR of every mask added for that pair.
     */
    public final Map<String, Integer> mIdDataTypeToChangeType = new HashMap();
    public final Map<String, Set<String>> mDataTypeToIdForUpdate = new HashMap();
    public final Map<String, Set<String>> mDataTypeToIdForInsert = new HashMap();
    public final Map<String, Set<String>> mDataTypeToIdForDelete = new HashMap();
    public final Map<String, Set<String>> mIdToDataType = new HashMap();

    public DataChangeBroadcastManager(Context context, GenericDatabaseManager genericDatabaseManager, DataManifestManager dataManifestManager) {
        this.mContext = context;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> stringSet = defaultSharedPreferences.getStringSet("DataChangeBroadcastManager_Packages", new HashSet<>());
        for (String str : stringSet) {
            for (String str2 : defaultSharedPreferences.getStringSet("DataChangeBroadcastManager_DataTypes_of_#" + str, new HashSet<>())) {
                // A missing mask reads as 0, which addMap rejects, so a listed type with no stored
                // mask is skipped.
                addMap(str, str2, defaultSharedPreferences.getInt("DataChangeBroadcastManager_ChangeType_of_#" + str + "#" + str2, 0));
            }
        }
    }

    public synchronized long broadcastDeleteEvent(DataManifest dataManifest, long j, List<DeletedItem> list, String str) {
        return 0;
    }

    public final void addMap(String str, String str2, int i) {
        LOG.i(LOG_TAG, "addMap(" + str + "," + str2 + "," + i);
        // Only masks 1 to 7 are accepted: bit 1 feeds the insert map, bit 2 the update map and bit
        // 4 the delete map.
        if (i >= 1 && i <= 7) {
            if (!this.mIdToDataType.containsKey(str)) {
                this.mIdToDataType.put(str, new HashSet());
            }
            this.mIdToDataType.get(str).add(str2);
            String str3 = str + "#" + str2;
            int changeType = i;
            if (this.mIdDataTypeToChangeType.containsKey(str3)) {
                // Masks accumulate: adding 1 and then 6 for the same pair stores 7, and the id
                // lands in all three reverse maps.
                changeType |= this.mIdDataTypeToChangeType.get(str3).intValue();
            }
            this.mIdDataTypeToChangeType.put(str3, changeType);
            if ((i & 1) == 1) {
                if (!this.mDataTypeToIdForInsert.containsKey(str2)) {
                    this.mDataTypeToIdForInsert.put(str2, new HashSet());
                }
                this.mDataTypeToIdForInsert.get(str2).add(str);
            }
            if ((i & 2) == 2) {
                if (!this.mDataTypeToIdForUpdate.containsKey(str2)) {
                    this.mDataTypeToIdForUpdate.put(str2, new HashSet());
                }
                this.mDataTypeToIdForUpdate.get(str2).add(str);
            }
            if ((i & 4) == 4) {
                if (!this.mDataTypeToIdForDelete.containsKey(str2)) {
                    this.mDataTypeToIdForDelete.put(str2, new HashSet());
                }
                this.mDataTypeToIdForDelete.get(str2).add(str);
            }
        }
    }
}
