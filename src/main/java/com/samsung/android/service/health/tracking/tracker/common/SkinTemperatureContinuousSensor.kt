/*
 * Runtime-retained marker annotation; SensorModule tags the CONTINUOUS skin temperature provider
 * with it.
 */
package com.samsung.android.service.health.tracking.tracker.common

@Retention(AnnotationRetention.RUNTIME)
annotation class SkinTemperatureContinuousSensor
