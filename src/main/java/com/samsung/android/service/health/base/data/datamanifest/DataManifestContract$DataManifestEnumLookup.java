package com.samsung.android.service.health.base.data.datamanifest;

import java.util.HashMap;
import java.util.Map;

public class DataManifestContract$DataManifestEnumLookup<E extends DataManifestContract$DataManifestEnum> {
    public final Map<String, E> mNameToEnumMap = new HashMap<>();
    public final Map<Integer, E> mValueToEnumMap = new HashMap<>();

    /**
     * This method is to set key/values for enum
     *
     * @param datamanifestEnum is the enum values
     */
    public DataManifestContract$DataManifestEnumLookup(E[] datamanifestEnum) {
        // If two items share a value or a name, the later item in the array replaces the earlier
        // one in that map.
        for (E item : datamanifestEnum) {
            mValueToEnumMap.put(item.getValue(), item);
            mNameToEnumMap.put(item.getName(), item);
        }
    }

    /**
     * This method is to get enum based on key as string
     * @param key name of enum
     * @return Enum class
     */
    public E getEnum(String key) {
        // Returns null for an unknown or null name.
        return mNameToEnumMap.get(key);
    }
}
