package com.samsung.android.service.health.tracking.tracker.common

import b7.Logger
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorParam
import com.samsung.android.service.health.tracking.tracker.steps.StepWarpEngine
import fa.AccSensorImpl
import ha.BiaSensorImpl
import ja.Sensor
import ja.SensorManager
import ja.SensorSupport
import ka.EcgSensorImpl
import la.SensorFeature
import ma.FallDetectionSensorImpl
import na.HeartRateContinuousSensorImpl
import na.HeartRateDataSource
import na.RealHeartRateDataSource
import na.StubHeartRateDataSource
import oa.AccSensor
import oa.BiaSensor
import oa.EcgSensor
import oa.ExerciseHrSensor
import oa.FallDetectionSensor
import oa.HeartRateSensorData
import oa.PpgData
import oa.PpgSensor
import oa.SkinTemperatureSensorData
import oa.Spo2ManualAdiSensor
import oa.Spo2ManualTiSensor
import oa.StepSensor
import oa.SweatLossData
import pa.StepSensorImpl
import qa.PpgIrSensorImpl
import qa.PpgRedSensorImpl
import qa.PpgSensorImpl
import ra.SkinTemperatureSensorImpl
import sa.Spo2ManualAdiSensorImpl
import sa.Spo2ManualTiSensorImpl
import ta.SweatLossSensorImpl

/**
 * Each call builds a new sensor instance over the given SensorManager; nothing is shared between
 * calls.
 */
object SensorModule {
    private const val TAG = "SHS#SensorModule"

    fun provideAccSensor(sensorManager: SensorManager): Sensor<AccSensor> {
        Logger.d(TAG, "[AccSensor] use real sensor")
        return AccSensorImpl(sensorManager)
    }

    fun provideBiaSensor(sensorManager: SensorManager): Sensor<BiaSensor> {
        Logger.d(TAG, "[Bia] use real sensor")
        return BiaSensorImpl(sensorManager)
    }

    fun provideEcgSensor(sensorManager: SensorManager): Sensor<EcgSensor> {
        Logger.d(TAG, "[EcgSensor] use real sensor")
        return EcgSensorImpl(sensorManager)
    }

    fun provideExerciseHrSensor(sensorManager: SensorManager): Sensor<ExerciseHrSensor> {
        Logger.d(TAG, "[Exercise Hr] use real sensor")
        // Exercise heart rate is served by SensorFeature, not by a dedicated *Impl class.
        return SensorFeature(sensorManager)
    }

    fun provideFallDetectionSensor(sensorManager: SensorManager): Sensor<FallDetectionSensor> {
        Logger.d(TAG, "[FallDetectionSensor] use real sensor")
        return FallDetectionSensorImpl(sensorManager)
    }

    fun provideHRContinuousSensor(sensorManager: SensorManager): Sensor<HeartRateSensorData> {
        Logger.d(TAG, "[HeartRateContinuousSensor] use real sensor")
        // When continuous heart rate is unsupported, callers still get a sensor, but it is backed
        // by the stub data source.
        val dataSource: HeartRateDataSource = if (SensorSupport.isHeartRateContinuousSupported(sensorManager)) {
            RealHeartRateDataSource()
        } else {
            StubHeartRateDataSource()
        }
        return HeartRateContinuousSensorImpl(sensorManager, dataSource)
    }

    /**
     * The return type alone cannot separate the IR provider from the red one, so the annotation is
     * the distinguishing key.
     */
    @ProvidePpgIrSensor
    fun providePpgIrSensor(sensorManager: SensorManager): Sensor<PpgData> {
        Logger.d(TAG, "[PpgIRSensor] use real sensor")
        return PpgIrSensorImpl(sensorManager)
    }

    @ProvidePpgRedSensor
    fun providePpgRedSensor(sensorManager: SensorManager): Sensor<PpgData> {
        Logger.d(TAG, "[PpgRedSensor] use real sensor")
        return PpgRedSensorImpl(sensorManager)
    }

    fun providePpgSensor(sensorManager: SensorManager): Sensor<PpgSensor> {
        Logger.d(TAG, "[PpgSensor] use real sensor")
        return PpgSensorImpl(sensorManager)
    }

    /**
     * Both skin temperature providers share the implementation and return type. Only the Mode and
     * the annotation differ.
     */
    @SkinTemperatureContinuousSensor
    fun provideSkinTemperatureContinuousSensor(sensorManager: SensorManager): Sensor<SkinTemperatureSensorData> {
        Logger.d(TAG, "[SkinTemperature Continuous] use real sensor")
        return SkinTemperatureSensorImpl(sensorManager, SemSkinTemperatureSensorParam.Mode.CONTINUOUS)
    }

    @SkinTemperatureOnDemandSensor
    fun provideSkinTemperatureOnDemandSensor(sensorManager: SensorManager): Sensor<SkinTemperatureSensorData> {
        Logger.d(TAG, "[SkinTemperature OnDemand] use real sensor")
        return SkinTemperatureSensorImpl(sensorManager, SemSkinTemperatureSensorParam.Mode.ONDEMAND)
    }

    /**
     * Both the ADI and TI SpO2 sensors can always be built here; choosing between them is left to
     * the caller.
     */
    fun provideSpo2ManualADISensor(sensorManager: SensorManager): Sensor<Spo2ManualAdiSensor> {
        Logger.d(TAG, "[Spo2ManualADISensor] use new H/W ADI sensor")
        return Spo2ManualAdiSensorImpl(sensorManager)
    }

    fun provideSpo2ManualTISensor(sensorManager: SensorManager): Sensor<Spo2ManualTiSensor> {
        Logger.d(TAG, "[Spo2ManualTISensor] use old H/W TI sensor")
        return Spo2ManualTiSensorImpl(sensorManager)
    }

    fun provideStepSensor(sensorManager: SensorManager): Sensor<StepSensor> {
        Logger.d(TAG, "[StepSensor] use real sensor")
        val stepSensor: Sensor<StepSensor> = StepSensorImpl(sensorManager)
        // The dispatcher is attached before the sensor is returned, so no caller receives it
        // without one.
        stepSensor.setDispatcher(StepWarpEngine.INSTANCE.dispatcher)
        return stepSensor
    }

    fun provideSweatLossSensor(sensorManager: SensorManager): Sensor<SweatLossData> {
        Logger.d(TAG, "[SweatLoss] use real sensor")
        return SweatLossSensorImpl(sensorManager)
    }
}
