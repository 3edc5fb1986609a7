/*
 * Carries one data manifest entry, made of a data type, a unit and an integer value, all fixed at
 * construction. HealthCapabilityUtil turns each entry into a JSON policy with manifest, unit and
 * value fields.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability;

public class HealthCapabilityConstants$DataManifestInfo {
    public final String mDataType;
    public final String mUnit;
    public final int mValue;

    public HealthCapabilityConstants$DataManifestInfo(String dataType, String unit, int value) {
        this.mDataType = dataType;
        this.mUnit = unit;
        this.mValue = value;
    }

    public String getDataType() {
        return this.mDataType;
    }

    public String getUnit() {
        return this.mUnit;
    }

    public int getValue() {
        return this.mValue;
    }
}
