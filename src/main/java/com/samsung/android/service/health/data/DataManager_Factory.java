/*
 * Creates a DataManager from its context only; its Lazy fields are injected afterwards.
 */
package com.samsung.android.service.health.data;

import android.content.Context;

public final class DataManager_Factory {
    public static DataManager newInstance(Context context) {
        return new DataManager(context);
    }
}
