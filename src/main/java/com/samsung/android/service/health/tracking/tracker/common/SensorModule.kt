/*
 * Factory functions that wrap a supplied ISensorManager in each on-board sensor implementation and
 * return it under its Sensor<T> data type. Every call constructs a new instance and logs which
 * implementation was built, and nothing is cached here. Only the continuous heart rate provider
 * makes a runtime choice, between a real and a stub data source, and only the step provider
 * configures the sensor after building it. Providers that share a return type are told apart by
 * runtime-retained annotations.
 */
package com.samsung.android.service.health.tracking.tracker.common

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorParam
import com.samsung.android.service.health.tracking.tracker.steps.StepWarpEngine
import com.samsung.android.service.health.wear.sensor.onboardsensor.acc.AccSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.bia.BiaSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.SensorSupport
import com.samsung.android.service.health.wear.sensor.onboardsensor.ecg.EcgSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate.SensorFeature
import com.samsung.android.service.health.wear.sensor.onboardsensor.falldetection.FallDetectionSensorImpl
import com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate.HeartRateContinuousSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate.HeartRateDataSource
import com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate.RealHeartRateDataSource
import com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate.StubHeartRateDataSource
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.AccSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.EcgSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.FallDetectionSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualAdiSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualTiSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.StepSensorData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossData
import com.samsung.android.service.health.wear.sensor.onboardsensor.pedometer.PedometerSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.ppg.PpgIRSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.ppg.PpgRedSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.ppg.PpgSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.skintemperature.SkinTemperatureSensorImpl
import com.samsung.android.service.health.wear.sensor.onboardsensor.spo2.Spo2ManualAdiSensorImpl
import com.samsung.android.service.health.wear.sensor.onboardsensor.spo2.Spo2ManualTiSensorImpl
import com.samsung.android.service.health.wear.sensor.onboardsensor.sweatloss.SweatLossSensorImpl

object SensorModule {
    /**
     * Log tag shared by every provider below.
     */
    private const val TAG = "SHS#SensorModule"

    /**
     * Each provider logs on every call, so the log shows how many instances were built.
     */
    fun provideAccSensor(sensorManager: ISensorManager): Sensor<AccSensorData> {
        LOG.d(TAG, "[AccSensor] use real sensor")
        return AccSensor(sensorManager)
    }

    fun provideBiaSensor(sensorManager: ISensorManager): Sensor<BiaSensorData> {
        LOG.d(TAG, "[Bia] use real sensor")
        return BiaSensor(sensorManager)
    }

    fun provideEcgSensor(sensorManager: ISensorManager): Sensor<EcgSensorData> {
        LOG.d(TAG, "[EcgSensor] use real sensor")
        return EcgSensor(sensorManager)
    }

    /**
     * The returned object is a SensorFeature, exposed as a Sensor of ExerciseHrSensor data.
     */
    fun provideExerciseHrSensor(sensorManager: ISensorManager): Sensor<ExerciseHrSensor> {
        LOG.d(TAG, "[Exercise Hr] use real sensor")
        return SensorFeature(sensorManager)
    }

    fun provideFallDetectionSensor(sensorManager: ISensorManager): Sensor<FallDetectionSensor> {
        LOG.d(TAG, "[FallDetectionSensor] use real sensor")
        return FallDetectionSensorImpl(sensorManager)
    }

    fun provideHRContinuousSensor(sensorManager: ISensorManager): Sensor<HeartRateSensorData> {
        LOG.d(TAG, "[HeartRateContinuousSensor] use real sensor")
        // The sensor class is the same either way, and only its data source depends on whether
        // SensorSupport reports continuous heart rate for this sensor manager, so callers cannot
        // tell from the type which source they got.
        val dataSource: HeartRateDataSource = if (SensorSupport.isHeartRateContinuousSupported(sensorManager)) {
            RealHeartRateDataSource()
        } else {
            StubHeartRateDataSource()
        }
        return HeartRateContinuousSensor(sensorManager, dataSource)
    }

    /**
     * This provider and providePpgRedSensor both return Sensor<PpgIrRedSensorData>, so only the
     * annotation distinguishes them when they are looked up by type.
     */
    @ProvidePpgIrSensor
    fun providePpgIrSensor(sensorManager: ISensorManager): Sensor<PpgIrRedSensorData> {
        LOG.d(TAG, "[PpgIRSensor] use real sensor")
        return PpgIRSensor(sensorManager)
    }

    @ProvidePpgRedSensor
    fun providePpgRedSensor(sensorManager: ISensorManager): Sensor<PpgIrRedSensorData> {
        LOG.d(TAG, "[PpgRedSensor] use real sensor")
        return PpgRedSensor(sensorManager)
    }

    fun providePpgSensor(sensorManager: ISensorManager): Sensor<PpgSensorData> {
        LOG.d(TAG, "[PpgSensor] use real sensor")
        return PpgSensor(sensorManager)
    }

    /**
     * Both skin temperature providers build the same class and return the same type; they differ
     * only in the mode passed, CONTINUOUS here and ONDEMAND below, and the annotation marks which
     * is which.
     */
    @SkinTemperatureContinuousSensor
    fun provideSkinTemperatureContinuousSensor(sensorManager: ISensorManager): Sensor<SkinTemperatureData> {
        LOG.d(TAG, "[SkinTemperature Continuous] use real sensor")
        return SkinTemperatureSensorImpl(sensorManager, SemSkinTemperatureSensorParam.Mode.CONTINUOUS)
    }

    @SkinTemperatureOnDemandSensor
    fun provideSkinTemperatureOnDemandSensor(sensorManager: ISensorManager): Sensor<SkinTemperatureData> {
        LOG.d(TAG, "[SkinTemperature OnDemand] use real sensor")
        return SkinTemperatureSensorImpl(sensorManager, SemSkinTemperatureSensorParam.Mode.ONDEMAND)
    }

    /**
     * Nothing here chooses between this ADI-backed provider and the TI-backed one below; they
     * return different data types, so the caller picks one by the type it requests.
     */
    fun provideSpo2ManualADISensor(sensorManager: ISensorManager): Sensor<Spo2ManualAdiSensor> {
        LOG.d(TAG, "[Spo2ManualADISensor] use new H/W ADI sensor")
        return Spo2ManualAdiSensorImpl(sensorManager)
    }

    /**
     * Logged separately from the ADI provider so the log shows which hardware path was built.
     */
    fun provideSpo2ManualTISensor(sensorManager: ISensorManager): Sensor<Spo2ManualTiSensor> {
        LOG.d(TAG, "[Spo2ManualTISensor] use old H/W TI sensor")
        return Spo2ManualTiSensorImpl(sensorManager)
    }

    fun provideStepSensor(sensorManager: ISensorManager): Sensor<StepSensorData> {
        LOG.d(TAG, "[StepSensor] use real sensor")
        // Typed as the Sensor interface, through which sensorDispatcher is set on the next line.
        val stepSensor: Sensor<StepSensorData> = PedometerSensor(sensorManager)
        // Sets the dispatcher held by StepWarpEngine.INSTANCE before the sensor is returned, so
        // the caller never receives it with a different dispatcher.
        stepSensor.sensorDispatcher = StepWarpEngine.INSTANCE.dispatcher
        return stepSensor
    }

    /**
     * Follows the same pattern as most providers: it logs, then constructs the sensor with the
     * given sensor manager.
     */
    fun provideSweatLossSensor(sensorManager: ISensorManager): Sensor<SweatLossData> {
        LOG.d(TAG, "[SweatLoss] use real sensor")
        return SweatLossSensorImpl(sensorManager)
    }
}
