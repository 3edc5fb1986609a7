/*
 * Sorts country codes into regional groups and resolves the device's sales and country codes.
 * getCountryCode tries the feature manager's "device_csc" value first, then CountryLookup's ISO
 * code, then a stored preference. It returns "" when all three are empty. The fallback paths also
 * store the result in the shared static sCountryCode. The list checks upper-case their input and
 * return false for null; the single-country checks compare ignoring case.
 */
package com.samsung.android.service.health.base.app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.config.FeatureProvider;
import com.samsung.android.service.health.base.util.CountryLookup;
import com.samsung.android.service.health.base.util.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CSCUtils {
    /**
     * Holds upper-case two-letter codes; isGDPRModel upper-cases its input before the lookup, so
     * "de" matches.
     */
    public static final List<String> GDPR_LIST = new ArrayList<String>() {
        {
            add("GR");
            add("NL");
            add("DK");
            add("DE");
            add("LV");
            add("RO");
            add("LU");
            add("LT");
            add("MT");
            add("BE");
            add("BG");
            add("SE");
            add("ES");
            add("SK");
            add("SI");
            add("IE");
            add("EE");
            add("GB");
            add("AT");
            add("IT");
            add("CZ");
            add("HR");
            add("CY");
            add("PT");
            add("PL");
            add("FR");
            add("FI");
            add("HU");
            add("IS");
            add("LI");
            add("NO");
            add("CH");
        }
    };
    /**
     * getCountryCode maps an ISO code found here to "KR", so "ko" and "WW" both become "KR".
     */
    public static final List<String> KOR_LIST = new ArrayList<String>() {
        {
            add("KO");
            add("KR");
            add("WW");
        }
    };
    private static final String TAG = "SHS#CSCUtils";
    /**
     * Written only by the fallback paths of getCountryCode; a feature manager hit leaves it
     * unchanged.
     */
    public static String sCountryCode;

    public static boolean isKoreaModel(String countryCode) {
        // A null code returns false instead of throwing; for example, "kr" gives true.
        return countryCode != null && KOR_LIST.contains(countryCode.toUpperCase());
    }

    public static boolean isChinaModel(Context context) {
        return isChinaModel(getCountryCode(context));
    }

    public static boolean isChinaModel(String countryCode) {
        // equalsIgnoreCase on the constant side makes a null code return false.
        return "CN".equalsIgnoreCase(countryCode);
    }

    public static boolean isBrazilModel(String countryCode) {
        return "BR".equalsIgnoreCase(countryCode);
    }

    public static boolean isGDPRModel(String countryCode) {
        return countryCode != null && GDPR_LIST.contains(countryCode.toUpperCase());
    }

    public static boolean isTurkeyModel(String countryCode) {
        return "TR".equalsIgnoreCase(countryCode);
    }

    public static String getSalesCode(Context context) {
        String salesCode = CountryLookup.getSalesCode();
        if (TextUtils.isEmpty(salesCode)) {
            // Uses the same stored key as getCountryCode's last fallback, so without a sales code
            // the stored country code is returned.
            salesCode = context.getSharedPreferences("shealth_default_sharedpreferences", 0).getString("home_base_util_country_code", "");
        }
        LOG.d(TAG, "getSalesCode:" + salesCode);
        // Turns a null from either source into "", so callers never receive null.
        if (!TextUtils.isEmpty(salesCode)) {
            return salesCode;
        }
        return "";
    }

    public static String getCountryCode(Context context) {
        String cscByFeatureManager = FeatureProvider.getFeatureManager(context).getStringValue("device_csc");
        if (!TextUtils.isEmpty(cscByFeatureManager)) {
            LOG.d(TAG, "getCountryCode(), cscByFeatureManager : " + cscByFeatureManager);
            // Upper-cased with a fixed locale, for example "cn" becomes "CN". This path skips both
            // the KR mapping and sCountryCode.
            return cscByFeatureManager.toUpperCase(Locale.ENGLISH);
        }
        String country = CountryLookup.getCountryIso();
        if (!TextUtils.isEmpty(country)) {
            // Only codes in KOR_LIST are changed; any other code is kept exactly as returned,
            // without upper-casing.
            sCountryCode = KOR_LIST.contains(country.toUpperCase()) ? "KR" : country;
        } else {
            sCountryCode = context.getSharedPreferences("shealth_default_sharedpreferences", 0).getString("home_base_util_country_code", "");
        }
        LOG.d(TAG, "country code:" + sCountryCode);
        if (!TextUtils.isEmpty(sCountryCode)) {
            return sCountryCode;
        }
        return "";
    }
}
