/*
 * Refreshes this device's maximum offset through the processor's shared updater, but only when the
 * given offset is positive. A positive offset becomes the updater's starting point, stored along
 * with the wall-clock time. This device's raw step data from that point is then queried and passed
 * to updateMaxOffsetForMyDevice. Both branches return a Single, typed as Any.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.google.firebase.messaging.FcmExecutors
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.TimeZone

internal class ProcessOffsetFunction(private val processor: AllDeviceProcessor) :
    Function<Long, Any> {
    override fun apply(maxOffset: Long): Any {
        return if (maxOffset > 0) {
            LOG.d("AllDeviceProcessor", "Calling updateMaxOffsets")
            val updater = processor.updater
            // These values are written onto the shared updater, so later calls on the same updater
            // see them.
            updater.from = maxOffset
            updater.currentTime = System.currentTimeMillis()
            LOG.d("MaxOffsetUpdater", "queryForRemainingSteps")
            val rawStep = updater.queryBuilder.getRawStepForThisDevice(updater.from, true)
            // Fallback record used when this device has no raw step data
            val emptyPedometerData = RawPedometerData()
            emptyPedometerData.datauuid = FcmExecutors.generateDataUuid()
            emptyPedometerData.deviceuuid = ""
            emptyPedometerData.packageName = "com.samsung.android.service.health"
            emptyPedometerData.startTime = 0L
            emptyPedometerData.endTime = HUtcTime.moveDayAndStartOfDay(0L, 1)
            emptyPedometerData.createTime = 0L
            emptyPedometerData.updateTime = 0L
            // The default zone's raw offset is used, which leaves out any daylight-saving shift.
            emptyPedometerData.timeOffset = TimeZone.getDefault().rawOffset
            // defaultIfEmpty makes toSingle emit even when there is no raw data, so
            // updateMaxOffsetForMyDevice still runs, using the placeholder record.
            rawStep.defaultIfEmpty(emptyPedometerData)
                .toSingle()
                .flatMap { updater.updateMaxOffsetForMyDevice(it) }
        } else {
            // An offset of zero or below skips the update and reports true.
            Single.just(true)
        }
    }
}
