/*
 * Creates and stores a new database key through AksKeyRepository when initializeKey runs. It logs
 * the start, then End or Failure depending on whether a key came back.
 */
package com.samsung.android.service.health.security;

import android.content.Context;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;

public class KeyInitializer {

    public static final String TAG = LOG.makeTag("KeyInitializer");
    public final Context mContext;

    public KeyInitializer(Context context) {
        mContext = context;
    }

    public void initializeKey() {
        EventLog.logErrorAndPrintWithTag(mContext, TAG, "[K_PERF] initializeKey start");

        ObservableUtil.wrapperNullableMaybe(this::initialize)
                .map(initialized -> initialized != null)
                .defaultIfEmpty(false)
                .doOnSuccess(this::makeLogForKeyRetrieverInitialization)
                .subscribe();
    }

    public final void makeLogForKeyRetrieverInitialization(boolean success) {
        EventLog.logErrorAndPrintWithTag(mContext, TAG, "[K_PERF] " + (success ? "End" : "Failure") + " of KInit");
    }

    public final byte[] initialize() {
        return new AksKeyRepository(mContext).createAndStore();
    }
}
