/*
 * Injection hook that the component implements; Hilt_DataFcmRegistrationReceiver casts its
 * component to this type.
 */
package com.samsung.android.service.health.server.push;

public interface DataFcmRegistrationReceiver_GeneratedInjector {
    void injectDataFcmRegistrationReceiver(DataFcmRegistrationReceiver dataFcmRegistrationReceiver);
}
