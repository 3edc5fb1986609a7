/*
 * Device information feature whose model name is always the empty string, never null, so callers
 * get a non-null but blank value.
 */
package com.samsung.android.service.health.runtime.ged;

import com.samsung.android.service.health.runtime.contract.deviceinteraction.DeviceInformationFeature;

public class GedDeviceInformationFeatureImpl implements DeviceInformationFeature {
    @Override // com.samsung.android.service.health.runtime.contract.deviceinteraction.DeviceInformationFeature
    public String getModelName() {
        return "";
    }
}
