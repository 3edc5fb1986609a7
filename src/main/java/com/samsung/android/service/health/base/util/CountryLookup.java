/*
 * Resolves the device's country code and sales code through a SamsungCountryFeature implementation
 * chosen once, at class load, by platform. If that gives no country, the code falls back to the
 * SIM's country. The result is cached in sCountryCode and returned by later calls.
 */
package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.service.health.base.compat.SystemUtils;
import com.samsung.android.service.health.runtime.contract.SamsungCountryFeature;
import com.samsung.android.service.health.runtime.ged.GedCountryFeatureImpl;
import com.samsung.android.service.health.runtime.sep.SepCountryFeatureImpl;

import java.util.Locale;

public class CountryLookup {
    public static SamsungCountryFeature sImpl;
    public static String sCountryCode;

    static {
        // If this system class is present, the Sep implementation is used; otherwise the Ged one
        // is used.
        if (SystemUtils.hasClass("android.os.SemSystemProperties")) {
            sImpl = new SepCountryFeatureImpl();
        } else {
            sImpl = new GedCountryFeatureImpl();
        }
    }

    //Get countryIso(CountryCode)
    public static String getCountryIso() {
        return sImpl.getCountryIso();
    }

    //Get salesCode
    public static String getSalesCode() {
        return sImpl.getSalesCode();
    }

    public static String getCountryCode(Context context) {
        // An empty or null cached value does not count, so the lookup runs again until some source
        // returns a code.
        if (!TextUtils.isEmpty(sCountryCode)) {
            return sCountryCode;
        }

        String countryCode = CountryLookup.getCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM country is read only when the SIM is ready. It is upper-cased with
            // Locale.US, so "de" becomes "DE" whatever the device locale.
            if ((telephonyManager != null)
                    && (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
                countryCode = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(countryCode)) {
                    countryCode = countryCode.toUpperCase(Locale.US);
                }
            }
        }

        // Null or empty results are stored too, but the check at the top ignores them, so the next
        // call retries.
        sCountryCode = countryCode;
        return countryCode;
    }
}
