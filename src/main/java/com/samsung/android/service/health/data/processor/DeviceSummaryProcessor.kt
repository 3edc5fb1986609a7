/*
 * Keeps per-device daily step, distance and active-energy summaries up to date from minute-level
 * raw pedometer rows. At construction it watches the local device's pedometer data and, at most
 * about once a minute, starts a pass. A pass is also started on demand through process() or
 * doTask(), which go through summarisePedometerDataForDevice. The update methods turn each
 * summary's bin list into a map keyed by bin time, overwrite each minute's bin with the latest raw
 * values, and add only the difference to the day totals before writing all three summaries
 * together. A change in the raw rows' timeOffset cuts the current summaries at that minute through
 * endSummariesForTZChange. The shared fields currentTime and isInsert must be set by a pass before
 * the update methods read them.
 */
package com.samsung.android.service.health.data.processor

import android.annotation.SuppressLint
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerData
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.processor.data.DataObjectProvider
import com.samsung.android.service.health.data.processor.query.DistanceQueryBuilder
import com.samsung.android.service.health.data.processor.query.EnergyBurnedQueryBuilder
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder
import com.samsung.android.service.health.data.processor.utils.DebugLogUtil
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Each metric has its own query builder for reads and writes, and dataObjProvider builds or resets
 * summary objects when no stored summary fits.
 */
