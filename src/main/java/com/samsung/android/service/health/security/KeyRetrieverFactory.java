/*
 * Picks the KeyRetriever from the stored key retrieval mode, first running key initialization when
 * no mode is stored and no database exists yet. Each failure path logs an event and returns null.
 */
package com.samsung.android.service.health.security;

import android.content.Context;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;

public class KeyRetrieverFactory {
    public static final String TAG = LOG.makeTag("KeyRetrieverFactory");

    public static KeyRetriever getKeyRetriever(Context context) {
        KeyRetrievalMode krm;
        try {
            krm = KeyRetrievalMode.get(context);
        } catch (IllegalArgumentException e) {
            // An unrecognised stored mode name counts as abnormal and yields no retriever.
            EventLog.printWithTag(context, TAG, "Abnormal operation");
            return null;
        }

        // Only the case of no mode and no database initializes keys. If a database exists but no
        // mode is stored, krm stays null and the else branch below returns null.
        if (krm == null && !DbChecker.isDbAlreadyExist(context, true)) {
            (new KeyInitializer(context)).initializeKey();
            krm = KeyRetrievalMode.get(context);
            if (krm == null) {
                EventLog.printWithTag(context, TAG, "Key Initialization fails");
                return null;
            }
        }

        KeyRetriever keyRetriever = null;

        if (krm == KeyRetrievalMode.AKS_KEYSTORE) {
            keyRetriever = new AksKeyRetriever(context);
        } else {
            EventLog.printWithTag(context, TAG, "Fail to get retriever, mode = " + krm);
        }

        LOG.d(TAG, "KRM : "+krm);
        return keyRetriever;
    }
}
