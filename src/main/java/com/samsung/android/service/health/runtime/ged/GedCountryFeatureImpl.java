/*
 * Country feature that supplies no data: both the sales code and the country ISO code are returned
 * as null, so callers must handle a missing value.
 */
package com.samsung.android.service.health.runtime.ged;

import com.samsung.android.service.health.runtime.contract.SamsungCountryFeature;

public class GedCountryFeatureImpl implements SamsungCountryFeature {
    @Override // com.samsung.android.service.health.runtime.contract.SamsungCountryFeature
    public String getSalesCode() {
        return null;
    }

    @Override // com.samsung.android.service.health.runtime.contract.SamsungCountryFeature
    public String getCountryIso() {
        return null;
    }
}
