/*
 * Maps known device model names to integer type codes. HealthCapabilityUtil.getType compares the
 * current model name with each entry's name and falls back to the mobile platform entry's code
 * when none matches.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability;

public enum DeviceInformation {
    MOBILE_HEALTH_PLATFORM(60001, "Mobile Health Platform"),
    GALAXY_WATCH(10053, "Galaxy Watch4"),
    GALAXY_WATCH_CLASSIC(10054, "Galaxy Watch4 Classic");

    public String mModelName;
    public int mType;

    private DeviceInformation(int type, String modelName) {
        this.mType = type;
        this.mModelName = modelName;
    }

    public int getType() {
        return this.mType;
    }

    public String getModelName() {
        return this.mModelName;
    }
}
