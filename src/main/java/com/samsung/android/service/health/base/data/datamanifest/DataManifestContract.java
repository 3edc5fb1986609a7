package com.samsung.android.service.health.base.data.datamanifest;

import java.util.HashMap;
import java.util.Map;

/**
 * Enums of the data manifest model and their lookup by name.
 */
public final class DataManifestContract {
    private DataManifestContract() {
    }

    /**
     * An enum that can be looked up both by its name string and by its int value.
     */
    public interface DataManifestEnum {
        String getName();

        int getValue();
    }

    public static class DataManifestEnumLookup<E extends DataManifestEnum> {
        public final Map<String, E> mNameToEnumMap = new HashMap<>();
        public final Map<Integer, E> mValueToEnumMap = new HashMap<>();

        /**
         * This method is to set key/values for enum
         *
         * @param datamanifestEnum is the enum values
         */
        public DataManifestEnumLookup(E[] datamanifestEnum) {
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

    /**
     * Values run from 0 to 3. Lookup uses the lower-case strings, not the constant names, so
     * getEnum("read_only") returns READ_ONLY and getEnum("READ_ONLY") returns null.
     */
    public enum PublicScope implements DataManifestEnum {
        NOTHING(0, "unknown"),
        READ_ONLY(1, "read_only"),
        WRITE_ONLY(2, "write_only"),
        READ_WRITE(3, "read_write");

        /**
         * Static fields of an enum are set after its constants, so values() already holds all four
         * here.
         */
        public static final DataManifestEnumLookup<PublicScope> sLookup
                = new DataManifestEnumLookup<>(PublicScope.values());

        public final int mValue;
        public final String mName;

        PublicScope(int value, String name) {
            mValue = value;
            mName = name;
        }

        @Override
        public int getValue() {
            return mValue;
        }

        @Override
        public String getName() {
            return mName;
        }

        /**
         * The String value is for human readable like enum value name.
         * This String has the same meaning with that name.
         * @param name : enum name : It is not for converting from ordinal to PublicScope
         * @return PublicScope
         */
        public static PublicScope getEnum(String name) {
            return sLookup.getEnum(name);
        }
    }
}
