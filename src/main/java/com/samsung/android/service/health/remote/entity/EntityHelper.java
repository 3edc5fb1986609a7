/*
 * Helpers for dotted keys and for data manifest lookup. A key's alias is the text before its first
 * dot. getAliasedKey keeps that alias only when it is all digits, so "12.value" yields "12" while
 * "name.value" yields null. getPropertyMap fetches the manifest for a data type through
 * RemoteStoreProvider.
 */
package com.samsung.android.service.health.remote.entity;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;

import java.util.Map;

public class EntityHelper {
    public static String getAliasedKey(String key) {
        String result = getAliasFromKey(key);
        if (!TextUtils.isDigitsOnly(result)) {
            result = null;
        }
        return result;
    }

    public static String getAliasFromKey(String key) {
        // The dot is escaped because TextUtils.split takes a regular expression. A key with no dot
        // comes back whole.
        return TextUtils.split(key, "\\.")[0];
    }

    public static Map<String, DataManifest.Property> getPropertyMap(Context context, String dataType) {
        DataManifest dataManifest = RemoteStoreProvider.getDataManifestManager(context.getApplicationContext()).getDataManifest(dataType);
        if (dataManifest != null) {
            return dataManifest.newPropertyMap();
        }
        // Throws rather than returning null, so a caller that gets a map back always has a
        // manifest-derived one.
        throw new IllegalStateException("Cannot find manifest for " + dataType);
    }
}
