/*
 * Stores the key retrieval mode as the constant's name in private state preferences under one key;
 * AKS_KEYSTORE is the only mode.
 */
package com.samsung.android.service.health.security;

import android.content.Context;

import com.samsung.android.service.health.base.util.StatePreferences;

public enum KeyRetrievalMode {
    AKS_KEYSTORE;

    private KeyRetrievalMode() {
    }

    /**
     * Returns null when nothing is stored; a stored name that matches no constant makes valueOf
     * throw IllegalArgumentException.
     */
    public static synchronized KeyRetrievalMode get(Context context) {
        String mode = StatePreferences.getStringValuePrivate(context, "key_retrieval_mode", (String)null);
        return mode == null ? null : valueOf(mode);
    }

    public static synchronized boolean set(Context context, KeyRetrievalMode mode) {
        return StatePreferences.putStringValuePrivate(context, "key_retrieval_mode", mode.name());
    }
}
