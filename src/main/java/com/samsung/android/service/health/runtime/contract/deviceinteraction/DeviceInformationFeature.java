/*
 * Contract for reporting the device's model name as a string.
 */
package com.samsung.android.service.health.runtime.contract.deviceinteraction;

public interface DeviceInformationFeature {
    String getModelName();
}