class DeviceSummaryProcessor(
    val deviceProvider: DeviceProvider,
    val genericDatabase: GenericDatabaseProvider,
    val stepQueryBuilder: StepQueryBuilder,
    val distanceQueryBuilder: DistanceQueryBuilder,
    val energyBurnedQueryBuilder: EnergyBurnedQueryBuilder,
    val dataObjProvider: DataObjectProvider
) {
    /**
     * Set at the start of each pass by summarisePedometerDataForDevice and zero before the first
     * one. It serves as the end time of fresh summary objects, as the upper cutoff when bins are
     * removed after a time-zone change, and as the last day listed by
     * updatePreviousDaysDeviceSummary.
     */
    var currentTime: Long = 0
    /**
     * Passed to every summary write. Within this class it only changes from false to true, after a
     * time-zone split in updateDayStepDeviceSummary, so every later write in the object's life
     * gets true.
     */
    var isInsert: Boolean = false

    init {
        // The chain runs on the io scheduler and is subscribed once here. For the local device,
        // pedometer data changes pass a filter built from that device. throttleLatest then lets
        // the first change through at once and afterwards at most the latest change of each
        // 60-second window.
        deviceProvider.localDevice.flatMapCompletable { hDevice ->
            DebugLogUtil.debugLog(TAG, "init() : device-uuid = ${hDevice.uid}")
            genericDatabase.observeDataChanged("com.samsung.hsp.pedometer_data")
                .filter(RecentPedometerChangeFilter(hDevice))
                .throttleLatest(60, TimeUnit.SECONDS, TaskThread.SCHEDULED_CACHED.scheduler)
                .flatMapCompletable(PedometerChangeTrigger)
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * If a stored summary exists, it is used. If not, a fresh one covering oldestDayTime to
     * currentTime is used. Maybe.just evaluates its argument eagerly, so the provider runs even
     * when a stored summary exists. switchIfEmpty makes sure the Maybe is never empty at toSingle.
     */
    fun getLastDeviceStepSummary(
        deviceUUID: String,
        oldestDayTime: Long
    ): Single<StepSummary> {
        return stepQueryBuilder.getLastDeviceSummary(deviceUUID)
            .switchIfEmpty(
                Maybe.just(
                    dataObjProvider.provideStepSummaryObject(
                        deviceUUID,
                        oldestDayTime,
                        currentTime
                    )
                )
            )
            .toSingle()
    }

    /**
     * This is the distance counterpart of getLastDeviceStepSummary, with the same fallback and the
     * same eager construction of the fallback object.
     */
    fun getLastDeviceDistanceSummary(
        deviceUUID: String,
        oldestDayTime: Long
    ): Single<DistanceSummary> {
        return distanceQueryBuilder.getLastDeviceSummary(deviceUUID)
            .switchIfEmpty(
                Maybe.just(
                    dataObjProvider.provideDistanceSummaryObject(
                        deviceUUID,
                        oldestDayTime,
                        currentTime
                    )
                )
            )
            .toSingle()
    }

    /**
     * This is the active-energy counterpart of getLastDeviceStepSummary, with the same fallback
     * and the same eager construction of the fallback object.
     */
    fun getLastDeviceEnergySummary(
        deviceUUID: String,
        oldestDayTime: Long
    ): Single<ActiveEnergyBurnedSummary> {
        return energyBurnedQueryBuilder.getLastDeviceSummary(deviceUUID)
            .switchIfEmpty(
                Maybe.just(
                    dataObjProvider.provideEnergySummaryObject(
                        deviceUUID,
                        oldestDayTime,
                        currentTime
                    )
                )
            )
            .toSingle()
    }

    /**
     * This runs one summary pass for the local device and emits the start of the minute in which
     * the pass began, once the mapper's Completable has finished.
     */
    fun summarisePedometerDataForDevice(): Single<Long> {
        DebugLogUtil.debugLog(TAG, "Summarise Raw Steps start ")
        // The clock is captured once, so every method called during this pass sees the same
        // currentTime.
        currentTime = Clock.currentTimeMillis()
        val currentDayStartTime = HUtcTime.getStartOfDay(currentTime)
        // This is the start of the day 27 days before today as HUtcTime computes it, which gives
        // the older bound of the window handed to the mapper.
        val oldestDayTime = HUtcTime.moveDayAndStartOfDay(currentTime, -27)

        // toSingle emits only after the Completable completes. An error from the mapper reaches
        // the subscriber instead of a time.
        return deviceProvider.localDevice
            .flatMapCompletable(DeviceSummaryMapper(this, oldestDayTime, currentDayStartTime))
            .toSingle {
                // start of the current minute
                val maxMinuteTime = currentTime - currentTime % (60 * 1000L)
                // For example, a currentTime of 10:15:42.500 gives 42 500 ms past the minute, so
                // the result is 10:15:00.000.
                maxMinuteTime
            }
    }

    /**
     * This cuts all three day summaries at binningMinuteTime. It sets their update and end times
     * to that minute, drops or zeroes every bin from that minute on, and subtracts the dropped
     * values from the totals. It mutates both the summaries and the passed maps, and callers go on
     * using both. Each metric's format is detected from its own map.
     */
    fun endSummariesForTZChange(
        dayStepSummary: StepSummary,
        dayActiveEnergyBurnedSummary: ActiveEnergyBurnedSummary,
        dayDistanceSummary: DistanceSummary,
        binningMinuteTime: Long,
        stepCountBinningMap: MutableMap<Long, StepCountBinning>,
        distanceBinningMap: MutableMap<Long, DistanceBinning>,
        activeEnergyBurnedBinningMap: MutableMap<Long, ActiveEnergyBurnedBinning>
    ) {
        // End and update time move back to the cut minute, even if the summary had been updated
        // later.
        dayStepSummary.updateTime = binningMinuteTime
        dayStepSummary.endTime = binningMinuteTime

        // When the map holds only the key 0, the bins are treated as an index-per-minute list
        // whose entries all share time 0, so bins are found by position rather than by time.
        if (stepCountBinningMap.size == 1 && stepCountBinningMap.containsKey(0L)) {
            // This gives the minute of the day as an index. For example, a binningMinuteTime 14 h
            // 30 min after the day's start gives (14×60+30) = 870, so bins 870 and later are
            // cleared.
            val binIndex =
                ((binningMinuteTime - HUtcTime.getStartOfDay(binningMinuteTime)) / (60 * 1000)).toInt()
            LOG.d(
                TAG,
                "Old format step summary: BinningData size: " + dayStepSummary.binningData.size + ", Removed data after bin index: " + binIndex
            )
            /* Old format Step/Distance/Calorie data (binning map with the single key 0):
               removing data from the calculated index */
            for (i in binIndex until dayStepSummary.binningData.size) {
                // The bin's value is subtracted before it is zeroed, so the total stays equal to
                // the sum of the remaining bins.
                dayStepSummary.stepCount -= dayStepSummary.binningData[i].stepCount
                dayStepSummary.runCount -= dayStepSummary.binningData[i].runStep
                dayStepSummary.binningData[i].stepCount = 0
                dayStepSummary.binningData[i].runStep = 0
            }
        } else {
            LOG.d(
                TAG,
                "New format step summary: BinningData size: " + dayStepSummary.binningData.size + ", Removed data after binTime: " + binningMinuteTime
            )
            /* New format Step Data (binning map with actual time as key):
               removing consecutive binning data starting at binningMinuteTime */
            var binTime = binningMinuteTime
            // This removes the minutes from binningMinuteTime on, skipping minutes without a bin.
            // It stops at the end of that day or at currentTime. Keys must lie on the same
            // one-minute grid as binningMinuteTime, or nothing matches.
            while (binTime < minOf(HUtcTime.getEndOfDay(binningMinuteTime), currentTime)) {
                // remove returns null for a minute with no bin, so such minutes change nothing.
                stepCountBinningMap.remove(binTime)?.let {
                    dayStepSummary.stepCount -= it.stepCount
                    dayStepSummary.runCount -= it.runStep
                }
                binTime += (60 * 1000)
            }
            // The list is rebuilt from the remaining entries. For the LinkedHashMaps built by the
            // callers here, that is insertion order, not sorted by time.
            dayStepSummary.binningData = ArrayList(stepCountBinningMap.values.toList())
        }

        // Distance follows the same two-format rule, checked against its own map.
        dayDistanceSummary.updateTime = binningMinuteTime
        dayDistanceSummary.endTime = binningMinuteTime
        // Old-format distance bins are zeroed by position from the minute index onward, and the
        // list is left in place.
        if (distanceBinningMap.size == 1 && distanceBinningMap.containsKey(0L)) {
            val binIndex =
                ((binningMinuteTime - HUtcTime.getStartOfDay(binningMinuteTime)) / (60 * 1000)).toInt()
            LOG.d(
                TAG,
                "Old format distance summary: BinningData size: " + dayDistanceSummary.binning.size + ", Removed data after bin index: " + binIndex
            )
            for (i in binIndex until dayDistanceSummary.binning.size) {
                dayDistanceSummary.distance -= dayDistanceSummary.binning[i].distance
                dayDistanceSummary.binning[i].distance = 0.0
            }
        } else {
            LOG.d(
                TAG,
                "New format distance summary: BinningData size: " + dayDistanceSummary.binning.size + ", Removed data after binTime: " + binningMinuteTime
            )
            var binTime = binningMinuteTime
            // The cutoff is the earlier of the day's end and currentTime. Bins later than
            // currentTime are kept.
            while (binTime < minOf(HUtcTime.getEndOfDay(binningMinuteTime), currentTime)) {
                distanceBinningMap.remove(binTime)?.let { dayDistanceSummary.distance -= it.distance }
                binTime += (60 * 1000)
            }
            // Only the new-format branch replaces the distance list with the remaining map values.
            dayDistanceSummary.binning = ArrayList(distanceBinningMap.values.toList())
        }

        // Active energy uses the same cut, based on its own map's format.
        dayActiveEnergyBurnedSummary.updateTime = binningMinuteTime
        dayActiveEnergyBurnedSummary.endTime = binningMinuteTime
        // A single key 0 marks old-format energy bins, which are cleared by minute index.
        if (activeEnergyBurnedBinningMap.size == 1 && activeEnergyBurnedBinningMap.containsKey(0L)) {
            val binIndex =
                ((binningMinuteTime - HUtcTime.getStartOfDay(binningMinuteTime)) / (60 * 1000)).toInt()
            LOG.d(
                TAG,
                "Old format calorie summary: BinningData size: " + dayActiveEnergyBurnedSummary.binning.size + ", Removed data after bin index: " + binIndex
            )
            for (i in binIndex until dayActiveEnergyBurnedSummary.binning.size) {
                dayActiveEnergyBurnedSummary.energy -= dayActiveEnergyBurnedSummary.binning[i].energy
                dayActiveEnergyBurnedSummary.binning[i].energy = 0.0
            }
        } else {
            LOG.d(
                TAG,
                "New format calorie summary: BinningData size: " + dayActiveEnergyBurnedSummary.binning.size + ", Removed data after binTime: " + binningMinuteTime
            )
            var binTime: Long = binningMinuteTime
            // Energy bins from binningMinuteTime up to the earlier of day end and currentTime are
            // removed and subtracted from the total.
            while (binTime < minOf(HUtcTime.getEndOfDay(binningMinuteTime), currentTime)) {
                activeEnergyBurnedBinningMap.remove(binTime)?.let { dayActiveEnergyBurnedSummary.energy -= it.energy }
                binTime += (60 * 1000)
            }
            dayActiveEnergyBurnedSummary.binning = ArrayList(activeEnergyBurnedBinningMap.values.toList())
        }
    }

    /**
     * This applies one raw row to the single bin at lastDeviceSummaryTime. It overwrites that bin
     * with the raw values and shifts each day total by the difference. It returns the minute the
     * caller should use next: the same minute after an update or when skipped, or one minute
     * earlier after a time-zone cut. Nothing is written to the database here.
     */
    @SuppressLint("CheckResult")
    fun updateDeviceSummaryPartialBinData(
        deviceRawStep: RawPedometerData,
        dayStepSummary: StepSummary,
        dayDistanceSummary: DistanceSummary,
        dayActiveEnergySummary: ActiveEnergyBurnedSummary,
        lastDeviceSummaryTime: Long
    ): Long {
        LOG.d(
            TAG,
            "Update Partial Binning Data of Device Summary: lastSummaryTime: ${HUtcTime.getTimeAsText(
                lastDeviceSummaryTime
            )}"
        )

        // A minute earlier than the step summary's start is left alone, and all three summaries
        // stay unchanged.
        if (lastDeviceSummaryTime < dayStepSummary.startTime) {
            DebugLogUtil.debugLog(TAG, "Ignoring the bin of previous summary : $lastDeviceSummaryTime")
            return lastDeviceSummaryTime
        }

        // Bins are keyed by their time. With duplicate times, associateBy keeps the last bin, and
        // old-format lists collapse to the single key 0.
        val stepCountBinningMap = dayStepSummary.binningData.associateBy(
            keySelector = { it.time },
            valueTransform = { it }).toMutableMap()
        val distanceBinningMap = dayDistanceSummary.binning.associateBy(
            keySelector = { it.time },
            valueTransform = { it }).toMutableMap()
        val activeEnergyBurnedBinningMap = dayActiveEnergySummary.binning.associateBy(
            keySelector = { it.time },
            valueTransform = { it }).toMutableMap()

        // A day with no steps yet takes its offset from the raw row, so the offset check below
        // cannot fire on the day's first data.
        if (dayStepSummary.stepCount == 0L) {
            dayStepSummary.timeOffset = deviceRawStep.timeOffset
            dayDistanceSummary.timeOffset = deviceRawStep.timeOffset
            dayActiveEnergySummary.timeOffset = deviceRawStep.timeOffset
        }

        // A different offset means the raw row belongs to another time zone. The summaries are cut
        // at this minute, and this row is not binned.
        if (dayStepSummary.timeOffset != deviceRawStep.timeOffset) {
            LOG.d(
                TAG,
                "Time zone changed in rawStep of startTime: ${HUtcTime.getTimeAsText(deviceRawStep.startTime)}"
            )
            endSummariesForTZChange(
                dayStepSummary,
                dayActiveEnergySummary,
                dayDistanceSummary,
                lastDeviceSummaryTime,
                stepCountBinningMap,
                distanceBinningMap,
                activeEnergyBurnedBinningMap
            )
            // Move back to the previous binning minute
            return lastDeviceSummaryTime - (60 * 1000)
        }

        // Only the step map decides whether fresh empty bins are created, and then all three maps
        // get one at this minute. The reads below then see zero for a new minute.
        if (!stepCountBinningMap.containsKey(lastDeviceSummaryTime)) {
            stepCountBinningMap[lastDeviceSummaryTime] = StepCountBinning()
            stepCountBinningMap[lastDeviceSummaryTime]?.time = lastDeviceSummaryTime
            distanceBinningMap[lastDeviceSummaryTime] = DistanceBinning()
            distanceBinningMap[lastDeviceSummaryTime]?.time = lastDeviceSummaryTime
            activeEnergyBurnedBinningMap[lastDeviceSummaryTime] =
                ActiveEnergyBurnedBinning()
            activeEnergyBurnedBinningMap[lastDeviceSummaryTime]?.time = lastDeviceSummaryTime
        }

        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: dayStepSummary before update: $dayStepSummary"
        )
        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: stepCount: ${stepCountBinningMap[lastDeviceSummaryTime]?.stepCount
                ?: 0}"
        )

        // Only the change is added. If the bin held 40 steps and the raw row now says 55, the
        // total grows by 15 and the bin becomes 55. Applying the same row again adds 0.
        dayStepSummary.stepCount += (deviceRawStep.stepCount -
                (stepCountBinningMap[lastDeviceSummaryTime]?.stepCount ?: 0))
        dayStepSummary.runCount += (deviceRawStep.runStep -
                (stepCountBinningMap[lastDeviceSummaryTime]?.runStep ?: 0))
        // A new bin object replaces the old one rather than changing it.
        stepCountBinningMap[lastDeviceSummaryTime] = StepCountBinning().apply {
            this.stepCount = deviceRawStep.stepCount
            this.runStep = deviceRawStep.runStep
            this.time = lastDeviceSummaryTime
        }
        // A minute that did not exist before is appended at the end of the rebuilt list.
        dayStepSummary.binningData = ArrayList(stepCountBinningMap.values.toList())
        // The summary's update time follows the raw row, not the clock.
        dayStepSummary.updateTime = deviceRawStep.updateTime

        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: dayStepSummary after update: $dayStepSummary"
        )

        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: dayDistanceSummary before update: $dayDistanceSummary"
        )
        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: distance: ${distanceBinningMap[lastDeviceSummaryTime]?.distance
                ?: 0.0}"
        )

        // Distance uses the same delta rule. For example, a bin of 120.0 with a raw row of 150.0
        // adds 30.0.
        dayDistanceSummary.distance += (deviceRawStep.distance -
                (distanceBinningMap[lastDeviceSummaryTime]?.distance ?: 0.0))
        // The bin is replaced with the raw distance, keyed by the same minute.
        distanceBinningMap[lastDeviceSummaryTime] = DistanceBinning().apply {
            this.distance = deviceRawStep.distance
            this.time = lastDeviceSummaryTime
        }
        dayDistanceSummary.binning = ArrayList(distanceBinningMap.values.toList())
        dayDistanceSummary.updateTime = deviceRawStep.updateTime

        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: dayDistanceSummary after update: $dayDistanceSummary"
        )

        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: dayActiveEnergySummary before update: $dayActiveEnergySummary"
        )
        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: energy: ${activeEnergyBurnedBinningMap[lastDeviceSummaryTime]?.energy
                ?: 0.0}"
        )

        // Energy comes from the raw row's calorie field and uses the same delta rule.
        dayActiveEnergySummary.energy += (deviceRawStep.calorie -
                (activeEnergyBurnedBinningMap[lastDeviceSummaryTime]?.energy ?: 0.0))
        // The energy bin is replaced with the raw calorie value for this minute.
        activeEnergyBurnedBinningMap[lastDeviceSummaryTime] = ActiveEnergyBurnedBinning().apply {
            this.energy = deviceRawStep.calorie
            this.time = lastDeviceSummaryTime
        }
        dayActiveEnergySummary.binning =
            ArrayList(activeEnergyBurnedBinningMap.values.toList())
        dayActiveEnergySummary.updateTime = deviceRawStep.updateTime

        DebugLogUtil.debugLog(
            TAG,
            "updateDeviceSummaryPartialBinData: dayActiveEnergySummary after update: $dayActiveEnergySummary"
        )

        LOG.d(
            TAG,
            "Last updated bin new value: ${deviceRawStep.stepCount}, ${deviceRawStep.runStep},${deviceRawStep.distance}, ${deviceRawStep.calorie}"
        )

        // After a normal update, the same minute is returned.
        return lastDeviceSummaryTime
    }

    /**
     * This walks every minute from summaryStartTime to summaryEndTime inclusive, in 60 000 ms
     * steps. Minutes with no entry in deviceRawStepMap are left untouched, and map keys must lie
     * on the same minute grid as summaryStartTime. Deltas collect in local counters and are added
     * to the totals at the end, or earlier at a time-zone split. The returned Completable does the
     * final writes only when subscribed. A split writes at once, by blocking.
     */
    @SuppressLint("CheckResult")
    fun updateDayStepDeviceSummary(
        deviceRawStepMap: Map<Long, RawPedometerData>,
        summaryStartTime: Long,
        summaryEndTime: Long,
        dayStepDeviceSummary: StepSummary,
        dayDistanceSummary: DistanceSummary,
        dayActiveEnergySummary: ActiveEnergyBurnedSummary,
        deviceUUID: String,
    ): Completable {
        LOG.d(TAG, "Update Day step Device Summary")

        // These are the pending deltas. They are not yet part of the summary totals.
        var stepCount = 0L
        var runStep = 0L
        var distance = 0.0
        var energy = 0.0

        val stepCountBinningMap = dayStepDeviceSummary.binningData.associateBy(
            keySelector = { it.time },
            valueTransform = { it }).toMutableMap()
        val distanceBinningMap = dayDistanceSummary.binning.associateBy(
            keySelector = { it.time },
            valueTransform = { it }).toMutableMap()
        val activeEnergyBurnedBinningMap = dayActiveEnergySummary.binning.associateBy(
            keySelector = { it.time },
            valueTransform = { it }).toMutableMap()

        var binTime = summaryStartTime

        // Loop over each minute bin from summaryStartTime to summaryEndTime

        while (binTime <= summaryEndTime) {
            // A minute before the summary's start belongs to an earlier summary and is passed
            // over.
            if (binTime < dayStepDeviceSummary.startTime) {
                DebugLogUtil.debugLog("DeviceSummaryProcessor", "Skipping old Bin: ${HUtcTime.getTimeAsText(binTime)}")
                binTime += (60 * 1000)
                continue
            }

            var binningValue = 0L
            var binningRunStep = 0L
            var binningDistanceValue = 0.0
            var binningCalorieValue = 0.0

            val rawStep = deviceRawStepMap[binTime]
            if (rawStep != null) {
                DebugLogUtil.debugLog(
                    TAG,
                    "Binning for time: " + HUtcTime.getTimeAsText(binTime) + ", the StepCount: " + rawStep.stepCount
                )
                // A summary with no bins takes the raw row's offset, the same way an empty day
                // does in updateDeviceSummaryPartialBinData.
                if (stepCountBinningMap.isEmpty()) {
                    dayStepDeviceSummary.timeOffset = deviceRawStepMap[binTime]!!.timeOffset
                    dayDistanceSummary.timeOffset = deviceRawStepMap[binTime]!!.timeOffset
                    dayActiveEnergySummary.timeOffset = deviceRawStepMap[binTime]!!.timeOffset
                }
                // At a split, the cut first subtracts only bins already counted at or after
                // binTime. The pending deltas cover earlier minutes, so adding them next keeps
                // each total equal to its remaining bins.
                if (rawStep.timeOffset != dayStepDeviceSummary.timeOffset) {
                    LOG.d(
                        TAG,
                        "updateDayStepDeviceSummary : TimeZone Change Detected in rawStep startTime : ${HUtcTime.getTimeAsText(
                            rawStep.startTime
                        )}"
                    )
                    endSummariesForTZChange(
                        dayStepDeviceSummary,
                        dayActiveEnergySummary,
                        dayDistanceSummary,
                        binTime,
                        stepCountBinningMap,
                        distanceBinningMap,
                        activeEnergyBurnedBinningMap
                    )
                    DebugLogUtil.debugLog(
                        TAG,
                        "Current step summary count: ${dayStepDeviceSummary.stepCount}"
                    )
                    DebugLogUtil.debugLog(
                        TAG,
                        "Adding to summary count: $stepCount"
                    )
                    dayStepDeviceSummary.stepCount += stepCount
                    dayStepDeviceSummary.runCount += runStep
                    stepCount = 0
                    runStep = 0

                    DebugLogUtil.debugLog(
                        TAG,
                        "Current distance summary count: ${dayDistanceSummary.distance}"
                    )
                    DebugLogUtil.debugLog(
                        TAG,
                        "Adding to summary count: $distance"
                    )
                    dayDistanceSummary.distance += distance
                    distance = 0.0

                    DebugLogUtil.debugLog(
                        TAG,
                        "Current calorie summary count: ${dayActiveEnergySummary.energy}"
                    )
                    DebugLogUtil.debugLog(
                        TAG,
                        "Adding to summary count: $energy"
                    )
                    dayActiveEnergySummary.energy += energy
                    energy = 0.0

                    DebugLogUtil.debugLog(
                        TAG,
                        "Saving current Summaries..."
                    )
                    // This waits for all three writes to finish before the same objects are reset,
                    // so the closed summaries are stored with the current isInsert value.
                    Completable.mergeArray(
                        stepQueryBuilder.insertOrUpdateStepSummaryToDb(
                            dayStepDeviceSummary,
                            isInsert
                        ),
                        distanceQueryBuilder.insertDistanceSummaryToDb(
                            dayDistanceSummary,
                            isInsert
                        ),
                        energyBurnedQueryBuilder.insertActiveEnergyBurnedSummaryToDb(
                            dayActiveEnergySummary,
                            isInsert
                        )
                    ).blockingGet()

                    // The provider receives the existing summary object and binTime as the new
                    // start, and its return value is not used. This object, with the raw row's
                    // offset set after the call, is the one updated from here on.
                    dataObjProvider.provideStepSummaryObject(
                        deviceUUID,
                        binTime,
                        currentTime,
                        dayStepDeviceSummary
                    )
                    dayStepDeviceSummary.timeOffset = deviceRawStepMap[binTime]!!.timeOffset
                    dataObjProvider.provideDistanceSummaryObject(
                        deviceUUID,
                        binTime,
                        currentTime,
                        dayDistanceSummary
                    )
                    dayDistanceSummary.timeOffset = deviceRawStepMap[binTime]!!.timeOffset
                    dataObjProvider.provideEnergySummaryObject(
                        deviceUUID,
                        binTime,
                        currentTime,
                        dayActiveEnergySummary
                    )
                    dayActiveEnergySummary.timeOffset = deviceRawStepMap[binTime]!!.timeOffset
                    // The maps are emptied so the new summary starts with no bins, and the current
                    // minute below is counted against zero.
                    stepCountBinningMap.clear()
                    distanceBinningMap.clear()
                    activeEnergyBurnedBinningMap.clear()
                    // All later writes made through this processor now pass true.
                    isInsert = true
                }

                //Step Archive update
                binningValue = deviceRawStepMap[binTime]!!.stepCount
                // The previous bin value is read so that only the change enters the pending delta.
                binningRunStep = deviceRawStepMap[binTime]!!.runStep
                var tempValue = 0L
                var tempRunValue = 0L
                if (stepCountBinningMap.containsKey(binTime)) {
                    tempValue = stepCountBinningMap[binTime]!!.stepCount
                    tempRunValue = stepCountBinningMap[binTime]!!.runStep
                }

                DebugLogUtil.debugLog(
                    TAG,
                    "Binning for time: " + HUtcTime.getTimeAsText(binTime) + ",  the value: $binningValue"
                )

                // For example, a bin of 30 with a raw row of 42 adds 12 to the pending steps. A
                // raw row equal to the bin adds 0.
                stepCount += ((binningValue) - (tempValue))
                runStep += ((binningRunStep) - (tempRunValue))

                // The bin is overwritten with the raw values, which keeps the delta rule true when
                // the minute is processed again.
                stepCountBinningMap[binTime] = StepCountBinning().apply {
                    this.stepCount = deviceRawStepMap[binTime]!!.stepCount
                    this.runStep = deviceRawStepMap[binTime]!!.runStep
                    this.time = binTime
                }

                // Minutes increase through the loop, so the last processed raw row decides the
                // update time.
                dayStepDeviceSummary.updateTime = deviceRawStepMap[binTime]!!.updateTime

                //Calorie Archive Update
                binningCalorieValue = deviceRawStepMap[binTime]!!.calorie

                var tempCalorieValue = 0.0
                DebugLogUtil.debugLog(
                    TAG,
                    "Binning for time: " + HUtcTime.getTimeAsText(binTime) + ", the value: $binningCalorieValue"
                )

                // Without an existing bin, the whole raw calorie value counts as new.
                if (activeEnergyBurnedBinningMap.containsKey(binTime)) {
                    tempCalorieValue = activeEnergyBurnedBinningMap[binTime]!!.energy
                }

                // The energy delta is pending until it is added to the total after the loop or at
                // a split.
                energy += (binningCalorieValue - tempCalorieValue)

                activeEnergyBurnedBinningMap[binTime] = ActiveEnergyBurnedBinning().apply {
                    this.energy = deviceRawStepMap[binTime]!!.calorie
                    this.time = binTime
                }

                dayActiveEnergySummary.updateTime = deviceRawStepMap[binTime]!!.updateTime

                // Update Distance Values
                var tempDistanceValue = 0.0
                binningDistanceValue = deviceRawStepMap[binTime]!!.distance
                DebugLogUtil.debugLog(
                    TAG,
                    "Binning for time: " + HUtcTime.getTimeAsText(binTime) + ", the value: $binningDistanceValue"
                )

                // A minute not binned before contributes its full raw distance.
                if (distanceBinningMap.containsKey(binTime)) {
                    tempDistanceValue = distanceBinningMap[binTime]!!.distance
                }

                distance += (binningDistanceValue - tempDistanceValue)

                distanceBinningMap[binTime] = DistanceBinning().apply {
                    this.distance = deviceRawStepMap[binTime]!!.distance
                    this.time = binTime
                }

                // Distance's update time follows the same last-processed-row rule as steps.
                dayDistanceSummary.updateTime = deviceRawStepMap[binTime]!!.updateTime

            }

            binTime += (60 * 1000)
        }

        DebugLogUtil.debugLog(
            TAG,
            "Current step summary count: ${dayStepDeviceSummary.stepCount}"
        )
        DebugLogUtil.debugLog(
            TAG,
            "Adding to summary count: $stepCount"
        )
        // Pending deltas are added to the totals, and each bin list is rebuilt from its map in
        // insertion order.
        dayStepDeviceSummary.stepCount += stepCount
        dayStepDeviceSummary.runCount += runStep
        dayStepDeviceSummary.binningData = ArrayList(stepCountBinningMap.values.toList())

        DebugLogUtil.debugLog(
            TAG,
            "Current distance summary count: ${dayDistanceSummary.distance}"
        )
        DebugLogUtil.debugLog(
            TAG,
            "Adding to summary count: $distance"
        )
        // Pending distance joins the day total, and the bin list is replaced.
        dayDistanceSummary.distance += distance
        dayDistanceSummary.binning = ArrayList(distanceBinningMap.values.toList())

        DebugLogUtil.debugLog(
            TAG,
            "Current calorie summary count: ${dayActiveEnergySummary.energy}"
        )
        DebugLogUtil.debugLog(
            TAG,
            "Adding to summary count: $energy"
        )
        // Pending energy joins the day total, and the bin list is replaced.
        dayActiveEnergySummary.energy += energy
        dayActiveEnergySummary.binning = ArrayList(activeEnergyBurnedBinningMap.values.toList())

        LOG.d(
            TAG,
            "summary updated with addition of step : $stepCount, distance : $distance, activeEnergy : $energy"
        )

        // isInsert and the summaries are passed now, when the Completable is built. mergeArray
        // runs the three writes together and completes when all of them have.
        return Completable.mergeArray(
            stepQueryBuilder.insertOrUpdateStepSummaryToDb(
                dayStepDeviceSummary,
                isInsert
            ),
            distanceQueryBuilder.insertDistanceSummaryToDb(dayDistanceSummary, isInsert),
            energyBurnedQueryBuilder.insertActiveEnergyBurnedSummaryToDb(
                dayActiveEnergySummary,
                isInsert
            )
        )
    }

    /**
     * This sets a start minute and queries raw rows from there, with a filter and a mapping into a
     * map. It hands them, along with the summaries and the start held in a shared LongRef, to
     * TodayDeviceSummaryFunction.
     */
    fun updateTodayDeviceSummary(
        stepSummary: StepSummary,
        distanceSummary: DistanceSummary,
        activeEnergySummary: ActiveEnergyBurnedSummary,
        lastSummaryTime: Long,
        deviceUUID: String
    ): Completable {
        LOG.d(TAG, "Update Today Summary")
        // Query raw steps from last summary updated time (Actual or minimum stored time)
        val summaryStartTime = Ref.LongRef()
        // This rounds down to the start of the minute. For example, 10:15:42.300 becomes
        // 10:15:00.000.
        summaryStartTime.element = lastSummaryTime - lastSummaryTime % (60 * 1000)
        val summaryStartTimeFromQuery =
            stepQueryBuilder.getMinStartTimeForRawStep(summaryStartTime.element)
        DebugLogUtil.debugLog(
            TAG,
            "summaryStartTime: ${HUtcTime.getTimeAsText(summaryStartTime.element)}, summaryStartTimeFromQuery: ${HUtcTime.getTimeAsText(
                summaryStartTimeFromQuery
            )}"
        )
        // The earlier of the two wins. If the query reports 10:05:00 for a start of 10:15:00, raw
        // rows are read from 10:05:00.
        summaryStartTime.element = minOf(summaryStartTime.element, summaryStartTimeFromQuery)

        return stepQueryBuilder
            .getDeviceRawStep(summaryStartTime.element, deviceUUID, true)
            .filter(TodayRawStepsPredicate)
            .map(RawStepsToMapFunction)
            .flatMapCompletable(
                TodayDeviceSummaryFunction(
                    this,
                    summaryStartTime,
                    stepSummary,
                    distanceSummary,
                    activeEnergySummary,
                    deviceUUID
                )
            )

    }

    /**
     * First the day containing the chosen start is processed, up to its end of day, through
     * PreviousDaySummaryUpdater. Then each later day start up to currentTime is listed and handed
     * to PreviousDaysListFunction. summaryTime and summaryEndTime are LongRefs, so both stages
     * read and change the same values.
     */
    fun updatePreviousDaysDeviceSummary(
        stepSummary: StepSummary,
        distanceSummary: DistanceSummary,
        activeEnergySummary: ActiveEnergyBurnedSummary,
        lastSummaryTime: Long,
        deviceUUID: String
    ): Completable {
        LOG.d(TAG, "Update Previous Days Summary")
        // Query raw steps from last summary updated time (Actual or minimum stored time)
        val summaryStartTime = lastSummaryTime - lastSummaryTime % (60 * 1000)
        val summaryStartTimeFromQuery = stepQueryBuilder.getMinStartTimeForRawStep(summaryStartTime)

        DebugLogUtil.debugLog(
            TAG,
            "summaryStartTime: ${HUtcTime.getTimeAsText(summaryStartTime)}, summaryStartTimeFromQuery: ${HUtcTime.getTimeAsText(
                summaryStartTimeFromQuery
            )}"
        )
        // Shared with the stream callbacks, which read and update them
        val summaryTime = Ref.LongRef()
        // The earlier of the floored time and the queried minimum becomes the start.
        summaryTime.element = minOf(summaryStartTime, summaryStartTimeFromQuery)
        val summaryEndTime = Ref.LongRef()
        // The raw query is bounded by the end of the start's day.
        summaryEndTime.element = HUtcTime.getEndOfDay(summaryTime.element)
        // This holder for a raw-row map is passed to the updater and is not set here.
        val previousDaysState = Ref.ObjectRef<Map<Long, RawPedometerData>>()

        // This list is filled only after the first stage completes.
        val summaryStartTimeList = ArrayList<Long>()
        return stepQueryBuilder.getDeviceRawStep(summaryTime.element, summaryEndTime.element, deviceUUID, true)
            .filter(NonZeroStepsPredicate)
            .map(StartTimeMapper)
            .flatMapCompletable(
                PreviousDaySummaryUpdater(
                    this,
                    previousDaysState,
                    summaryTime,
                    stepSummary,
                    distanceSummary,
                    activeEnergySummary,
                    summaryEndTime,
                    deviceUUID
                )
            ).toSingle {
                // The time read here is whatever the first stage left in summaryTime. Adding a day
                // and taking the start of that day gives the next day's start. For example, day D
                // at 10:00 becomes D+1 at 00:00.
                summaryTime.element = HUtcTime.getStartOfDay(summaryTime.element + MILLISECS_IN_A_DAY)
                // Day starts are added while they are at or before currentTime. So the start of
                // the current day is included, and afterwards summaryTime lies past currentTime.
                while (summaryTime.element <= currentTime) {
                    summaryStartTimeList.add(summaryTime.element)
                    summaryTime.element += MILLISECS_IN_A_DAY
                }
                summaryStartTimeList
            }.toObservable()
            .flatMapCompletable(
                PreviousDaysListFunction(
                    this,
                    summaryTime,
                    summaryEndTime,
                    deviceUUID
                )
            )
    }

    /**
     * This runs one pass on the io scheduler. The emitted minute is replaced by the result of
     * AlwaysTrueMapper.
     */
    fun process(): Single<Boolean> {
        return summarisePedometerDataForDevice()
            .map(AlwaysTrueMapper)
            .subscribeOn(Schedulers.io())
    }

    /**
     * This blocks the calling thread until the pass ends. Single.blockingGet rethrows any error
     * from the pass.
     */
    fun doTask(): Boolean {
        LOG.d(TAG, "doTask")
        return process().blockingGet()
    }

    companion object {
        private const val TAG = "DeviceSummaryProcessor"
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
         */
        private const val MILLISECS_IN_A_DAY = 86400000L
    }
}
