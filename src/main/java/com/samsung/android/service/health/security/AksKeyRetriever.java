/*
 * Tries up to three times to get the database key, sleeping after each null result; the callback
 * runs only on success.
 */
package com.samsung.android.service.health.security;

import android.content.Context;

public class AksKeyRetriever implements KeyRetriever {
    public static final Integer RETRY_COUNT = 3;
    public final Context mContext;

    public AksKeyRetriever(Context context) {
        mContext = context;
    }

    @Override
    public void retrieve(KeyRetriever.KeyRetrieverCallback callback) {
        for (int count = 0; count < RETRY_COUNT; count++) {
            // A new repository on each pass means its per-instance cache never skips a retry.
            byte[] rawKey = new AksKeyRepository(mContext).retrieve();
            if (rawKey != null) {
                callback.onKeyRetrieved(rawKey);
                return;
            }

            SecurityUtils.longSleepForRetry();
        }
    }
}
