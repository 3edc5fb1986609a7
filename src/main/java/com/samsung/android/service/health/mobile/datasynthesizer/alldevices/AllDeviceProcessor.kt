/*
 * Keeps running all-device day summaries of steps, active energy and distance in line with
 * per-minute binned data read through the three query builders, and writes them back through those
 * builders. updatePreviousDaysAllDeviceSummary is the entry point: it refreshes the day holding
 * the last summarized minute, passing that minute to updateAllDeviceSummaryPartialBinData and the
 * rest of the day to updateDayAllDeviceSummary. It then rebuilds each later day up to currentTime
 * on summary objects restarted through the DataObjectProvider. Totals always move by the
 * difference between a minute's new value and the value already stored for that minute, so
 * processing a minute again adds nothing twice. A change of time offset in the step bins closes
 * the current summaries through endSummariesForTZChange and starts new ones at that minute. The
 * mutable fields currentTime, isUpdated and isInsert are shared by all methods and decide the
 * range walked, whether a write happens and how it is flagged.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.processor.MaxOffsetUpdater
import com.samsung.android.service.health.data.processor.data.DataObjectProvider
import com.samsung.android.service.health.data.processor.query.DistanceQueryBuilder
import com.samsung.android.service.health.data.processor.query.EnergyBurnedQueryBuilder
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class AllDeviceProcessor {
    /**
     * Upper bound for the days rebuilt and for trimming bins on a time zone change; it starts at
     * 0, so it must be set before updatePreviousDaysAllDeviceSummary or no later day is processed.
     */
    var currentTime: Long = 0
    /**
     * Set to true whenever a bin changes a summary and reset after each database write;
     * updateDayAllDeviceSummary writes only while it is true.
     */
    var isUpdated: Boolean = false
    val deviceProvider : DeviceProvider
    val dataObjectProvider: DataObjectProvider
    val genericDatabase: GenericDatabaseProvider
    val stepQueryBuilder: StepQueryBuilder
    val distanceQueryBuilder: DistanceQueryBuilder
    val energyBurnedQueryBuilder: EnergyBurnedQueryBuilder
    val maxOffsetUpdater: MaxOffsetUpdater
    var updater: MaxOffsetUpdater
    /**
     * Passed as the flag to every insert*ToDb call; it stays false until a summary object is
     * restarted through the DataObjectProvider, and from then on it is true.
     */
    var isInsert: Boolean = false


    /**
     * Stores the collaborators and starts a background subscription on the pedometer change
     * notifications of the local device.
     */
    constructor(deviceProvider: DeviceProvider, genericDatabase: GenericDatabaseProvider,
                stepQueryBuilder : StepQueryBuilder, energyBurnedQueryBuilder : EnergyBurnedQueryBuilder,
                distanceQueryBuilder : DistanceQueryBuilder, maxOffsetUpdater: MaxOffsetUpdater,
                dataObjectProvider: DataObjectProvider) {
        this.deviceProvider = deviceProvider
        this.stepQueryBuilder = stepQueryBuilder
        this.energyBurnedQueryBuilder = energyBurnedQueryBuilder
        this.distanceQueryBuilder = distanceQueryBuilder
        this.genericDatabase = genericDatabase
        this.maxOffsetUpdater = maxOffsetUpdater
        this.updater = maxOffsetUpdater
        this.dataObjectProvider = dataObjectProvider
        // Only change URIs with more than one path segment that include both PEDOMETER_DATATYPE
        // and the local device's handleId as segments pass, and throttleLatest lets through at
        // most one per UPDATE_DELAY seconds, keeping the newest.
        this.deviceProvider.localDevice.flatMapCompletable { hDevice ->
            this.genericDatabase.observeDataChanged(
                PEDOMETER_DATATYPE).filter { uri ->
                uri.pathSegments.size > 1 &&
                        uri.pathSegments.contains(PEDOMETER_DATATYPE) &&
                        uri.pathSegments.contains(hDevice.handleId.toString())
            }.throttleLatest(UPDATE_DELAY, TimeUnit.SECONDS,TaskThread.SCHEDULED_CACHED.scheduler)
                .flatMapCompletable { Completable.complete() }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Returns a Completable whose steps run in this order: the remainder of the first day, then
     * each following day start up to currentTime. All three summary objects are mutated in place
     * throughout, so the caller must pass the current all-device summaries for the day containing
     * lastAllDeviceSummaryTime.
     */
    fun updatePreviousDaysAllDeviceSummary(allDeviceStepSummary: StepSummary, allDeviceActiveEnergyBurnedSummary: ActiveEnergyBurnedSummary,
                                           allDeviceDistanceSummary: DistanceSummary, lastAllDeviceSummaryTime: Long,
                                           deviceUUID: String): Completable {
        LOG.d(TAG, "Update Previous Days Summaries")
        // Make sure that startTime is a minute start by truncating the seconds part.
        var summaryStartTime = lastAllDeviceSummaryTime - (lastAllDeviceSummaryTime % BINNING_TIME_INTERVAL)
        // The earliest raw step start found by the query can pull the start back before the last
        // summarized minute; minOf below keeps whichever is earlier.
        val summaryStartTimeFromQuery = stepQueryBuilder.getMinStartTimeForRawStep(summaryStartTime)
        LOG.d(TAG, "summaryStartTime: " + HUtcTime.getTimeAsText(summaryStartTime) + ", summaryStartTimeFromQuery: "
                + HUtcTime.getTimeAsText(summaryStartTimeFromQuery))
        summaryStartTime = minOf(summaryStartTime, summaryStartTimeFromQuery)
        // The first pass covers only the day of the chosen start, up to the end of that day as
        // returned by HUtcTime.getEndOfDay.
        var summaryEndTime = HUtcTime.getEndOfDay(summaryStartTime)
        val summaryStartTimeList = ArrayList<Long>()
        // zip waits for all three query results for the same range before the function runs; the
        // step result is a pair whose second value becomes the update time of all three summaries.
        return Single.zip(
            this.stepQueryBuilder.getMaxRawStepDataAfterMaxRule(summaryStartTime,
                summaryEndTime), this.energyBurnedQueryBuilder.getMaxRawCalDataAfterMaxRule(
                summaryStartTime, summaryEndTime,true), this.distanceQueryBuilder.getMaxRawDistanceDataAfterMaxRule(
                summaryStartTime, summaryEndTime),
            Function3<Any?, Any?, Any?, Completable>
            { o1, o2, o3 ->
                @Suppress("UNCHECKED_CAST")
                val data1 = o1
                        as Pair<Map<Long, StepCountBinning>, Long>
                @Suppress("UNCHECKED_CAST")
                val map2 = o2 as
                        Map<Long, ActiveEnergyBurnedBinning>
                @Suppress("UNCHECKED_CAST")
                val map3 = o3 as
                        Map<Long, DistanceBinning>
                allDeviceStepSummary.updateTime = data1.second
                allDeviceActiveEnergyBurnedSummary.updateTime = data1.second
                allDeviceDistanceSummary.updateTime = data1.second
                val map1 = data1.first
                if (map1.containsKey(summaryStartTime)) {
                    var stepCountBinning = map1[summaryStartTime]

                    if (stepCountBinning == null) {
                        stepCountBinning = StepCountBinning()
                        stepCountBinning.time = summaryStartTime
                        stepCountBinning.stepCount = 0
                        stepCountBinning.runStep = 0
                        stepCountBinning.timeOffset = allDeviceStepSummary.timeOffset
                    }

                    // A missing energy bin becomes a zero bin, so the partial update subtracts
                    // whatever that minute held before.
                    var activeEnergyBurnedBinning = map2[summaryStartTime]

                    if (activeEnergyBurnedBinning == null) {
                        activeEnergyBurnedBinning = ActiveEnergyBurnedBinning()
                        activeEnergyBurnedBinning.time = summaryStartTime
                        activeEnergyBurnedBinning.energy = 0.0
                        activeEnergyBurnedBinning.timeOffset = allDeviceActiveEnergyBurnedSummary.timeOffset
                    }

                    var distanceBinning = map3[summaryStartTime]

                    if (distanceBinning == null) {
                        distanceBinning = DistanceBinning()
                        distanceBinning.time = summaryStartTime
                        distanceBinning.distance = 0.0
                        distanceBinning.timeOffset = allDeviceDistanceSummary.timeOffset
                    }



                    // The returned minute is either the same one or one interval earlier after a
                    // time zone change.
                    summaryStartTime = updateAllDeviceSummaryPartialBinData(stepCountBinning, activeEnergyBurnedBinning, distanceBinning,
                        allDeviceStepSummary, allDeviceActiveEnergyBurnedSummary, allDeviceDistanceSummary,
                        summaryStartTime)
                }
                // Moves to the next minute so updateDayAllDeviceSummary does not reprocess the one
                // just handled; after a time zone change the earlier minute plus one interval
                // lands back on the changed minute, e.g. 600000 returned as 540000 becomes 600000
                // again.
                summaryStartTime += BINNING_TIME_INTERVAL
                updateDayAllDeviceSummary(map1, map2, map3, summaryStartTime,
                    summaryEndTime, allDeviceStepSummary, allDeviceActiveEnergyBurnedSummary,
                    allDeviceDistanceSummary, deviceUUID).doFinally {
                        // Skip update flag after summary query.
                        this.isUpdated = false
                }
            }).flatMapCompletable { data -> data }.toSingle<ArrayList<Long>>(Callable<ArrayList<Long>> {
            // Runs only after the first day's Completable finishes and reads summaryStartTime as
            // the zip function left it. Example: a last minute of 10:06 on day D plus one day is
            // 10:06 on D+1, whose start of day is added; with currentTime in the afternoon of D+2
            // the list holds the starts of D+1 and D+2.
            summaryStartTime += DAY_IN_MILLIS
            summaryStartTime = HUtcTime.getStartOfDay(summaryStartTime)
            while (summaryStartTime <= currentTime) {
                summaryStartTimeList.add(summaryStartTime)
                summaryStartTime += DAY_IN_MILLIS
            }
            summaryStartTimeList
        }).toObservable().flatMapCompletable { startTimeList -> Observable.fromIterable(startTimeList)
            .flatMapCompletable { previousStartTime ->
                val previousEndTime = HUtcTime.getEndOfDay(previousStartTime)
                // Each later day is queried over its whole span, from its start to
                // HUtcTime.getEndOfDay of it.
                Single.zip(
                    this.stepQueryBuilder.getMaxRawStepDataAfterMaxRule(previousStartTime, previousEndTime),
                    this.energyBurnedQueryBuilder.getMaxRawCalDataAfterMaxRule(previousStartTime, previousEndTime, true),
                    this.distanceQueryBuilder.getMaxRawDistanceDataAfterMaxRule(previousStartTime, previousEndTime),
                    Function3<Any?, Any?, Any?, Completable> { o1, o2, o3 ->
                        @Suppress("UNCHECKED_CAST")
                        val data1 = o1 as Pair<Map<Long, StepCountBinning>, Long>
                        @Suppress("UNCHECKED_CAST")
                        val map2 = o2 as Map<Long, ActiveEnergyBurnedBinning>
                        @Suppress("UNCHECKED_CAST")
                        val map3 = o3 as Map<Long, DistanceBinning>
                        // Start the summaries of the day.
                        this.dataObjectProvider.provideStepSummaryObject(
                                deviceUUID, previousStartTime,
                                this.currentTime, allDeviceStepSummary)
                        this.dataObjectProvider.provideEnergySummaryObject(
                                deviceUUID, previousStartTime,
                                this.currentTime, allDeviceActiveEnergyBurnedSummary)
                        this.dataObjectProvider.provideDistanceSummaryObject(
                                deviceUUID, previousStartTime, this.currentTime,
                                allDeviceDistanceSummary)
                        // Later days are written on freshly started summary objects, so their
                        // writes carry the insert flag.
                        isInsert = true
                        updateDayAllDeviceSummary(data1.first, map2, map3, previousStartTime,
                            previousEndTime, allDeviceStepSummary, allDeviceActiveEnergyBurnedSummary,
                            allDeviceDistanceSummary, deviceUUID)
                    }).flatMapCompletable { data -> data }
            } }
    }

    /**
     * Applies one minute's bins to the three summaries and returns the minute the caller should
     * continue from. Bins before the summary start are ignored and the minute is returned as is.
     */
    private fun updateAllDeviceSummaryPartialBinData(currentStepBinning: StepCountBinning, currentActivityBinning: ActiveEnergyBurnedBinning,
                                             currentDistanceBinning: DistanceBinning, allDeviceStepSummary: StepSummary,
                                             allDeviceActiveEnergyBurnedSummary: ActiveEnergyBurnedSummary,
                                             allDeviceDistanceSummary: DistanceSummary, summaryStartTime: Long): Long {
        var summaryStartTime = summaryStartTime
        LOG.d(TAG, "Update Partial Binning Data of Device Summary")

        if (summaryStartTime < allDeviceStepSummary.startTime) {
            LOG.d(TAG, "Ignoring the bin of previous summary : " + summaryStartTime)
            return summaryStartTime
        }

        val binningData = allDeviceStepSummary.binningData
        // Turns each binning list into a map keyed by bin time; with duplicate times the last bin
        // wins, and toMutableMap keeps insertion order, so rebuilt lists keep the old order with
        // new minutes appended at the end.
        val map1 = (0 until binningData.size).map { binningData[it].time to binningData[it] }.toMap()
        val binningMap = map1.toMutableMap()
        val binningData1 = allDeviceDistanceSummary.binning
        val map2 = (0 until binningData1.size).map {
            binningData1[it].time to binningData1[it]
        }.toMap()
        val distanceData = map2.toMutableMap()
        val binningData2 = allDeviceActiveEnergyBurnedSummary.binning
        val map3 = (0 until binningData2.size).map {
            binningData2[it].time to binningData2[it]
        }.toMap()
        val activityData = map3.toMutableMap()
        isUpdated = true
        // A summary with no steps yet takes the offset of the incoming bin, so the comparison
        // below does not treat the first value as a time zone change.
        if (allDeviceStepSummary.stepCount == 0L) {
            allDeviceStepSummary.timeOffset = currentStepBinning.timeOffset
            allDeviceDistanceSummary.timeOffset = currentStepBinning.timeOffset
            allDeviceActiveEnergyBurnedSummary.timeOffset = currentStepBinning.timeOffset
        }
        if (allDeviceStepSummary.timeOffset != currentStepBinning.timeOffset) {
            LOG.d(DEVICE_SUMMARY_TAG,
                "Time zone changed in rawStep of startTime: "
                        + HUtcTime.getTimeAsText(currentStepBinning.time))
            // The maps passed here are trimmed in place and the summary lists rebuilt from them;
            // nothing else of this minute is applied in this call.
            endSummariesForTZChange(
                allDeviceStepSummary, allDeviceActiveEnergyBurnedSummary, allDeviceDistanceSummary,
                summaryStartTime, binningMap, distanceData, activityData
            )
            // Stepping back one interval makes the caller's next increment return to this minute,
            // so updateDayAllDeviceSummary meets the offset change there and closes and restarts
            // the summaries.
            summaryStartTime = summaryStartTime - BINNING_TIME_INTERVAL
        } else {
            // Check and update the binning data.
            if (!binningMap.containsKey(summaryStartTime)) {
                // Placeholder bins give the minute an entry in all three maps before the deltas
                // below read the stored values.
                val stepCountBinning = StepCountBinning()
                binningMap.put(summaryStartTime, stepCountBinning)
                binningMap[summaryStartTime]!!.time = summaryStartTime
                val distanceBinning = DistanceBinning()
                distanceData.put(summaryStartTime, distanceBinning)
                distanceData[summaryStartTime]!!.time = summaryStartTime
                val activityBinning = ActiveEnergyBurnedBinning()
                activityData.put(summaryStartTime, activityBinning)
                activityData[summaryStartTime]!!.time = summaryStartTime
            }
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: dayStepSummary before update: " + allDeviceStepSummary)
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: stepCount: " + (binningMap[summaryStartTime]?.stepCount ?: 0L))
            // Update step data
            allDeviceStepSummary.stepCount = allDeviceStepSummary.stepCount +
                    currentStepBinning.stepCount - (binningMap[summaryStartTime]?.stepCount ?: 0L)
            allDeviceStepSummary.runCount = allDeviceStepSummary.runCount + currentStepBinning.runStep - (binningMap[summaryStartTime]?.runStep ?: 0L)
            // A new bin copies only the counts and the time and replaces the stored one, so the
            // next pass compares against these values.
            val newCurrentBinning = StepCountBinning()
            newCurrentBinning.stepCount = currentStepBinning.stepCount
            newCurrentBinning.runStep = currentStepBinning.runStep
            newCurrentBinning.time = summaryStartTime
            binningMap[summaryStartTime] = newCurrentBinning
            val binningList = binningMap.values.toList()

            // Update Binning data.
            allDeviceStepSummary.binningData = ArrayList(binningList)
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: dayStepSummary after update: " + allDeviceStepSummary)

            // Update distance data
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: dayDistanceSummary before update: " + allDeviceDistanceSummary)
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: distance: " + (distanceData[summaryStartTime]?.distance ?: 0.0))
            // Same difference rule as for steps, applied to distance.
            allDeviceDistanceSummary.distance = allDeviceDistanceSummary.distance +
                    (currentDistanceBinning.distance - (distanceData[summaryStartTime]?.distance ?: 0.0))
            val newCurrentDistanceBinning = DistanceBinning()
            newCurrentDistanceBinning.distance = currentDistanceBinning.distance
            newCurrentDistanceBinning.time = summaryStartTime
            distanceData[summaryStartTime] = newCurrentDistanceBinning
            val distanceList = distanceData.values.toList()

            // Update Binning data.
            allDeviceDistanceSummary.binning = ArrayList(distanceList)
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: dayDistanceSummary after update: " + allDeviceDistanceSummary)

            // Update activity data
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: dayActiveEnergySummary before update: " + allDeviceActiveEnergyBurnedSummary)
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: energy: " + (activityData[summaryStartTime]?.energy ?: 0.0))
            // Same difference rule again, applied to active energy.
            allDeviceActiveEnergyBurnedSummary.energy = allDeviceActiveEnergyBurnedSummary.energy +
                    (currentActivityBinning.energy - (activityData[summaryStartTime]?.energy ?: 0.0))
            val newCurrentActivityBinning = ActiveEnergyBurnedBinning()
            newCurrentActivityBinning.energy = currentActivityBinning.energy
            newCurrentActivityBinning.time = summaryStartTime
            activityData[summaryStartTime] = newCurrentActivityBinning
            val energyList = activityData.values.toList()

            // Update Binning data.
            allDeviceActiveEnergyBurnedSummary.binning = ArrayList(energyList)
            LOG.d(TAG, "updateDeviceSummaryPartialBinData: dayActiveEnergySummary after update: " + allDeviceActiveEnergyBurnedSummary)
            LOG.d(TAG, "Last updated bin new value: " + currentStepBinning.stepCount + ", " +
                    currentStepBinning.runStep + ',' + allDeviceDistanceSummary.distance + ", " + allDeviceActiveEnergyBurnedSummary.energy)
        }
        return summaryStartTime
    }

    /**
     * Walks every minute from summaryStartTime to summaryEndTime inclusive, collecting per-minute
     * differences into local totals that are added to the summaries at the end or at a time zone
     * change. Returns a Completable for the database write that does nothing until subscribed; the
     * summary objects themselves are changed at once.
     */
    private fun updateDayAllDeviceSummary(
        stepCountBinningMap: Map<Long, StepCountBinning>,
        activeEnergyBurnedBinningMap: Map<Long, ActiveEnergyBurnedBinning>,
        distanceBinningMap: Map<Long, DistanceBinning>, summaryStartTime: Long,
        summaryEndTime: Long, allDeviceStepSummary: StepSummary,
        allDeviceActiveEnergyBurnedSummary: ActiveEnergyBurnedSummary,
        allDeviceDistanceSummary: DistanceSummary, deviceUUID: String): Completable {
        LOG.d(TAG, "Update Day All Device Summary. summaryStartTime: " + HUtcTime.getTimeAsText(summaryStartTime) + ", " +
                "summaryEndTime: " + HUtcTime.getTimeAsText(summaryEndTime))
        var summaryStartTime = summaryStartTime
        // Saved so the summaries restarted after a time zone change get back the update time they
        // had on entry.
        val updateTime = allDeviceStepSummary.updateTime
        // Running sums of the differences since the last flush; they are cleared when a time zone
        // change closes the summaries.
        var stepCount: Long = 0
        var runCount: Long = 0
        var xEnergy = 0.0
        var distant = 0.0
        val binningData = allDeviceStepSummary.binningData
        val map1 = (0 until binningData.size).map { binningData[it].time to binningData[it] }.toMap()
        val binningMap = map1.toMutableMap()
        val binningData1 = allDeviceDistanceSummary.binning
        val map2 = (0 until binningData1.size).map {
            binningData1[it].time to binningData1[it]
        }.toMap()
        val distanceData = map2.toMutableMap()
        val binningData2 = allDeviceActiveEnergyBurnedSummary.binning
        val map3 = (0 until binningData2.size).map {
            binningData2[it].time to binningData2[it]
        }.toMap()
        val activityData = map3.toMutableMap()

        // One pass per minute; e.g. starting at 10:06 with the day ending near midnight, each
        // minute up to the end is looked up in all three maps.
        while (summaryStartTime <= summaryEndTime) {
            // Skip old date.
            if (summaryStartTime < allDeviceStepSummary.startTime) {
                LOG.d(TAG, "Skipping old Bin: " + HUtcTime.getTimeAsText(summaryStartTime))
                summaryStartTime = summaryStartTime + BINNING_TIME_INTERVAL
                continue
            }
            // Step binning.
            val binning = stepCountBinningMap[summaryStartTime]
            if (binning != null) {
                // An empty step map marks the very first summary, which takes the bin's offset
                // rather than treating it as a change.
                if (binningMap.isEmpty()) {
                    LOG.d(TAG, "init timeOffset as First ever summary")
                    allDeviceStepSummary.timeOffset = binning.timeOffset
                    allDeviceDistanceSummary.timeOffset = binning.timeOffset
                    allDeviceActiveEnergyBurnedSummary.timeOffset = binning.timeOffset
                }
                // update time zone if timeoffset is changed
                if (binning.timeOffset != allDeviceStepSummary.timeOffset) {
                    LOG.d(TAG, "updateDayAllDeviceSummary : TimeZone Change Detected")
                    // end summaries of current timezone
                    endSummariesForTZChange(
                        allDeviceStepSummary, allDeviceActiveEnergyBurnedSummary, allDeviceDistanceSummary,
                        summaryStartTime, binningMap, distanceData, activityData
                    )
                    LOG.d(TAG, "Current step summary count: " + allDeviceStepSummary.stepCount)
                    LOG.d(TAG, "Adding to summary count: $stepCount")
                    allDeviceStepSummary.stepCount = allDeviceStepSummary.stepCount + stepCount
                    allDeviceStepSummary.runCount = allDeviceStepSummary.runCount + runCount
                    allDeviceStepSummary.updateTime = summaryStartTime

                    LOG.d(TAG, "Current distance summary count: " + allDeviceDistanceSummary.distance)
                    LOG.d(TAG, "Adding to summary count: $distant")
                    allDeviceDistanceSummary.distance = allDeviceDistanceSummary.distance + distant
                    allDeviceDistanceSummary.updateTime = summaryStartTime

                    LOG.d(TAG, "Current calorie summary count: " + allDeviceActiveEnergyBurnedSummary.energy)
                    LOG.d(TAG, "Adding to summary count: $xEnergy")
                    allDeviceActiveEnergyBurnedSummary.energy = allDeviceActiveEnergyBurnedSummary.energy + xEnergy
                    allDeviceActiveEnergyBurnedSummary.updateTime = summaryStartTime
                    LOG.d(TAG, "Ending current summaries here...")
                    // update data of current timezone to database.
                    Completable.mergeArray(
                        this.stepQueryBuilder.insertOrUpdateStepSummaryToDb(
                            allDeviceStepSummary, this.isInsert),
                        this.distanceQueryBuilder.insertDistanceSummaryToDb(
                            allDeviceDistanceSummary, this.isInsert),
                        this.energyBurnedQueryBuilder.insertActiveEnergyBurnedSummaryToDb(
                            allDeviceActiveEnergyBurnedSummary, this.isInsert)
                    ).blockingAwait()
                    // Each summary is restarted at this minute, and its offset is set to the new
                    // one only after its own provide call.
                    this.dataObjectProvider.provideStepSummaryObject(
                        deviceUUID, summaryStartTime, this.currentTime,
                        allDeviceStepSummary)
                    //timeoffset for new timezone.
                    allDeviceStepSummary.timeOffset = binning.timeOffset
                    this.dataObjectProvider.provideEnergySummaryObject(
                        deviceUUID, summaryStartTime,this.currentTime,
                        allDeviceActiveEnergyBurnedSummary)

                    allDeviceActiveEnergyBurnedSummary.timeOffset = binning.timeOffset
                    this.dataObjectProvider.provideDistanceSummaryObject(
                            deviceUUID, summaryStartTime,this.currentTime, allDeviceDistanceSummary)
                    allDeviceDistanceSummary.timeOffset = binning.timeOffset
                    allDeviceStepSummary.updateTime = updateTime
                    allDeviceActiveEnergyBurnedSummary.updateTime = updateTime
                    allDeviceDistanceSummary.updateTime = updateTime
                    // clear values
                    stepCount = 0
                    runCount = 0
                    xEnergy = 0.0
                    distant = 0.0
                    binningMap.clear()
                    distanceData.clear()
                    activityData.clear()
                    isInsert = true
                }

                // Any step bin in range marks the summaries changed, which allows the write at the
                // end.
                isUpdated = true
                var previousStepCount: Long = 0
                var previousRunStep: Long = 0
                // A minute already stored contributes only its difference; an unseen minute
                // contributes its full value.
                if (binningMap.containsKey(summaryStartTime)) {
                    previousStepCount = binningMap[summaryStartTime]!!.stepCount
                    previousRunStep = binningMap[summaryStartTime]!!.runStep
                }
                LOG.d(TAG, "Binning for time: " + HUtcTime.getTimeAsText(summaryStartTime) +
                        ",  the value: " + binning.stepCount)
                val newStepCountBinning = StepCountBinning()
                newStepCountBinning.stepCount = binning.stepCount
                newStepCountBinning.runStep = binning.runStep
                newStepCountBinning.time = summaryStartTime
                binningMap.put(summaryStartTime, newStepCountBinning)
                stepCount = binning.stepCount - previousStepCount + stepCount
                runCount = binning.runStep - previousRunStep + runCount
            }

            // calorie binning.
            val activityBinning = activeEnergyBurnedBinningMap[summaryStartTime]
            // Energy and distance bins only add their differences and replace the stored bin; they
            // never start a time zone change or set isUpdated.
            if (activityBinning != null) {
                val activityValue = activityBinning.energy
                LOG.d(TAG, "Binning for time: " + HUtcTime.getTimeAsText(summaryStartTime) +
                        ", the value: " + activityValue)
                val previousEnergy = if (activityData.containsKey(summaryStartTime))
                    activityData[summaryStartTime]!!.energy
                else
                    0.0
                xEnergy = activityValue - previousEnergy + xEnergy
                val activeEnergyBurnedBinning = ActiveEnergyBurnedBinning()
                activeEnergyBurnedBinning.energy = activityBinning.energy
                activeEnergyBurnedBinning.time = summaryStartTime
                activityData.put(summaryStartTime, activeEnergyBurnedBinning)
            }

            // distance binning.
            val distanceBinningValue = distanceBinningMap.get(summaryStartTime)
            if (distanceBinningValue != null) {
                val distantValue = distanceBinningValue.distance
                LOG.d(TAG, "Binning for time: " + HUtcTime.getTimeAsText(summaryStartTime) +
                        ", the value: " + distantValue)
                val previousDistance = if (distanceData.containsKey(summaryStartTime))
                    distanceData[summaryStartTime]!!.distance
                else
                    0.0
                distant = distantValue - previousDistance + distant
                val newDistanceBinning = DistanceBinning()
                newDistanceBinning.distance = distanceBinningValue.distance
                newDistanceBinning.time = summaryStartTime
                distanceData.put(summaryStartTime, newDistanceBinning)
            }
            summaryStartTime = summaryStartTime + BINNING_TIME_INTERVAL
        }

        LOG.d(TAG, "Current summary count: " + allDeviceStepSummary.stepCount)
        LOG.d(TAG, "Adding to summary count: $stepCount")
        allDeviceStepSummary.stepCount = allDeviceStepSummary.stepCount + stepCount
        // The sums cover all minutes since the start or the last time zone flush, and the lists
        // are rebuilt from the maps, which now hold the newest values.
        allDeviceStepSummary.runCount = allDeviceStepSummary.runCount + runCount

        // Update Binning data.
        allDeviceStepSummary.binningData = ArrayList(binningMap.values.toList())
        LOG.d(TAG, "Current summary count: " + allDeviceActiveEnergyBurnedSummary.energy)
        LOG.d(TAG, "Adding to activeEnergy: $xEnergy")
        allDeviceActiveEnergyBurnedSummary.energy = allDeviceActiveEnergyBurnedSummary.energy + xEnergy

        // Update Binning data.
        allDeviceActiveEnergyBurnedSummary.binning = ArrayList(activityData.values.toList())
        LOG.d(TAG, "Current distance: " + allDeviceDistanceSummary.distance)
        LOG.d(TAG, "Adding to Distance: $distant")
        allDeviceDistanceSummary.distance = allDeviceDistanceSummary.distance + distant

        // Update Binning data.
        allDeviceDistanceSummary.binning = ArrayList(distanceData.values.toList())
        LOG.d(TAG, "Adding summaries with values : stepCount: " + stepCount + ", distance: " + distant + ", activeEnergy: " + xEnergy)

        // Update data to database.
        var updateDayAllDeviceSummary: Completable = Completable.complete()
        // isUpdated may also have been set by updateAllDeviceSummaryPartialBinData; when it is
        // false the returned Completable completes without writing anything.
        if (isUpdated)
            updateDayAllDeviceSummary = Completable.mergeArray(
                this.stepQueryBuilder.insertOrUpdateStepSummaryToDb(allDeviceStepSummary,
                    this.isInsert),
                this.distanceQueryBuilder.insertDistanceSummaryToDb(allDeviceDistanceSummary,
                    this.isInsert),
                this.energyBurnedQueryBuilder.insertActiveEnergyBurnedSummaryToDb(
                    allDeviceActiveEnergyBurnedSummary, this.isInsert)
            ).doFinally {
                // Skip update flag after summary query.
                isUpdated = false
            }

        // mergeArray subscribes to all three writes when the caller subscribes, and doFinally
        // clears isUpdated whether they succeed or fail.
        return updateDayAllDeviceSummary
    }

    /**
     * Cuts the three summaries off at binningMinuteTime, subtracting every bin from that minute
     * onward from the totals. The maps are the caller's working maps and are changed in place, so
     * the caller sees the removals afterwards.
     */
    fun endSummariesForTZChange(dayStepSummary: StepSummary,
                                dayActiveEnergyBurnedSummary: ActiveEnergyBurnedSummary, dayDistanceSummary: DistanceSummary, binningMinuteTime: Long,
                                stepCountBinningMap: MutableMap<Long, StepCountBinning>, distanceBinningMap: MutableMap<Long, DistanceBinning>,
                                activeEnergyBurnedBinningMap: MutableMap<Long, ActiveEnergyBurnedBinning>) {
        var binIndex: Int
        // end the step summary at the given minute
        dayStepSummary.endTime = binningMinuteTime
        // A map with a single entry at key 0 arises when every stored bin has time 0, and the list
        // is then read by position, one entry per minute of the day.
        if (stepCountBinningMap.size == 1 && stepCountBinningMap.containsKey(0L)) {
            // Minutes since the start of the day give the position. Example: 10:30 is 630 minutes
            // in, so 37800000 / 60000 = 630, and entries 630 and later are subtracted and zeroed.
            binIndex = ((binningMinuteTime - HUtcTime.getStartOfDay(binningMinuteTime)) / BINNING_TIME_INTERVAL).toInt()
            LOG.d(TAG, "Old format step summary: BinningData size: " + dayStepSummary.binningData.size
                    + ", Removed data after bin index: " + binIndex)
            while (binIndex < dayStepSummary.binningData.size) {
                dayStepSummary.stepCount = dayStepSummary.stepCount - dayStepSummary.binningData[binIndex].stepCount
                dayStepSummary.runCount = dayStepSummary.runCount - dayStepSummary.binningData[binIndex].runStep
                dayStepSummary.binningData[binIndex].stepCount = 0
                dayStepSummary.binningData[binIndex].runStep = 0
                binIndex++
            }
        } else {
            LOG.d(TAG, "New format step summary: BinningData size: " + dayStepSummary.binningData.size
                    + ", Removed data after binTime: " + binningMinuteTime)
            // Walks consecutive minutes from the cut, stopping at the first minute without a bin,
            // at the end of the day or at currentTime; with currentTime still 0 nothing is
            // removed.
            var binTime = binningMinuteTime
            while (binTime < minOf(HUtcTime.getEndOfDay(binningMinuteTime), currentTime)) {
                if (!stepCountBinningMap.containsKey(binTime))
                    break
                dayStepSummary.stepCount -= stepCountBinningMap[binTime]!!.stepCount
                dayStepSummary.runCount -= stepCountBinningMap[binTime]!!.runStep
                stepCountBinningMap.remove(binTime)
                binTime += BINNING_TIME_INTERVAL
            }
            // The list is rebuilt from what stays in the map, keeping the map's order.
            dayStepSummary.binningData = ArrayList(stepCountBinningMap.values.toList())
        }
        // end the distance summary at the given minute
        dayDistanceSummary.updateTime = binningMinuteTime
        // Distance and energy also take the cut minute as update time here, while the step summary
        // gets only its end time.
        dayDistanceSummary.endTime = binningMinuteTime
        // The same position-based handling for distance bins that all have time 0.
        if (distanceBinningMap.size == 1 && distanceBinningMap.containsKey(0L)) {
            binIndex = ((binningMinuteTime - HUtcTime.getStartOfDay(binningMinuteTime)) / BINNING_TIME_INTERVAL).toInt()
            LOG.d(TAG, "Old format distance summary: BinningData size: " + dayDistanceSummary.binning.size
                    + ", Removed data after bin index: " + binIndex)
            while (binIndex < dayDistanceSummary.binning.size) {
                dayDistanceSummary.distance = dayDistanceSummary.distance - dayDistanceSummary.binning[binIndex].distance
                dayDistanceSummary.binning[binIndex].distance = 0.0
                binIndex++
            }
        } else {
            LOG.d(TAG, "New format distance summary: BinningData size: " + dayDistanceSummary.binning.size
                    + ", Removed data after binTime: " + binningMinuteTime)
            var binTime = binningMinuteTime
            // Same consecutive-minute removal for distance, with the same limits.
            while (binTime < minOf(HUtcTime.getEndOfDay(binningMinuteTime), currentTime)) {
                if (!distanceBinningMap.containsKey(binTime))
                    break
                dayDistanceSummary.distance -= distanceBinningMap[binTime]!!.distance
                distanceBinningMap.remove(binTime)
                binTime += BINNING_TIME_INTERVAL
            }
            dayDistanceSummary.binning = ArrayList(distanceBinningMap.values.toList())
        }
        // end the calorie summary at the given minute
        dayActiveEnergyBurnedSummary.updateTime = binningMinuteTime
        dayActiveEnergyBurnedSummary.endTime = binningMinuteTime
        // The same position-based handling for energy bins that all have time 0.
        if (activeEnergyBurnedBinningMap.size == 1 && activeEnergyBurnedBinningMap.containsKey(0L)) {
            binIndex = ((binningMinuteTime - HUtcTime.getStartOfDay(binningMinuteTime)) / BINNING_TIME_INTERVAL).toInt()
            LOG.d(TAG, "Old format calorie summary: BinningData size: " + dayActiveEnergyBurnedSummary.binning.size
                    + ", Removed data after bin index: " + binIndex)
            while (binIndex < dayActiveEnergyBurnedSummary.binning.size) {
                dayActiveEnergyBurnedSummary.energy = dayActiveEnergyBurnedSummary.energy - dayActiveEnergyBurnedSummary.binning[binIndex].energy
                dayActiveEnergyBurnedSummary.binning.get(binIndex).energy = 0.0
                binIndex++
            }
        } else {
            LOG.d(TAG, "New format calorie summary: BinningData size: " + dayActiveEnergyBurnedSummary.binning.size
                    + ", Removed data after binTime: " + binningMinuteTime)
            var binTime = binningMinuteTime
            // Same consecutive-minute removal for energy, bounded by the end of the day and
            // currentTime.
            while (binTime < minOf(HUtcTime.getEndOfDay(binningMinuteTime), currentTime)) {
                if (!activeEnergyBurnedBinningMap.containsKey(binTime))
                    break
                dayActiveEnergyBurnedSummary.energy = dayActiveEnergyBurnedSummary.energy - activeEnergyBurnedBinningMap[binTime]!!.energy
                activeEnergyBurnedBinningMap.remove(binTime)
                binTime += BINNING_TIME_INTERVAL
            }
            dayActiveEnergyBurnedSummary.binning = ArrayList(activeEnergyBurnedBinningMap.values.toList())
        }
    }

    companion object {
        private const val TAG = "AllDeviceProcessor"
        private const val DEVICE_SUMMARY_TAG = "DeviceSummaryProcessor"
        /**
         * One day in milliseconds, 86400000, used to step from one day start to the next.
         */
        private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
        /**
         * One minute in milliseconds; bins are keyed by whole minutes, so 125000 truncates to
         * 120000.
         */
        private const val BINNING_TIME_INTERVAL = 60 * 1000L
        /**
         * Measured in seconds, because the throttle in the constructor passes TimeUnit.SECONDS.
         */
        private const val UPDATE_DELAY = 60L
        /**
         * Used both as the data type observed for changes and as a path segment the change URIs
         * must contain.
         */
        private const val PEDOMETER_DATATYPE: String = "com.samsung.hsp.pedometer_data"
    }
}
