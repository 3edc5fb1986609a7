/*
 * Injection hook that the component implements; Hilt_DataFcmReceiver casts its component to this
 * type.
 */
package com.samsung.android.service.health.server.push;

public interface DataFcmReceiver_GeneratedInjector {
    void injectDataFcmReceiver(DataFcmReceiver dataFcmReceiver);
}
