/*
 * Static entry point that passes a Context to DataAccessModule.providesCountryCode and returns its
 * country code unchanged.
 */
package com.samsung.android.service.health.data.di;

import android.content.Context;


public final class DataAccessModule_ProvidesCountryCodeFactory {
    public static String providesCountryCode(Context context) {
        return DataAccessModule.providesCountryCode(context);
    }
}
