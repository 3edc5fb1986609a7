/*
 * Runtime-retained marker annotation; SensorModule tags providePpgIrSensor with it.
 */
package com.samsung.android.service.health.tracking.tracker.common

@Retention(AnnotationRetention.RUNTIME)
annotation class ProvidePpgIrSensor
