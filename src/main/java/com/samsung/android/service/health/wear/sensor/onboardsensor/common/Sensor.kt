package com.samsung.android.service.health.wear.sensor.onboardsensor.common

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Shares one sensor among many listeners: started when the first is added, stopped when the last
 * is removed.
 */
abstract class Sensor<T> {
    companion object {
        private val TAG = "SHS#${Sensor::class.java.simpleName}"
    }

    /**
     * A set, so registering the same listener twice keeps one entry and only logs a warning.
     */
    private val mListeners: HashSet<SensorListener<T>> = HashSet()
    private val mLocker = Object()
    /**
     * Subclasses may swap in their own dispatcher while running; Default is the fallback.
     */
    var sensorDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * post value to all registered listeners
     */
    fun postValue(data: T) {
        // Listeners are called on the caller's thread, in HashSet order.
        synchronized(mLocker) { mListeners.toList() }.forEach { it.onDataReceived(data) }
    }

    fun postValue(dataList: List<T>) {
        synchronized(mLocker) { mListeners.toList() }.forEach { it.onDataReceived(dataList) }
    }

    /**
     * tell all registered listeners that a flush has ended
     */
    fun postFlushCompleted() {
        synchronized(mLocker) { mListeners.toList() }.forEach { it.onFlushCompleted() }
    }

    /**
     * pass a status message of the sensor to all registered listeners
     */
    fun postStatus(sensorType: Int, reason: String?) {
        synchronized(mLocker) { mListeners.toList() }.forEach { it.onStatusChanged(sensorType, reason) }
    }

    /**
     * add listener and start the sensor when the first listener is registered
     */
    open fun registerListener(listener: SensorListener<T>) {
        synchronized(mLocker) {
            LOG.i(TAG, "registerListener ~~listener ${mListeners.size} = ${Integer.toHexString(System.identityHashCode(listener))}")
            if (!mListeners.add(listener))
                LOG.w(TAG, "duplication occurs = ${Integer.toHexString(System.identityHashCode(listener))}")
            if (mListeners.size == 1) start()
        }
    }

    fun unregisterListener(listener: SensorListener<T>) {
        synchronized(mLocker) {
            LOG.i(TAG, "unregisterListener ~~listener ${mListeners.size} = ${Integer.toHexString(System.identityHashCode(listener))}")
            mListeners.remove(listener)
            if (mListeners.size == 0) stop()
        }
    }

    /**
     * flush sensor
     */
    open fun flushSensor() {
    }

    /**
     * set the exercise the samples are measured for; only exercise sensors use it
     */
    open fun setExerciseType(exerciseType: String) {
    }

    /**
     * start sensor
     */
    abstract fun start()

    /**
     * stop sensor
     */
    abstract fun stop()
}
