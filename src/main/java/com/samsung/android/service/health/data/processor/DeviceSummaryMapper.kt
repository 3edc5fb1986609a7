/*
 * Starts summarising one source device. It loads the device's last step, energy and distance
 * summaries from the processor, hands all three to StepEnergyDistanceCombiner, and flattens the
 * Completable that the combiner returns into the chain.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.data.SourceDevice
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function

class DeviceSummaryMapper(val processor: DeviceSummaryProcessor, val oldestDayTime: Long, val todayDayStartTime: Long): Function<SourceDevice, CompletableSource> {

    override fun apply(heathDevice: SourceDevice): CompletableSource {
        LOG.d("DeviceSummaryProcessor", "Summarise Raw Data for deviceUUID: " + heathDevice.uid)
        // Single.zip waits for all three lookups to succeed; if any one fails, the zip errors and
        // no summary work runs for this device.
        return Single.zip(
                processor.getLastDeviceStepSummary(heathDevice.uid, oldestDayTime),
                processor.getLastDeviceEnergySummary(heathDevice.uid, oldestDayTime),
                processor.getLastDeviceDistanceSummary(heathDevice.uid, oldestDayTime),
                StepEnergyDistanceCombiner(this, heathDevice))
                .flatMapCompletable(CompletableIdentity)
    }

}
