/*
 * Callback contract: retrieve hands the key bytes to onKeyRetrieved instead of returning them.
 */
package com.samsung.android.service.health.security;

public interface KeyRetriever {
    void retrieve(KeyRetriever.KeyRetrieverCallback callback);

    public interface KeyRetrieverCallback {
        void onKeyRetrieved(byte[] key);
    }
}
