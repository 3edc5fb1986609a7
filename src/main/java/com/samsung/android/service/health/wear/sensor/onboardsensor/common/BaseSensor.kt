package com.samsung.android.service.health.wear.sensor.onboardsensor.common

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.ISensorListener

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Shares one sensor among many listeners: started when the first is added, stopped when the last
 * is removed.
 */
abstract class BaseSensor<T> {
    companion object {
        private val TAG = "SHS#${BaseSensor::class.java.simpleName}"
    }

    /**
     * A set, so registering the same listener twice keeps one entry and only logs a warning.
     */
    private val mListeners: HashSet<ISensorListener<T>> = HashSet()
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
        mListeners.forEach { it.onDataReceived(data) }
    }

    fun postValue(dataList: List<T>) {
        mListeners.forEach { it.onDataReceived(dataList) }
    }

    /**
     * add listener and start the sensor when the first listener is registered
     */
    open fun registerListener(listener: ISensorListener<T>) {
        synchronized(mLocker) {
            LOG.i(TAG, "registerListener ~~listener ${mListeners.size} = ${Integer.toHexString(System.identityHashCode(listener))}")
            if (!mListeners.add(listener))
                LOG.w(TAG, "duplication occurs = ${Integer.toHexString(System.identityHashCode(listener))}")
        }

        if (mListeners.size == 1) start()
    }

    fun unRegisterListener(listener: ISensorListener<T>) {
        synchronized(mLocker) {
            LOG.i(TAG, "unregisterListener ~~listener ${mListeners.size} = ${Integer.toHexString(System.identityHashCode(listener))}")
            mListeners.remove(listener)
        }

        if (mListeners.size == 0) stop()
    }

    /**
     * flush sensor
     */
    open fun flushSensor() {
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
