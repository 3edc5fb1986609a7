/*
 * Raises the correction values of a one-minute raw pedometer record so that raw plus correction
 * reaches the step, distance and active-energy binning stored for that minute under "All Devices".
 * The caller sets from and currentTime, then calls calculateMaxOffsetForMyDevice. The three
 * summaries are queried and zipped into a Pair of a changed flag and the record, and a second
 * stage decides whether to write. The passed record is mutated in place, and corrections are only
 * ever raised.
 */
package com.samsung.android.service.health.data.processor

import com.google.firebase.messaging.FcmExecutors
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.processor.data.DataObjectProvider
import com.samsung.android.service.health.data.processor.query.DistanceQueryBuilder
import com.samsung.android.service.health.data.processor.query.EnergyBurnedQueryBuilder
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder

import io.reactivex.Single
import io.reactivex.functions.Function3

class MaxOffsetUpdater constructor(
    private val deviceProvider: DeviceProvider,
    private val queryBuilder: StepQueryBuilder,
    private val distanceQueryBuilder: DistanceQueryBuilder,
    private val energyBurnedQueryBuilder: EnergyBurnedQueryBuilder,
    private val dataObjectProvider: DataObjectProvider)
{
    /**
     * Stamped as createTime on a newly built record and as updateTime on every write, so it must
     * be set before the call.
     */
    var currentTime = 0L
    /**
     * Millisecond time whose minute picks the binning slot; it is read when
     * calculateMaxOffsetForMyDevice is called, so it must be set first.
     */
    var from = 0L

    /**
     * Emits false when the record reaching the second stage has startTime 0, true when nothing
     * changed, and otherwise whether the database call returned something other than -1.
     */
    fun calculateMaxOffsetForMyDevice(data: RawPedometerData): Single<Boolean> {
        LOG.d(TAG, "calculateMaxOffsetForMyDevice")
        // Align to the start of the minute
        val binningTime = from - from % 60000L
        // Set only when a new record is built; it chooses insert or update, and each branch of the
        // second stage resets it.
        var isInsert = false;
        LOG.d(TAG, "Start time for Offset: $binningTime")
        // An empty summary query is replaced by a default object from dataObjectProvider, so zip
        // still gets three lists.
        return deviceProvider.localDevice.flatMap { device ->
            Single.zip(
                    queryBuilder.getStepSummary(
                            binningTime,  "All Devices"
                    ).defaultIfEmpty(listOf(dataObjectProvider.provideStepSummaryObject()))
                            .toSingle(),
                    distanceQueryBuilder.getDistanceSummary(
                            binningTime,  "All Devices"
                    ).defaultIfEmpty(listOf(dataObjectProvider.provideDistanceSummaryObject()))
                            .toSingle(),
                    energyBurnedQueryBuilder.getActiveEnergyBurnedSummary(
                            binningTime, "All Devices"
                    ).defaultIfEmpty(listOf(dataObjectProvider.provideEnergySummaryObject()))
                            .toSingle(),
                    Function3{  summary: List<StepSummary>,
                                distSummary: List<DistanceSummary>,
                                energySummary: List<ActiveEnergyBurnedSummary> ->
                        val summaryMyDevice = summary[0]
                        // Only the first summary of each list is read; its binning entries are
                        // keyed by time so the slot for binningTime can be looked up directly.
                        val distSummaryMyDevice = distSummary[0]
                        val energySummaryMyDevice = energySummary[0]
                        var stepData: StepCountBinning?
                        var distData: DistanceBinning?
                        var energyData: ActiveEnergyBurnedBinning?
                        val stepBinningMap =
                                summaryMyDevice.binningData
                                        .associateBy { it.time }.toMutableMap()
                        val distBinningMap =
                                distSummaryMyDevice.binning
                                        .associateBy { it.time }.toMutableMap()
                        val energyBinningMap =
                                energySummaryMyDevice.binning
                                        .associateBy { it.time }.toMutableMap()
                        // A startTime of 0 on any one summary stops the update for all measures
                        // without touching any correction.
                        if (summaryMyDevice.startTime == 0L || distSummaryMyDevice.startTime == 0L
                                || energySummaryMyDevice.startTime == 0L) {
                            LOG.d(TAG, "Either no summary or no binningData exists: Abort"
                                        + " Offset Update")
                            return@Function3 Pair(false, RawPedometerData())
                        }
                        var rawStep = RawPedometerData()

                        // Step binning must have an entry for this exact minute; distance and
                        // energy are each applied only if their entry exists.
                        if (stepBinningMap.containsKey(binningTime)) {
                            LOG.d(TAG, "Offset start for time: ${HUtcTime.getTimeAsText(binningTime)}")
                            // startTime 0 marks a record with no database row yet, so it is filled
                            // as a new one-minute record for the local device and flagged for
                            // insert.
                            if (data.startTime == 0L) {
                                isInsert = true
                                LOG.d(TAG, "No Raw Data exists in DB for time: $binningTime")
                                LOG.d(TAG, "Creating new Raw Step. Update Time: "
                                        + HUtcTime.getTimeAsText(currentTime))
                                data.datauuid = FcmExecutors.generateDataUuid()
                                data.deviceuuid = device.uid
                                data.packageName = "com.samsung.android.service.health"
                                data.createTime = currentTime
                                data.updateTime = data.createTime
                                data.startTime = binningTime
                                // Last millisecond of the minute: from = 125,500 gives binningTime
                                // 120,000 and endTime 179,999.
                                data.endTime = binningTime +
                                        60000L - 1
                                data.timeOffset = summaryMyDevice.timeOffset
                            }
                            // Raise each correction so that raw value plus correction reaches the binning value
                            var changed = false;
                            stepData = stepBinningMap[binningTime]
                            if (stepData != null) {
                                // Offset is binning minus raw minus correction: binned 120, raw
                                // 100 and correction 5 give 15, so the correction becomes 20. With
                                // binning 90 the offset is -15 and the correction stays, so it
                                // never drops.
                                var offset = stepData.stepCount - data.stepCount
                                offset -= data.stepCountCorrection
                                if (offset > 0) {
                                    data.stepCountCorrection += offset
                                    changed = true
                                }
                                offset = stepData.runStep - data.runStep

                                offset -= data.runStepCorrection
                                if (offset > 0) {
                                    data.runStepCorrection += offset
                                    changed = true
                                }
                            }

                            distData = distBinningMap[binningTime]
                            if (distData != null) {
                                var offset = distData.distance - data.distance
                                offset -= data.distanceCorrection
                                if (offset > 0) {
                                    data.distanceCorrection += offset
                                    changed = true
                                }
                            }

                            energyData = energyBinningMap[binningTime]
                            if (energyData != null) {
                                // Energy binning is checked against the calorie fields by the same
                                // rule.
                                var offset = energyData.energy - data.calorie
                                offset -= data.calorieCorrection
                                if (offset > 0) {
                                    data.calorieCorrection += offset
                                    changed = true
                                }
                            }
                            LOG.d(TAG, "Offset for binningTime: ${HUtcTime.getTimeAsText(
                                    binningTime)} is " +data.stepCountCorrection +", "
                                    + "isDataChanged: $changed")
                            // The record is returned even when unchanged, so the next stage can
                            // tell it apart from the abort paths.
                            return@Function3 Pair(changed, data)
                        }
                        LOG.d(TAG, "Either no summary or no binningData exists: Abort"
                                + " Offset Update")
                        // Reached when step binning lacks this minute, even if distance or energy
                        // have an entry for it.
                        return@Function3 Pair(false, rawStep)
                    }
            )
        }.flatMap { dataPair -> if ( dataPair.second.startTime == 0L) {
                // Treated as no record to write, so nothing is stored.
                LOG.d(TAG, "No data insert/update")
                isInsert = false
                Single.just(false)
            }
            else if (!dataPair.first) {
                // The corrections already cover the binning, so no write is needed, which counts
                // as success.
                isInsert = false
                Single.just(true)
            }
            else {
                // updateTime is refreshed only when a write happens.
                dataPair.second.updateTime = currentTime
                queryBuilder
                        .insertOrUpdateRawStepToDb(dataPair.second, isInsert)
                        .map {l ->
                            isInsert = false
                            l!= -1L
                        }
            }
        }
    }

    companion object {
        private const val TAG = "MaxOffsetUpdater"
    }
}
