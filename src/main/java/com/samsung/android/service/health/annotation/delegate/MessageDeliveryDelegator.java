/*
 * Interface exposing a single no-argument init() setup hook.
 */
package com.samsung.android.service.health.annotation.delegate;

public interface MessageDeliveryDelegator {
    void init();
}
