/*
 * Hilt component hook that fills the injected fields of a SamsungAccountStatusReceiver.
 */
package com.samsung.android.service.health.server.status;

public interface SamsungAccountStatusReceiver_GeneratedInjector {
    void injectSamsungAccountStatusReceiver(SamsungAccountStatusReceiver samsungAccountStatusReceiver);
}
