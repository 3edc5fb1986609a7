/*
 * Contract for reading the device's country ISO code and sales code.
 */
package com.samsung.android.service.health.runtime.contract;

public interface SamsungCountryFeature {
    String getCountryIso();

    String getSalesCode();
}
