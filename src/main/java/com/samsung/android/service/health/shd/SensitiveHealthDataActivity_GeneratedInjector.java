/*
 * Declares the one call that injects a SensitiveHealthDataActivity's dependencies.
 */
package com.samsung.android.service.health.shd;

public interface SensitiveHealthDataActivity_GeneratedInjector {
  void injectSensitiveHealthDataActivity(SensitiveHealthDataActivity sensitiveHealthDataActivity);
}
