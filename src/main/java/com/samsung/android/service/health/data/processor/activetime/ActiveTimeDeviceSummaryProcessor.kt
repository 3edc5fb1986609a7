/*
 * Turns the local device's per-minute step counts into a per-day active time summary, split into
 * walk and run time. An init-time subscription to step_count changes from the last 28 days
 * triggers the "active_time" task, and doTask runs summariseDeviceActiveTime and blocks until it
 * finishes. That run loads the last stored summary and takes one of three paths: rebuild from 27
 * days back, catch up previous days, or extend today. Each path first re-sums the last partly
 * counted minute, then feeds step summaries through updateDayDeviceSummary and
 * calculateActiveTime. The fields currentTime and isInsert are shared by all these steps, so
 * summariseDeviceActiveTime must set currentTime before any of them run.
 */
package com.samsung.android.service.health.data.processor.activetime

import android.annotation.SuppressLint
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeBinning
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepCountBinning
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.processor.data.DataObjectProvider
import com.samsung.android.service.health.data.processor.query.ActiveTimeQueryBuilder
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder
import com.samsung.android.service.health.data.processor.utils.DebugLogUtil
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Keeps no summary in memory between runs; each run reads the stored state through the query
 * builders and writes it back through activeTimeQueryBuilder.
 */
class ActiveTimeDeviceSummaryProcessor
constructor(
        val deviceProvider: DeviceProvider,
        val genericDatabase: GenericDatabaseProvider,
        val stepQueryBuilder: StepQueryBuilder,
        val activeTimeQueryBuilder: ActiveTimeQueryBuilder,
        val dataObjProvider: DataObjectProvider) {
    // Set once at the start of each summarise run, and used as the upper time bound and as the
    // creation time of fallback objects.
    var currentTime: Long = 0L
    // Tells insertOrUpdateSummary whether the next write is a new row; it is set true for new or
    // restarted summaries and reset after each write.
    var isInsert: Boolean = false
    // Milliseconds of active time credited per run step.
    val timePerRunStep: Long = 400
    // Milliseconds credited per walk step, so 90 walk steps give 60030 ms.
    val timePerWalkStep: Long = 667
    // One minute, the most active time a single one-minute bin may hold.
    val maxBinActiveTimeDuration: Long = 60000L

    // Watches the local device's step writes for as long as the instance lives and turns them into
    // active time task triggers.
    init {
        deviceProvider.localDevice.flatMapCompletable { device ->
            DebugLogUtil.debugLog(TAG, "init() : device-uuid = ${device.uid}")

            genericDatabase.observeDataChanged("com.samsung.hsp.step_count").
                    filter {
                        // The !! makes the stream fail with a NullPointerException if a change has
                        // no start time.
                        val startTime = it.startTime!!
                        // Keeps only changes from the last 28 days made by this device and this
                        // package, matching the span summariseDeviceActiveTime covers.
                        startTime > Clock.currentTimeMillis() - TimeUnit.DAYS.toMillis(28L) &&
                                (it.deviceUuid == device.uid) && it.packageName == "com.samsung.android.service.health"}.
                    throttleLatest(60L, TimeUnit.SECONDS, TaskThread.SCHEDULED_CACHED.scheduler).flatMapCompletable {
                        // throttleLatest lets through at most one change per 60 seconds and keeps
                        // the newest, so a burst of writes gives few triggers.
                        LOG.d(TAG, "init_ATDeviceSummary: going to call trigger because changeInfo $it")
                        TaskTrigger.trigger("active_time")
                    }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    // Falls back to a new summary starting at oldestTime with updateTime 0, which
    // summariseDeviceActiveTime reads as "nothing stored yet"; the fallback object is built on
    // every call, even when a stored summary exists.
    fun getLastActiveTimeSummary(deviceUUID: String, oldestTime: Long): Single<ActiveTimeSummary> {
        return activeTimeQueryBuilder.getLastDeviceSummary(deviceUUID).switchIfEmpty(Maybe.just(dataObjProvider.provideActiveTimeSummaryObject(deviceUUID, oldestTime, currentTime).also { it.updateTime = 0 })).toSingle()
    }

    // Falls back to a one-element list holding a new step summary built with currentTime, so
    // callers can always read element 0.
    fun getDayStepSummary(deviceUUID: String, summaryTime: Long): Single<List<StepSummary>> {
        return stepQueryBuilder.getStepSummary(summaryTime, deviceUUID).switchIfEmpty(Maybe.just(listOf(dataObjProvider.provideStepSummaryObject(deviceUUID, summaryTime, currentTime)))).toSingle()
    }

    // Picks the path from the last summary's updateTime and completes with true once the chosen
    // path's writes finish.
    fun summariseDeviceActiveTime(): Single<Boolean> {
        LOG.d(TAG, "Summarise Raw Steps start ")
        currentTime = Clock.currentTimeMillis()
        val startOfDay = HUtcTime.getStartOfDay(currentTime)
        // Start of the day 27 days back, so today plus 27 earlier days, 28 in all, are covered.
        val oldestTime = HUtcTime.moveDayAndStartOfDay(currentTime, -27)
        return deviceProvider.localDevice.flatMapCompletable { device ->
            getLastActiveTimeSummary(device.uid, oldestTime).flatMapCompletable {
                when {
                    // No stored summary: build every day from oldestTime as new rows.
                    it.updateTime == 0L -> {
                        isInsert = true
                        updatePreviousDaysDeviceSummary(it, device.uid, oldestTime)
                    }

                    it.updateTime < startOfDay -> {
                        // Cuts updateTime down to its minute, so 10:05:42.300 becomes
                        // 10:05:00.000, and that minute is summed again.
                        it.updateTime -= (it.updateTime % 60000L)
                        updatePreviousDaysDeviceSummary(it, device.uid, it.updateTime)
                    }

                    else -> {
                        // Same minute cut as above, but the summary is from today, so only today
                        // is extended.
                        it.updateTime -= (it.updateTime % 60000L)
                        updateTodayDeviceSummary(it, device.uid, it.updateTime)
                    }
                }
            }
        }.toSingle { true }
    }

    // Rebuilds the one-minute bins whose time lies in [startTime, endTime) and writes them into
    // activeTimeSummary.binning. It returns a bin holding only the totals of those rebuilt
    // minutes, and callers apply those totals as deltas.
    fun calculateActiveTime(stepBinning: ArrayList<StepCountBinning>, activeTimeSummary: ActiveTimeSummary, startTime: Long, endTime: Long): ActiveTimeBinning {
        LOG.d(TAG, "calculateActiveTime: startTime = ${HUtcTime.getTimeAsText(startTime)}, endTime = ${HUtcTime.getTimeAsText(endTime)}")
        // associateBy keeps the last bin for a repeated binTime and keeps insertion order, so new
        // keys end up after the existing bins.
        val binningData = activeTimeSummary.binning.associateBy { it.binTime }.toMutableMap()
        var totalActiveTime = 0L
        var totalWalkTime = 0L
        var totalRunTime = 0L
        stepBinning.forEach {
            // Half-open range: a bin at endTime belongs to the next call.
            if (startTime <= it.time && endTime > it.time) {
                val binTime = it.time
                val binning = ActiveTimeBinning().also {
                    it.binTime = binTime
                }
                // Walk steps are total steps minus run steps; 100 steps with 50 run give 33350 ms
                // walk and 20000 ms run.
                binning.walkTime = (it.stepCount - it.runStep) * timePerWalkStep
                binning.runTime = it.runStep * timePerRunStep
                binning.time = binning.walkTime + binning.runTime
                DebugLogUtil.debugLog(TAG, "pre-lim: walkTime: ${binning.walkTime}, runTime: ${binning.runTime}, binActiveTime: ${binning.time}")
                // Scales walk and run to one minute in their old ratio: 60030 walk plus 24000 run
                // becomes about 42863 walk and 17137 run.
                if (binning.time > maxBinActiveTimeDuration) {
                    //Adjust the numbers
                    val activeTimePercentage = binning.walkTime.toFloat() / binning.time.toFloat()
                    binning.time = maxBinActiveTimeDuration
                    binning.walkTime = (activeTimePercentage * binning.time).toLong()
                    binning.runTime = binning.time - binning.walkTime
                }
                LOG.d(TAG, "final: walkTime: ${binning.walkTime}, runTime: ${binning.runTime}, binActiveTime: ${binning.time}")

                totalActiveTime += binning.time
                totalWalkTime += binning.walkTime
                totalRunTime += binning.runTime
                // Replaces any stored bin for this minute rather than adding to it.
                binningData[binTime] = binning
            }
        }
        LOG.d(TAG, "TotalActiveTime: $totalActiveTime")
        activeTimeSummary.binning = ArrayList((binningData.values.toList()))

        // Totals only the minutes in range, not the whole day.
        val totalBinning = ActiveTimeBinning()
        totalBinning.time = totalActiveTime
        totalBinning.walkTime = totalWalkTime
        totalBinning.runTime = totalRunTime
        return totalBinning
    }

    // Re-sums the single minute at lastSummaryTime, which may have gained steps since the last
    // run. It returns one minute before the next minute to process, because callers add 60000.
    fun updateDeviceSummaryPartialBinData(stepSummary: StepSummary, activeTimeSummary: ActiveTimeSummary, lastSummaryTime: Long): Long {
        var startTime: Long
        LOG.d(TAG, "Update Partial Binning of active time Device Summary, lastSummaryTime: ${HUtcTime.getTimeAsText(lastSummaryTime)}")
        // lastSummaryTime is before this step summary's day, so processing restarts at the step
        // summary's start.
        if (lastSummaryTime < stepSummary.startTime) {
            DebugLogUtil.debugLog(TAG, "Ignoring the bin of previous summary : ${HUtcTime.getTimeAsText(lastSummaryTime)}")
            startTime = stepSummary.startTime
        } else {
            val binningData = activeTimeSummary.binning.associateBy { it.binTime }.toMutableMap()
            // An empty summary takes the step data's time offset, so it cannot be seen as a time
            // zone change.
            if (activeTimeSummary.activeTime == 0L) {
                activeTimeSummary.timeOffset = stepSummary.timeOffset
            }
            if (activeTimeSummary.timeOffset == stepSummary.timeOffset) {
                //Time zone not changed
                binningData.getOrPut(lastSummaryTime) { ActiveTimeBinning().also { it.binTime = lastSummaryTime } }
                val previousActiveTime = binningData[lastSummaryTime]!!.time
                val previousWalkTime = binningData[lastSummaryTime]!!.walkTime
                val previousRunTime = binningData[lastSummaryTime]!!.runTime
                DebugLogUtil.debugLog(TAG, "ActiveTime DeviceSummary before update: ${activeTimeSummary}")
                val updateActiveTimeData = calculateActiveTime(stepSummary.binningData, activeTimeSummary, lastSummaryTime, lastSummaryTime + 60000L)
                DebugLogUtil.debugLog(TAG, "previousActiveTime = $previousActiveTime, updatedActiveTime = ${updateActiveTimeData.time}")

                // Adds the change in the minute's value, so the minute is never counted twice.
                activeTimeSummary.activeTime = (activeTimeSummary.activeTime + (updateActiveTimeData.time - previousActiveTime))
                activeTimeSummary.walkTime = (activeTimeSummary.walkTime + (updateActiveTimeData.walkTime - previousWalkTime))
                activeTimeSummary.runTime = (activeTimeSummary.runTime + (updateActiveTimeData.runTime - previousRunTime))
                activeTimeSummary.updateTime = stepSummary.updateTime
                DebugLogUtil.debugLog(TAG, "ActiveTime DeviceSummary after update: ${activeTimeSummary}")
                LOG.d(TAG, "Last updated bin new value: $updateActiveTimeData")
                // The caller adds 60000, so processing goes on with the next minute.
                return lastSummaryTime
            } else {
                //Time zone changed
                LOG.d(TAG, "Time Zone Change detected")
                // Offsets differ, so the day is cut at the step summary's start and processing
                // restarts there.
                endSummariesForTZChange(stepSummary, activeTimeSummary, binningData)
                activeTimeSummary.updateTime = stepSummary.startTime
                activeTimeSummary.endTime = stepSummary.startTime
                startTime = stepSummary.startTime
            }
        }
        // The caller moves on by one minute, so processing continues at startTime
        return startTime - 60000L
    }

    // Extends today's summary from lastSummaryTime, and resets isInsert when the stream ends.
    fun updateTodayDeviceSummary(activeTimeSummary: ActiveTimeSummary, deviceUUID: String, lastSummaryTime: Long): Completable {
        LOG.d(TAG, "Update Today Summary")
        var summaryStartTime = lastSummaryTime
        // Skips the fallback list, whose first createTime is currentTime, so nothing is written
        // when no step data exists.
        return getDayStepSummary(deviceUUID, lastSummaryTime).filter { it[0].createTime != currentTime }.flatMapCompletable { stepSummaryList ->
            LOG.d(TAG, "StepSummary startTime: ${HUtcTime.getTimeAsText(stepSummaryList[0].startTime)}")
            val binningData = stepSummaryList[0].binningData.associateBy { it.time }
            // Re-sums the last minute only if the step data has a bin at that exact minute;
            // otherwise processing starts at the next minute.
            if (binningData.containsKey(summaryStartTime)) {
                summaryStartTime = updateDeviceSummaryPartialBinData(stepSummaryList[0], activeTimeSummary, summaryStartTime)
            }
            // Moves past the minute handled by the partial update, or to stepSummary.startTime
            // after a time zone change.
            summaryStartTime += 60000L
            // Each step summary of the day is folded into the same activeTimeSummary in turn.
            Observable.fromIterable(stepSummaryList).flatMapCompletable { stepSummary ->
                updateDayDeviceSummary(activeTimeSummary, stepSummary, summaryStartTime, deviceUUID)
            }
        }.doFinally { isInsert = false }
    }

    // Finishes the day of lastSummaryTime like updateTodayDeviceSummary, then builds each later
    // day up to currentTime as a new summary.
    fun updatePreviousDaysDeviceSummary(activeTimeSummary: ActiveTimeSummary, deviceUUID: String, lastSummaryTime: Long): Completable {
        LOG.d(TAG, "Update Previous Days Summary")
        var summaryStartTime = lastSummaryTime
        return getDayStepSummary(deviceUUID, lastSummaryTime).filter { it[0].createTime != currentTime }.flatMapCompletable {
            LOG.d(TAG, "StepSummary startTime: ${HUtcTime.getTimeAsText(it[0].startTime)}")
            val binningData = it[0].binningData.associateBy { it.time }
            //1. Update the partial data of the last summarised day
            if (binningData.containsKey(summaryStartTime)) {
                summaryStartTime = updateDeviceSummaryPartialBinData(it[0], activeTimeSummary, summaryStartTime)
            }
            summaryStartTime += 60000L
            Observable.fromIterable(it).flatMapCompletable { stepSummary ->
                updateDayDeviceSummary(activeTimeSummary, stepSummary, summaryStartTime, deviceUUID)
            }
        }.doFinally {
            isInsert = false
        }.toSingle {
            //2. Collect the start times of the following days up to the current time
            summaryStartTime = HUtcTime.moveDayAndStartOfDay(summaryStartTime, 1)
            // With summaryStartTime on day D and currentTime at 08:00 on D+2, the list holds the
            // starts of D+1 and D+2.
            val daysToUpdate = ArrayList<Long>()
            // Steps a fixed 86400000 ms and stops once a day start is after currentTime.
            while (summaryStartTime <= currentTime) {
                daysToUpdate.add(summaryStartTime)
                summaryStartTime += 86400000L
            }
            daysToUpdate
            //3. Calculate Device Summary for these days
        }.flatMapCompletable { listOfDays ->
            Observable.fromIterable(listOfDays).flatMapCompletable { startDate ->
                isInsert = true
                // summaryStartTime is shared by the lambdas below, which read it when they run.
                summaryStartTime = startDate
                getDayStepSummary(deviceUUID, summaryStartTime)
                        .filter { it[0].createTime != currentTime }
                        .flatMapCompletable { stepSummaryList ->
                            Observable.fromIterable(stepSummaryList)
                                    .flatMapCompletable { stepSummary ->
                                        val activeTimeSummary = dataObjProvider.provideActiveTimeSummaryObject(deviceUUID, summaryStartTime, currentTime).also { it.timeOffset = stepSummary.timeOffset }
                                        // Each step summary gets a new activeTimeSummary that
                                        // takes the step summary's time offset.
                                        updateDayDeviceSummary(activeTimeSummary, stepSummary, summaryStartTime, deviceUUID)
                                    }
                        }
                        .doFinally { isInsert = false }
            }
        }
    }

    // Adds one step summary's minutes from summaryTime up to min(endTime, currentTime) to
    // activeTimeSummary and returns the write. On a time zone change it first writes the cut-off
    // summary synchronously and starts a new one in the same object.
    @SuppressLint("CheckResult")
    fun updateDayDeviceSummary(activeTimeSummary: ActiveTimeSummary, stepSummary: StepSummary, summaryTime: Long, deviceUUID: String): Completable {
        LOG.d(TAG, "Update Day step Device Summary: summaryTime = ${HUtcTime.getTimeAsText(summaryTime)}")
        // Cuts to the start of the minute, so 10:05:42 becomes 10:05:00.
        var lastSummaryTime = summaryTime - (summaryTime % 60000L)
        // A start before this step summary's day is moved to the day's start.
        if (lastSummaryTime < stepSummary.startTime) {
            DebugLogUtil.debugLog(TAG, "Ignoring the bin of previous summary : ${HUtcTime.getTimeAsText(lastSummaryTime)}")
            lastSummaryTime = stepSummary.startTime
        }
        LOG.d(TAG, "start Time = ${HUtcTime.getTimeAsText(lastSummaryTime)}, end time = ${HUtcTime.getTimeAsText(stepSummary.endTime)}")
        val binningData = activeTimeSummary.binning.associateBy { it.binTime }.toMutableMap()
        if (activeTimeSummary.activeTime == 0L) {
            activeTimeSummary.timeOffset = stepSummary.timeOffset
        }
        // A different offset means the time zone changed within the stored summary.
        if (activeTimeSummary.timeOffset != stepSummary.timeOffset) {
            LOG.d(TAG, "Timezone change Detected")
            endSummariesForTZChange(stepSummary, activeTimeSummary, binningData)
            lastSummaryTime = stepSummary.startTime
            activeTimeSummary.updateTime = lastSummaryTime
            activeTimeSummary.endTime = lastSummaryTime
            // Blocks so the cut-off summary is stored before the object is reused for the new time
            // zone.
            activeTimeQueryBuilder.insertOrUpdateSummary(activeTimeSummary, isInsert).blockingGet()
            // Hands the written summary and the new start time to dataObjProvider; the return
            // value is not used.
            dataObjProvider.provideActiveTimeSummaryObject(deviceUUID, lastSummaryTime, currentTime, activeTimeSummary)
            activeTimeSummary.timeOffset = stepSummary.timeOffset
            // The summary for the new time zone must be written as a new row.
            isInsert = true
            // Empty map, so the earlier values read below are zero.
            binningData.clear()
        }
        // Only this minute's earlier values are subtracted below, so minutes after lastSummaryTime
        // are taken as not yet counted.
        binningData.getOrPut(lastSummaryTime) { ActiveTimeBinning().also { it.binTime = lastSummaryTime } }
        val previousActiveTime = binningData[lastSummaryTime]!!.time
        val previousWalkTime = binningData[lastSummaryTime]!!.walkTime
        val previousRunTime = binningData[lastSummaryTime]!!.runTime
        DebugLogUtil.debugLog(TAG, "ActiveTime DeviceSummary before update: ${activeTimeSummary}")
        // currentTime bounds the range, so a day still in progress stops at the present.
        val updateActiveTimeData = calculateActiveTime(stepSummary.binningData, activeTimeSummary, lastSummaryTime, minOf(stepSummary.endTime, currentTime))
        // Adds the rebuilt minutes' totals minus the one earlier minute read above.
        activeTimeSummary.activeTime = (activeTimeSummary.activeTime + (updateActiveTimeData.time - previousActiveTime))
        activeTimeSummary.walkTime = (activeTimeSummary.walkTime + (updateActiveTimeData.walkTime - previousWalkTime))
        activeTimeSummary.runTime = (activeTimeSummary.runTime + (updateActiveTimeData.runTime - previousRunTime))
        activeTimeSummary.updateTime = stepSummary.updateTime
        LOG.d(TAG, "ActiveTime DeviceSummary after update: ${activeTimeSummary}")
        // isInsert is passed when the Completable is built and reset right away, before anyone
        // subscribes.
        return activeTimeQueryBuilder.insertOrUpdateSummary(activeTimeSummary, isInsert).also {
            isInsert = false
        }
    }

    // Closes a summary at the time zone change: sets its update and end time to
    // stepSummary.startTime and takes out the minutes from that point on, subtracting them from
    // the totals.
    fun endSummariesForTZChange(stepSummary: StepSummary, activeTimeSummary: ActiveTimeSummary, activeTimeBinningMap: MutableMap<Long, ActiveTimeBinning>) {
        activeTimeSummary.updateTime = stepSummary.startTime
        activeTimeSummary.endTime = stepSummary.startTime
        // Old format: every bin has binTime 0, so associateBy left a single key 0 and the bins are
        // positioned by minute of day.
        if (activeTimeBinningMap.size == 1 && activeTimeBinningMap.containsKey(0L)) {
            // Minutes since the start of the day; a change at 14:30 gives 870.
            val indexOfNewTzChange: Int = ((stepSummary.startTime - HUtcTime.getStartOfDay(stepSummary.startTime)) / 60000L).toInt()
            LOG.d(TAG, "Old format Active Time summary: BinningData size: ${activeTimeSummary.binning.size}, Removed data after bin index: $indexOfNewTzChange")
            //Old format, bins indexed by minute of day: reset the bins from the time zone change on
            for (i in indexOfNewTzChange until activeTimeSummary.binning.size) {
                activeTimeSummary.activeTime -= activeTimeSummary.binning[i].time
                activeTimeSummary.walkTime -= activeTimeSummary.binning[i].walkTime
                activeTimeSummary.runTime -= activeTimeSummary.binning[i].runTime
                activeTimeSummary.binning[i].time = 0
                activeTimeSummary.binning[i].walkTime = 0
                activeTimeSummary.binning[i].runTime = 0
            }
        } else {
            //New format, bins keyed by bin time: remove the bins from the time zone change on
            var indexOfNewTzChange = stepSummary.startTime
            LOG.d(TAG, "New format Active Time summary: BinningData size: ${activeTimeSummary.binning.size}, Removed data after binTime: ${indexOfNewTzChange}")
            // Removes the minutes from the change onwards, skipping minutes without a bin. It
            // stops at end of day or at currentTime.
            while (indexOfNewTzChange < minOf(HUtcTime.getEndOfDay(stepSummary.startTime), currentTime)) {
                // Minutes without a bin are skipped, and the totals lose only what was actually
                // removed.
                activeTimeBinningMap.remove(indexOfNewTzChange)?.let { removed ->
                    activeTimeSummary.activeTime -= removed.time
                    activeTimeSummary.walkTime -= removed.walkTime
                    activeTimeSummary.runTime -= removed.runTime
                }
                // Bins are keyed by whole minutes, so the key moves one minute at a time.
                indexOfNewTzChange += 60000L
            }
            // Only the new format rebuilds the list; the old format zeroes its bins in place.
            activeTimeSummary.binning = ArrayList(activeTimeBinningMap.values.toList())
        }
    }

    // Blocks the calling thread until the whole summarise run finishes.
    fun doTask(): Boolean {
        LOG.d(TAG, "doTask")
        return process().blockingGet()
    }

    // Subscribes on the io scheduler, so the database work happens off the caller's thread.
    fun process(): Single<Boolean> {
        return summariseDeviceActiveTime().subscribeOn(Schedulers.io())
    }

    companion object {
        private const val TAG = "ActiveTimeDeviceSummaryProcessor"
    }
}
