package com.samsung.android.service.health.tracking.common

import com.samsung.android.service.health.tracking.tracker.accelerometer.AccTracker
import com.samsung.android.service.health.tracking.tracker.bia.BiaTracker
import com.samsung.android.service.health.tracking.tracker.capability.TrackerCapability
import com.samsung.android.service.health.tracking.tracker.ecg.EcgTracker
import com.samsung.android.service.health.tracking.tracker.falldetection.FallDetectionTracker
import com.samsung.android.service.health.tracking.tracker.heartrate.HeartRateTracker
import com.samsung.android.service.health.tracking.tracker.ppg.PpgIrTracker
import com.samsung.android.service.health.tracking.tracker.ppg.PpgRedTracker
import com.samsung.android.service.health.tracking.tracker.ppg.PpgTracker
import com.samsung.android.service.health.tracking.tracker.skintemperature.SkinTemperatureContinuousTracker
import com.samsung.android.service.health.tracking.tracker.skintemperature.SkinTemperatureOnDemandTracker
import com.samsung.android.service.health.tracking.tracker.spo2.SpO2OnDemandTracker
import com.samsung.android.service.health.tracking.tracker.sweatloss.BaseSweatLossTracker
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point for Tracker Manager
 * */
@InstallIn(SingletonComponent::class)
@EntryPoint
interface TrackerManagerEntryPoint {

    /* Entry point for PpgGreenTracker */
    val ppgTracker: PpgTracker

    /* Entry point for HeartRateTracker */
    val heartTracker: HeartRateTracker

    /* Entry point for AccTracker */
    val accTracker: AccTracker

    /* Entry point for SweatLossTracker */
    val sweatLossTracker: BaseSweatLossTracker

    /* Entry point for ECG tracker */
    val ecgTracker: EcgTracker

    /* Entry point for PPG IR tracker */
    val ppgIrTracker: PpgIrTracker

    /* Entry point for PPG RED tracker */
    val ppgRedTracker: PpgRedTracker

    /* Entry point for BIA tracker */
    val biaTracker: BiaTracker

    /* Entry point for SpO2 on demand tracker */
    val spO2OnDemandTracker: SpO2OnDemandTracker

    /* Entry point for skin temperature Continuous tracker */
    val skinTemperatureContinuousTracker: SkinTemperatureContinuousTracker

    /* Entry point for skin temperature on demand tracker */
    val skinTemperatureOnDemandTracker: SkinTemperatureOnDemandTracker

    /* Entry point for Fall detection tracker*/
    val fallDetectionTracker: FallDetectionTracker

    /* Entry point for Tracker capability*/
    val trackerCapability: TrackerCapability
}
