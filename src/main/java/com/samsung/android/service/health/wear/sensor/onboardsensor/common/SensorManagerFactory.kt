/*
 * Chooses the ISensorManager behind the onboard sensors. When the system service is present, it
 * returns a thin adapter over the platform SemSensorManager. Otherwise it returns a no-op manager
 * that logs an error on every call and reports failure. The adapter turns the platform's integer
 * registration result into a Boolean and casts attribute arguments to SemSensorAttribute.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.common

import android.annotation.SuppressLint
import android.content.Context

import com.samsung.android.hardware.sensormanager.SemSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSensorListener
import com.samsung.android.hardware.sensormanager.SemSensorManager
import com.samsung.android.service.health.base.util.LOG

object SensorManagerFactory {
    private val TAG = "SHS#${SensorManagerFactory::class.java.simpleName}"

    /**
     * Silences the lint check on the service name string, which is not one of the Context service
     * constants.
     */
    @SuppressLint("WrongConstant")
    fun getSensorManager(context: Context): ISensorManager {
        // The service is looked up by name and comes back untyped, so the type check below decides
        // which implementation is returned.
        val sensorHubManager = context.getSystemService("sem_sensor")
        val manager: ISensorManager
        if (sensorHubManager is SemSensorManager) {
            manager = SemSensorManagerImpl(sensorHubManager)
        } else {
            // Reached when the service is missing or of another type; sensors then fail to
            // register instead of crashing.
            LOG.e(TAG, "[getSensorManager] FAIL return dummy sensor manager")
            manager = SemSensorManagerDummy()
        }

        return manager
    }

    private class SemSensorManagerImpl(
        private val semSensorManager: SemSensorManager
    ) : ISensorManager {
        override fun registerListener(listener: SemSensorListener, sensorType: Int, attribute: Any): Boolean {
            // Only a platform result of 0 counts as success; any other code gives false. The
            // attribute must be a SemSensorAttribute, or the cast throws.
            return semSensorManager.registerListener(listener, sensorType, attribute as SemSensorAttribute) == 0
        }

        override fun registerListener(listener: SemSensorListener, sensorType: Int): Boolean {
            return semSensorManager.registerListener(listener, sensorType) == 0
        }

        override fun unregisterListener(listener: SemSensorListener, sensorType: Int) {
            return semSensorManager.unregisterListener(listener, sensorType)
        }

        override fun setAttribute(listener: SemSensorListener, sensorType: Int, sensorAttribute: Any): Boolean {
            return semSensorManager.setAttribute(listener, sensorType, sensorAttribute as SemSensorAttribute)
        }

        override fun isAvailable(service: Int): Boolean {
            return semSensorManager.isAvailable(service)
        }
    }

    /**
     * Because registration always returns false, InternalSensor never calls onSensorStarted, and
     * setRuntimeSensorAttribute logs a failure.
     */
    private class SemSensorManagerDummy : ISensorManager {
        override fun registerListener(listener: SemSensorListener, sensorType: Int, attribute: Any): Boolean {
            LOG.e(TAG, "[registerListener] WARNING USING DUMMY SENSOR MANAGER")
            return false
        }

        override fun registerListener(listener: SemSensorListener, sensorType: Int): Boolean {
            LOG.e(TAG, "[registerListener] WARNING USING DUMMY SENSOR MANAGER")
            return false
        }

        override fun unregisterListener(listener: SemSensorListener, sensorType: Int) {
            LOG.e(TAG, "[unregisterListener] WARNING USING DUMMY SENSOR MANAGER")
        }

        override fun setAttribute(listener: SemSensorListener, sensorType: Int, sensorAttribute: Any): Boolean {
            LOG.e(TAG, "[setAttribute] WARNING USING DUMMY SENSOR MANAGER")
            return false
        }

        override fun isAvailable(service: Int): Boolean {
            LOG.e(TAG, "[isAvailable] WARNING USING DUMMY SENSOR MANAGER")
            // Every type gives false.
            return false
        }
    }
}
