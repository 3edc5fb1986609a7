package com.samsung.android.service.health.base.data.datamanifest;

/**
 * Values run from 0 to 3. Lookup uses the lower-case strings, not the constant names, so
 * getEnum("read_only") returns READ_ONLY and getEnum("READ_ONLY") returns null.
 */
public enum DataManifestContract$PublicScope implements DataManifestContract$DataManifestEnum {
    NOTHING(0, "unknown"),
    READ_ONLY(1, "read_only"),
    WRITE_ONLY(2, "write_only"),
    READ_WRITE(3, "read_write");

    /**
     * Static fields of an enum are set after its constants, so values() already holds all four
     * here.
     */
    public static final DataManifestContract$DataManifestEnumLookup<DataManifestContract$PublicScope> sLookup
            = new DataManifestContract$DataManifestEnumLookup<>(DataManifestContract$PublicScope.values());

    public final int mValue;
    public final String mName;

    DataManifestContract$PublicScope(int value, String name) {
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
    public static DataManifestContract$PublicScope getEnum(String name) {
        return sLookup.getEnum(name);
    }
}
