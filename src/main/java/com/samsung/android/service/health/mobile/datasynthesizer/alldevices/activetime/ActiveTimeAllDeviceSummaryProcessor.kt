package com.samsung.android.service.health.mobile.datasynthesizer.alldevices.activetime

import android.text.format.DateUtils
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.processor.data.DataObjectProvider
import com.samsung.android.service.health.data.processor.query.ActiveTimeQueryBuilder
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlin.math.min

/*
ClassName: ActiveTimeAllDeviceSummaryProcessor
All active time data will be stored in a single All Devices device summary.
Algorithm: active time of a one minute bin = walk steps * timePerWalkStep + run steps * timePerRunStep,
capped at one minute and then divided between walk and run in the same ratio
 */
class ActiveTimeAllDeviceSummaryProcessor(
    val genericDatabase: GenericDatabaseProvider,
    val stepQueryBuilder: StepQueryBuilder,
    val activeTimeQueryBuilder: ActiveTimeQueryBuilder,
    val dataObjProvider: DataObjectProvider
) {
    private val TAG = "ActiveTimeAllDeviceSummaryProcessor"

    var currentTime: Long = 0L
    /**
     * Passed to insertOrUpdateSummary to choose between inserting a new summary row and updating
     * an existing one.
     */
    var isInsert: Boolean = false

    private val timePerRunStep = 400L
    private val timePerWalkStep = 667L
    private val maxBinActiveTimeDuration = 60000L

    private val oneMinBinInMs: Long = 60 * 1000

    //All_Device summary in step count table --> store summary in which deviceUuid is this
    private var deviceUUID = "All Devices"

    //Observe step count changes of the All Devices summary and trigger the AllDeviceSummary Processor
    init {
        // Only changes to the All Devices step summary made by this package, starting within the
        // last 28 days, trigger a run. A null startTime throws through !!.
        genericDatabase.observeDataChanged("com.samsung.hsp.step_count").filter{
                // trigger ActiveTimeAllDeviceSummaryProcessor only if changeInfo is within the last 28 days
                // and some of step data has been modified/added
                changeInfo -> changeInfo.startTime!!  > (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(28))
                && changeInfo.deviceUuid.equals(deviceUUID)
                && changeInfo.packageName.equals("com.samsung.android.service.health")

        }
            .flatMapCompletable { changeInfo ->
                LOG.d(TAG, "init_ActiveTimeAllDeviceSummary: going to call trigger because of changeInfo $changeInfo")
                TaskTrigger.trigger("all_devices_active_time")
            }.subscribeOn(Schedulers.io()).subscribe()
    }


    /**
     * Active Time Trigger Entry Point
     */
    private class ActiveTimeSummaryUpdater(
        private val processor: ActiveTimeAllDeviceSummaryProcessor,
        private val oldestDayTime: Long,
        private val todayTime: Long
    ) : Function<ActiveTimeSummary, Completable> {
        override fun apply(summary: ActiveTimeSummary): Completable {

            return when {
                // No summary has been updated yet
                summary.updateTime == 0L -> {
                    // Directly move to steps for the oldest day
                    // First summary, do not search for existing and insert new summary
                    processor.isInsert = true
                    // The summary has never been computed, so calculation starts at oldestDayTime
                    // and the first write is an insert.
                    processor.updatePreviousDaysAllDeviceSummary(summary, oldestDayTime)
                }

                // Last summary is of older days.
                summary.updateTime < todayTime -> {
                    // align the last update time to its one minute bin and calc steps from there
                    var lastBinTime = summary.updateTime - summary.updateTime % processor.oneMinBinInMs
                    summary.updateTime = lastBinTime
                    processor.updatePreviousDaysAllDeviceSummary(summary, lastBinTime)
                }

                else -> {
                    // From here on, it's a today summary calculation
                    // Last summary is today
                    var today = summary.updateTime - summary.updateTime % processor.oneMinBinInMs
                    summary.updateTime = today
                    LOG.d(processor.TAG,"Update Today Summary")
                    processor.getDayAllDeviceSummary(today)
                        .filter { stepSummary ->
                            stepSummary[0].createTime != processor.currentTime
                        }
                        .flatMapCompletable { stepSummary ->
                            LOG.d(processor.TAG,"StepSummary startTime: ${stepSummary[0].startTime}")
                            var startTime = today
                            val existingBinningTimeMs = ArrayList<Long>()
                            stepSummary[0].binningData.forEach {
                                existingBinningTimeMs.add(it.time)
                            }
                            // The partial path runs only when a step bin exists at exactly the
                            // aligned update minute.
                            if (existingBinningTimeMs.contains(startTime)) {
                                // need to update this day's step binnings starting from
                                // this timestamp first, then today
                                startTime = processor.updateDeviceSummaryPartialBinData(stepSummary[0], summary, startTime)
                            }
                            // The minute handled above, or the minute before the step summary
                            // start, is stepped past before the full update.
                            startTime += processor.oneMinBinInMs

                            Observable.fromIterable(stepSummary)
                                .flatMapCompletable {
                                    processor.updateDayDeviceSummary(summary, it, startTime, processor.deviceUUID)
                                }
                        }.doFinally {
                            processor.isInsert = false
                        }
                }
            }
        }
    }

    /**
     *  Create active time summaries & binnings corresponding to step binnings
     *  Each day has an all_device active time summary
     */
    private fun updatePreviousDaysAllDeviceSummary(summary: ActiveTimeSummary, oldestDayTime: Long): Completable {
        LOG.d(TAG, "Update Previous Days All Device Summary Active Time")
        // This var is shared by the chained stages. toSingle reads the value left by the first
        // stage, and then later stages overwrite it per day.
        var startDayTimeAllDeviceSummary = oldestDayTime
        // Fetch summaries from last day of data
        return getDayAllDeviceSummary(oldestDayTime)
            .filter { stepSummary ->
                stepSummary[0].createTime != currentTime
            }
            .flatMapCompletable { stepSummary ->
                LOG.d(TAG,"stepSummary startTime: ${stepSummary[0].startTime}")
                // Update last binnings to the summary: Difference between stepSummaryHistory endtime and
                // latest binning of the active time
                val existingBinningTimeMs = ArrayList<Long>()
                stepSummary[0].binningData.forEach {
                    existingBinningTimeMs.add(it.time)
                }
                if (existingBinningTimeMs.contains(startDayTimeAllDeviceSummary)) {
                    // need to update this day's step binnings starting from
                    // this timestamp first, then today
                    startDayTimeAllDeviceSummary = updateDeviceSummaryPartialBinData(stepSummary[0], summary, startDayTimeAllDeviceSummary)

                }
                // Update full bins only for previous days of data.
                startDayTimeAllDeviceSummary += oneMinBinInMs
                Observable.fromIterable(stepSummary)
                    .flatMapCompletable {
                        updateDayDeviceSummary(summary, it, startDayTimeAllDeviceSummary, deviceUUID)
                    }
            }
            .doFinally {
                // isInsert is reset whether the stage completes or fails, so a failed insert does
                // not leave later writes flagged as inserts.
                isInsert = false
            }
            .toSingle {
                // Move to the start of the next day and collect all following days
                startDayTimeAllDeviceSummary = HUtcTime.moveDayAndStartOfDay(startDayTimeAllDeviceSummary, 1)
                val daysList = ArrayList<Long>()
                // Every day whose start is at or before currentTime is listed, today included.
                while (startDayTimeAllDeviceSummary <= currentTime) {
                    daysList += startDayTimeAllDeviceSummary
                    startDayTimeAllDeviceSummary += DateUtils.DAY_IN_MILLIS
                }
                daysList
            }
            .flatMapCompletable {
                Observable.fromIterable(it)
                    .flatMapCompletable { dayStartTime ->
                        isInsert = true
                        startDayTimeAllDeviceSummary = dayStartTime
                        getDayAllDeviceSummary(startDayTimeAllDeviceSummary)
                            .filter { stepSummary ->
                                stepSummary[0].createTime != currentTime
                            }
                            .flatMapCompletable { stepSummary ->
                                Observable.fromIterable(stepSummary)
                                    .flatMapCompletable {
                                        // Calculate for day bins
                                        val summary = dataObjProvider.provideActiveTimeSummaryObject(
                                            deviceUUID, startDayTimeAllDeviceSummary, currentTime
                                        )
                                        // The new summary takes the step summary's offset so
                                        // updateDayDeviceSummary does not treat it as a time zone
                                        // change.
                                        summary.timeOffset = it.timeOffset
                                        updateDayDeviceSummary(summary, it, startDayTimeAllDeviceSummary, deviceUUID)
                                    }
                            }.doFinally {
                                isInsert = false
                            }
                    }
            }
    }

    /**
     * Function to update the partial binning data of the Device Summary
     */
    private fun updateDeviceSummaryPartialBinData(stepSummary: StepSummary, activeTimeSummary: ActiveTimeSummary, summaryTime: Long): Long {
        LOG.d(TAG,"Update Partial Binning Data of AllDevice Summary Active Time, lastSummaryTime: $summaryTime")

        var newStartTime = 0L

        // The last update time lies before this step summary starts, so there is no partial bin to
        // redo. Full calculation starts at the step summary's start.
        if (summaryTime < stepSummary.startTime) {
            LOG.d(TAG,"Ignoring the bin of previous summary : " + HUtcTime.getTimeAsText(summaryTime))
            newStartTime = stepSummary.startTime
        } else {
            // Bins are keyed by binTime; if two bins share a time, the later one wins.
            val activeTimeBinningMap = activeTimeSummary.binning.map { itActiveTimeBinning -> itActiveTimeBinning.binTime to itActiveTimeBinning }.toMap().toMutableMap()
            // A zero activeTime is treated as a new summary, so it takes the step summary's offset
            // and passes the offset check below.
            if (activeTimeSummary.activeTime == 0L) {
                // New All Device Summary to be created, store time offset
                activeTimeSummary.timeOffset = stepSummary.timeOffset
            }

            if (activeTimeSummary.timeOffset == stepSummary.timeOffset) {
                if (activeTimeBinningMap.containsKey(summaryTime).not()) {
                    activeTimeBinningMap[summaryTime] = ActiveTimeBinning()
                    activeTimeBinningMap[summaryTime]!!.binTime = summaryTime
                }
                // The old bin values are read before calculateActiveTime replaces this bin, so the
                // totals can be corrected by subtracting the old value and adding the new one
                // instead of summing all bins again.
                val previousActiveTime = activeTimeBinningMap[summaryTime]!!.time
                val previousWalkTime = activeTimeBinningMap[summaryTime]!!.walkTime
                val previousRunTime = activeTimeBinningMap[summaryTime]!!.runTime

                LOG.d(TAG, "ActiveTime DeviceSummary before update: $activeTimeSummary")

                // The range is exactly one bin wide, so only the bin at summaryTime is recomputed.
                val activeTimeBinningDiff = calculateActiveTime(stepSummary.binningData, activeTimeSummary, summaryTime, summaryTime + oneMinBinInMs)

                LOG.d(TAG, "previousActiveTime = $previousActiveTime, updatedActiveTime = ${activeTimeBinningDiff.time}")

                // update active time summary --> subtract diff and add the new values
                activeTimeSummary.activeTime = activeTimeSummary.activeTime - previousActiveTime + activeTimeBinningDiff.time
                // update walkTime
                activeTimeSummary.walkTime = activeTimeSummary.walkTime - previousWalkTime + activeTimeBinningDiff.walkTime
                // Update runTime
                activeTimeSummary.runTime = activeTimeSummary.runTime - previousRunTime + activeTimeBinningDiff.runTime
                activeTimeSummary.updateTime = stepSummary.updateTime

                LOG.d(
                    TAG,
                    "ActiveTime DeviceSummary after update: $activeTimeSummary"
                )
                LOG.d(
                    TAG,
                    "Last updated bin new value: $activeTimeBinningDiff"
                )
                // returning the current summaryTime so that same day but next bins can also be updated if needed
                return summaryTime
            } else {
                LOG.d(TAG,"Time Zone Change detected")
                // truncate old invalid summary data
                endSummariesForTZChange(stepSummary, activeTimeSummary, activeTimeBinningMap)
                newStartTime = stepSummary.startTime
                activeTimeSummary.updateTime = newStartTime
                activeTimeSummary.endTime = newStartTime
            }
        }
        // decrement by one minute so that this bin can be updated next time
        // when summary time is started from next timestamp after this bin timestamp
        return newStartTime - oneMinBinInMs
    }

    /**
     * Function to update the day's device summary
     */
    private fun updateDayDeviceSummary(activeTimeSummary: ActiveTimeSummary, stepSummary: StepSummary, summaryTime: Long, deviceUuid: String): Completable {
        LOG.d(TAG, "Update Active Time AllDevice Summary")
        var newStartTime = 0L

        // The start is aligned down to its one-minute bin so it matches step binning times.
        newStartTime = summaryTime - (summaryTime % oneMinBinInMs)
        if (newStartTime < stepSummary.startTime) {
            LOG.d(TAG,"Ignoring the bin of previous summary : " + HUtcTime.getTimeAsText(newStartTime))
            newStartTime = stepSummary.startTime
        }

        LOG.d(TAG, "start Time = ${HUtcTime.getTimeAsText(newStartTime)}, end time = ${stepSummary.endTime}")

        val activeTimeBinningMap = activeTimeSummary.binning.map { itActiveTimeBinning -> itActiveTimeBinning.binTime to itActiveTimeBinning }.toMap().toMutableMap()

        // A zero activeTime is treated as a new summary; adopting the step offset here keeps a new
        // summary from being read as a time zone change.
        if (activeTimeSummary.activeTime == 0L) {
            // New active time Device Summary to be created, store time offset
            activeTimeSummary.timeOffset = stepSummary.timeOffset
        }

        // A differing offset means the time zone changed. The current summary is truncated from
        // the step summary start and written first (blockingGet), then the same object is reused
        // as a new summary from that start and written as an insert.
        if (activeTimeSummary.timeOffset != stepSummary.timeOffset) {
            // update all endtimes, start times
            LOG.d(TAG,"Timezone change Detected")
            endSummariesForTZChange(stepSummary, activeTimeSummary, activeTimeBinningMap)
            newStartTime = stepSummary.startTime
            activeTimeSummary.updateTime = newStartTime
            activeTimeSummary.endTime = newStartTime
            activeTimeQueryBuilder.insertOrUpdateSummary(activeTimeSummary, isInsert).blockingGet()
            dataObjProvider.provideActiveTimeSummaryObject(deviceUuid, newStartTime, currentTime, activeTimeSummary)
            activeTimeSummary.timeOffset = stepSummary.timeOffset
            // The bin map is cleared so the recalculated bins below are not merged with the
            // truncated ones.
            isInsert = true
            activeTimeBinningMap.clear()
        }

        if (activeTimeBinningMap.containsKey(newStartTime).not()) {
            activeTimeBinningMap[newStartTime] = ActiveTimeBinning()
            activeTimeBinningMap[newStartTime]!!.binTime = newStartTime
        }
        val previousActiveTime = activeTimeBinningMap[newStartTime]!!.time
        val previousWalkTime = activeTimeBinningMap[newStartTime]!!.walkTime
        val previousRunTime = activeTimeBinningMap[newStartTime]!!.runTime

        LOG.d(
            TAG,
            "ActiveTime DeviceSummary before update: $activeTimeSummary"
        )

        // The end is capped at currentTime so no bins later than now are counted.
        val activeTimeBinningDiff = calculateActiveTime(stepSummary.binningData, activeTimeSummary, newStartTime, min(stepSummary.endTime, currentTime))

        // Update active time --> subtract diff and add the new values
        activeTimeSummary.activeTime = activeTimeSummary.activeTime - previousActiveTime + activeTimeBinningDiff.time
        // Update walkTime
        activeTimeSummary.walkTime = activeTimeSummary.walkTime - previousWalkTime + activeTimeBinningDiff.walkTime
        // Update runTime
        activeTimeSummary.runTime = activeTimeSummary.runTime - previousRunTime + activeTimeBinningDiff.runTime
        activeTimeSummary.updateTime = stepSummary.updateTime
        LOG.d(
            "ActiveTimeDeviceSummaryProcessor",
            "ActiveTime DeviceSummary after update: $activeTimeSummary"
        )
        val completable = activeTimeQueryBuilder.insertOrUpdateSummary(activeTimeSummary, isInsert)
        // The flag value has already been passed to insertOrUpdateSummary, so clearing it here
        // affects only later writes.
        isInsert = false
        return completable
    }

    /**
     * Function to calculate active time bins from step bin and generate activetime bins
     * Activetime = walktime + runtime
     */
    fun calculateActiveTime(stepBinning: ArrayList<StepCountBinning>, activeTimeSummary: ActiveTimeSummary, startTime: Long, endTime: Long): ActiveTimeBinning {
        LOG.d(TAG, "calculateActiveTime: startTime = $startTime, endTime = $endTime")
        var totalActiveTime = 0L
        var totalWalkActiveTime = 0L
        var totalRunActiveTime = 0L
        val activeTimeBinningMap = activeTimeSummary.binning.map { activeTimeBinning -> activeTimeBinning.binTime to activeTimeBinning }.toMap().toMutableMap()

        stepBinning.forEach { step ->
            if (step.time >= startTime && step.time < endTime) {
                // The interval is half open: a step bin at endTime belongs to the next range.
                val binTime = step.time
                val activeTimeBinning = ActiveTimeBinning()
                activeTimeBinning.binTime = step.time
                // Run steps are counted within stepCount, so walk steps are the difference.
                activeTimeBinning.walkTime = (step.stepCount - step.runStep) * timePerWalkStep
                activeTimeBinning.runTime = step.runStep * timePerRunStep
                var binActiveTime = activeTimeBinning.walkTime + activeTimeBinning.runTime
                LOG.d(
                    TAG,
                    "pre-lim: walkTime: ${activeTimeBinning.walkTime}, runTime: ${activeTimeBinning.runTime}, binActiveTime: $binActiveTime"
                )
                // Example: 50 walk steps and 100 run steps give 50 * 667 = 33350 ms walk and 100 *
                // 400 = 40000 ms run, 73350 ms in all. That is over the 60000 ms cap, so walk
                // becomes about 0.4547 * 60000 = 27280 ms.
                if (binActiveTime > maxBinActiveTimeDuration) {
                    val walkTimeRatio = activeTimeBinning.walkTime.toFloat() / binActiveTime
                    binActiveTime = maxBinActiveTimeDuration
                    activeTimeBinning.walkTime = (walkTimeRatio * binActiveTime).toLong()
                    // Run time is taken as the remainder rather than from its own ratio, so walk
                    // plus run always equals the cap exactly despite the float truncation of walk
                    // time.
                    activeTimeBinning.runTime = binActiveTime - activeTimeBinning.walkTime
                }
                activeTimeBinning.time = binActiveTime

                LOG.d(
                    TAG,
                    "final: walkTime: ${activeTimeBinning.walkTime}, runTime: ${activeTimeBinning.runTime}, binActiveTime: ${activeTimeBinning.time}"
                )
                totalActiveTime += activeTimeBinning.time
                totalWalkActiveTime += activeTimeBinning.walkTime
                totalRunActiveTime += activeTimeBinning.runTime
                // A recomputed bin replaces any stored bin with the same binTime; bins outside the
                // range are kept unchanged.
                activeTimeBinningMap[binTime] = activeTimeBinning
            }
        }
        // store the updated active time binnings
        LOG.d(TAG, "TotalActiveTime: $totalActiveTime")
        // The summary's binning is rebuilt from the map, which keeps stored order and appends new
        // bin times at the end.
        activeTimeSummary.binning = ArrayList(activeTimeBinningMap.values.toList())

        val activeTimeBinning = ActiveTimeBinning()
        activeTimeBinning.time = totalActiveTime
        activeTimeBinning.walkTime = totalWalkActiveTime
        activeTimeBinning.runTime = totalRunActiveTime
        return activeTimeBinning
    }

    /**
     * When timezone change is detected truncate the day's all device summary bins and summary data
     * from summary time start to end of day
     */
    fun endSummariesForTZChange(stepSummary: StepSummary, activeTimeSummary: ActiveTimeSummary, activeTimeBinningMap: MutableMap<Long, ActiveTimeBinning>) {
        activeTimeSummary.updateTime = stepSummary.startTime
        activeTimeSummary.endTime = stepSummary.startTime
        // A map holding only key 0L means the bins carry no times and are addressed by position,
        // one per minute from start of day. Example: a start of 09:30 gives index 570. Such bins
        // are zeroed, not removed.
        if (activeTimeBinningMap.size == 1 && activeTimeBinningMap.containsKey(0L)) {
            // old format active time summary detected
            var binIndex = ((stepSummary.startTime - HUtcTime.getStartOfDay(stepSummary.startTime)) / oneMinBinInMs).toInt()
            LOG.d(TAG, "Old format Active Time summary: BinningData size: ${activeTimeSummary.binning.size}, Removed data after bin index: $binIndex")
            while (binIndex < activeTimeSummary.binning.size) {
                activeTimeSummary.activeTime -= activeTimeSummary.binning[binIndex].time
                activeTimeSummary.walkTime -= activeTimeSummary.binning[binIndex].walkTime
                activeTimeSummary.runTime -= activeTimeSummary.binning[binIndex].runTime
                activeTimeSummary.binning[binIndex].time = 0L
                activeTimeSummary.binning[binIndex].walkTime = 0L
                activeTimeSummary.binning[binIndex].runTime = 0L
                ++binIndex
            }
        } else {
            // new format active time summary detected
            var binTime = stepSummary.startTime
            LOG.d(TAG, "New format Active Time summary: BinningData size: ${activeTimeSummary.binning.size}, Removed data after binTime: $binTime")
            // New-format bins are removed one minute at a time from the step summary start.
            // Missing bins are skipped; removal stops at end of day or at currentTime, whichever
            // comes first.
            while (binTime < min(HUtcTime.getEndOfDay(stepSummary.startTime), currentTime)) {
                if (activeTimeBinningMap.containsKey(binTime)) {
                    activeTimeSummary.activeTime -= activeTimeBinningMap[binTime]!!.time
                    activeTimeSummary.walkTime -= activeTimeBinningMap[binTime]!!.walkTime
                    activeTimeSummary.runTime -= activeTimeBinningMap[binTime]!!.runTime
                    activeTimeBinningMap.remove(binTime)
                }
                binTime += oneMinBinInMs
            }
            activeTimeSummary.binning = ArrayList(activeTimeBinningMap.values.toList())
        }
    }

    fun getDayAllDeviceSummary(summaryTime: Long): Single<List<StepSummary>> {
        // When no All Devices step summary is stored, a fresh one for summaryTime is returned, so
        // the Single always emits.
        val single = stepQueryBuilder.getStepSummary(summaryTime, deviceUUID)
            .switchIfEmpty(Maybe.just(listOf(dataObjProvider.provideStepSummaryObject(deviceUUID, summaryTime, currentTime))))
            .toSingle()
        return single
    }

    object TrueCallable: Callable<Boolean> {
        override fun call(): Boolean {
            return true
        }
    }
}
