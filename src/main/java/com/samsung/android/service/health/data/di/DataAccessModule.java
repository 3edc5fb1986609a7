/*
 * Supplies a country code string for a Context, taken entirely from CountryLookup.getCountryCode
 * with no extra handling.
 */
package com.samsung.android.service.health.data.di;

import android.content.Context;

import com.samsung.android.service.health.base.util.CountryLookup;

public abstract class DataAccessModule {
    public static String providesCountryCode(Context context) {
        return CountryLookup.getCountryCode(context);
    }
}
