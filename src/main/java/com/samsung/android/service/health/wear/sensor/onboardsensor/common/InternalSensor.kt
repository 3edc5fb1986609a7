/*
 * Connects the listener-counting Sensor base to the platform sensor manager. When Sensor calls
 * start for its first listener, the instance registers itself as SemSensorListener for the
 * subclass's type, and stop unregisters it when the last listener leaves. Platform events come in
 * through onEventChanged and are handed to the subclass's onSensorDataReceived, while status
 * changes are posted straight to listeners. Subclasses supply the type and may hook into start,
 * stop and flushing.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.common

import com.samsung.android.hardware.sensormanager.SemSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.hardware.sensormanager.SemSensorListener
import com.samsung.android.service.health.base.util.LOG

/**
 * Abstract class for sensor
 */
abstract class InternalSensor<T>(
    private val wearSensorManager: ISensorManager
) : Sensor<T>(), SemSensorListener {
    companion object {
        private val TAG = "SHS#${InternalSensor::class.java.simpleName}"
    }

    /**
     * Gets sensor type.
     */
    abstract fun getSensorType(): Int

    /**
     * Gets flush sensor attribute.
     */
    open fun getFlushSensorAttribute(): SemSensorAttribute? {
        return null
    }

    /**
     * On sensor data received
     */
    abstract fun onSensorDataReceived(sensorEvent: SemSensorEvent?)

    /**
     * On sensor started
     */
    open fun onSensorStarted() {
    }

    /**
     * On sensor stopped
     */
    open fun onSensorStopped() {
    }

    override fun start() {
        startSamsungSensor(null)
    }

    /**
     * Start samsung sensor
     */
    fun startSamsungSensor(sensorAttribute: SemSensorAttribute?) {
        val type = getSensorType()
        val result = if (sensorAttribute != null) {
            wearSensorManager.registerListener(this, type, sensorAttribute)
        } else {
            wearSensorManager.registerListener(this, type)
        }

        // onSensorStarted runs only after a successful registration, so subclass setup is skipped
        // when the manager refuses. The failure shows only as false in the log.
        if (result) {
            onSensorStarted()
        }
        LOG.i(TAG, "[startSamsungSensor]real sensor - start $result $wearSensorManager type:${type}")
    }

    /**
     * Flush sensor
     */
    override fun flushSensor() {
        LOG.i(TAG, "[flushSensor]" + getSensorType())
        val semSensorAttribute = getFlushSensorAttribute()
        // The default getFlushSensorAttribute returns null, so flushing throws unless a subclass
        // supplies an attribute.
        if (semSensorAttribute == null) {
            throw UnsupportedOperationException(getSensorType().toString() + " flushSensor not supported")
        }
        setRuntimeSensorAttribute(semSensorAttribute)
    }

    override fun stop() {
        LOG.i(TAG, "[stop] sensor type:" + getSensorType())
        wearSensorManager.unregisterListener(this, getSensorType())
        // Runs after unregistering whether or not start succeeded, so subclass cleanup must
        // tolerate a sensor that never started.
        onSensorStopped()
    }

    fun setRuntimeSensorAttribute(sensorAttribute: SemSensorAttribute) {
        // A rejected attribute is only logged; callers get no error.
        if (!wearSensorManager.setAttribute(this, getSensorType(), sensorAttribute)) {
            LOG.e(TAG, "[setRuntimeSensorAttribute] setAttribute FAIL sensor:" + getSensorType())
        }
    }

    override fun onEventChanged(sensorEvent: SemSensorEvent?) {
        // Every platform event, including a null one, goes straight to the subclass.
        onSensorDataReceived(sensorEvent)
    }

    override fun onStatusChanged(sensorType: Int, reason: String?) {
        // Logged and passed on under this sensor's own type, not the sensorType argument.
        LOG.e(TAG, "[onStatusChanged] sensorType:" + getSensorType() + " reason: " + reason)
        postStatus(getSensorType(), reason)
    }
}
