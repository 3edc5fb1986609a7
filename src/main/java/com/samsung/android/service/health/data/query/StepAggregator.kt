/*
 * Answers step-count queries as a cursor of time buckets, each row holding a start, an end, a step
 * count and a run-step count. getData resolves the device id and packs the request into
 * QueryParams. getTotalStep then builds zeroed buckets and chooses a source: HSP summaries and raw
 * rows, per-app 3P rows, or a merge of both. Every source routine adds fractional counts into that
 * shared bucket list in time order, and the counts are rounded only when rows are written. All
 * database work runs inside a Single, so nothing is read until it is subscribed to.
 */
package com.samsung.android.service.health.data.query

import com.samsung.android.service.health.data.query.QueryAggregator.QueryParams
import android.database.Cursor
import android.database.MatrixCursor

import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HTimeUnit
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager

import dagger.Lazy

import io.reactivex.Single

/**
 * Turns stored step data into bucketed totals for one device and package over a time range; both
 * dependencies are resolved lazily, on first use.
 */
class StepAggregator(
    private val genericDatabaseManager: Lazy<GenericDatabaseManager>,
    private val deviceManager: Lazy<DeviceProvider>,
) : QueryAggregator {

    /**
     * Resolved on first access, which happens inside the Single's callable during a query, not at
     * construction.
     */
    private val db by lazy {
        genericDatabaseManager.get()
    }

    /**
     * Blocks the thread on the device provider the first time it is read, then caches the uid for
     * the life of this aggregator.
     */
    private val localDeviceID by lazy {
        deviceManager.get().localDevice.blockingGet().uid
    }

    override fun getData(
        deviceUUID: String,
        pkgName: String,
        startTime: Long,
        endTime: Long,
        timeGroup: TimeGroupUnit?,
        groupAmount: Int?,
        isLocalDateTime: Boolean,
    ): Single<Cursor> {
        // Swaps the "LOCAL_DEVICE" placeholder for the real uid; any other value, including "All
        // Devices", passes through unchanged. This read happens on getData's calling thread,
        // before the Single exists, so the first such call can block there.
        val id = if (deviceUUID == "LOCAL_DEVICE") localDeviceID else deviceUUID
        return getTotalStep(
            QueryParams(
                deviceUUID = id, pkgName = pkgName, startTime = startTime, endTime = endTime,
                timeGroup = timeGroup, groupAmount = groupAmount, isLocalDateTime = isLocalDateTime,
            ),
        )
    }

    private fun getTotalStep(
        params: QueryParams,
    ): Single<Cursor> {
        // Nothing runs until subscription, and an exception thrown anywhere below reaches the
        // subscriber as the Single's error.
        return Single.fromCallable {
            debugLog("Running StepAggregator")

            // The buckets, all starting at zero; every source routine below adds into these same
            // objects in place.
            val stepList = mutableListOf<StepData>()

            // Column order must match the value order passed to addRow in the final loop.
            val cursor = MatrixCursor(
                arrayOf(
                    COLUMN_START_TIME,
                    COLUMN_END_TIME,
                    COLUMN_STEP_COUNT,
                    COLUMN_RUN_STEP,
                ),
            )

            debugLog("TimeGroupUnit: ${params.timeGroup?.name}, Amount: ${params.groupAmount}")

            // Without a time group, the whole query range becomes a single bucket.
            if (params.timeGroup == null) {
                stepList.add(
                    StepData(
                        startTime = params.startTime, endTime = params.endTime,
                        count = 0.0, runStep = 0.0,
                    ),
                )
            } else {
                // One bucket per interval from TimeUtil; groupAmount must be non-null whenever
                // timeGroup is set, or the `!!` throws and the Single fails.
                for ((startTime, endTime) in TimeUtil.getDurationList(
                    params.startTime,
                    params.endTime, params.timeGroup, params.isLocalDateTime,
                    params.groupAmount!!,
                )) {
                    stepList.add(
                        StepData(startTime = startTime, endTime = endTime, count = 0.0, runStep = 0.0),
                    )
                }
            }

            when {
                // Branch order matters because the first match wins. The service's own package
                // reads HSP data only. ALL_APPLICATIONS falls back to HSP only when no 3P data
                // exists in the range. Any other package reads that package's 3P rows.
                // ALL_APPLICATIONS with no HSP data reads 3P only. ALL_APPLICATIONS with both
                // present reaches the merge in the else branch.
                params.pkgName == "com.samsung.android.service.health" -> getHspStepDataPerGroup(params, stepList)
                params.pkgName == ALL_APPLICATIONS &&
                    !StepAggregatorUtil.is3PStepDataPresent(
                        params.startTime, params.endTime, params.deviceUUID,
                        params.isLocalDateTime, db,
                    )
                -> getHspStepDataPerGroup(params, stepList)

                params.pkgName != "com.samsung.android.service.health" &&
                    params.pkgName != ALL_APPLICATIONS
                -> get3PStepDataPerGroup(params, stepList)

                params.pkgName == ALL_APPLICATIONS &&
                    !StepAggregatorUtil.isHSPStepDataPresent(
                        params.startTime, params.endTime, params.deviceUUID,
                        params.isLocalDateTime, db,
                    )
                -> get3PStepDataPerGroup(params, stepList)

                else -> getAllAppsStepDataPerGroup(params, stepList)
            }
            // Counts stay as doubles through all proration and are rounded only here, just before
            // the conversion to Long, so small fractions from different sources add up first.
            stepList.forEach {
                it.count = round(it.count)
                it.runStep = round(it.runStep)
                cursor.addRow(arrayOf(it.startTime, it.endTime, it.count.toLong(), it.runStep.toLong()))
                debugLog("Returning step count: ${it.count}")
            }

            debugLog("Returning Cursor. Cursor count: ${cursor.count}")

            cursor
        }
    }

    /**
     * Order is required: the HSP data becomes a sorted per-minute list, the 3P rows are sliced to
     * the range, 3P minutes are merged into that list, and only then is the combined list spread
     * over the buckets.
     */
    private fun getAllAppsStepDataPerGroup(params: QueryParams, groupList: MutableList<StepData>) {
        debugLog(
            "getAllAppsStepDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}",
        )

        // This list is both the merge target and the input to grouping, so mergeHsp3PList's
        // insertions and additions show up in groupAllAppsData.
        val hspStepList = getHspStepList(params)
        val allAppSlicedData = get3PAppSlicedStepData(params)
        mergeHsp3PList(hspStepList, allAppSlicedData)
        groupAllAppsData(hspStepList, groupList)
    }

    /**
     * Builds one time-sorted list of HSP entries: decoded one-minute summary bins plus raw rows,
     * keyed by start time, with the first and last entries cut to the query range.
     */
    private fun getHspStepList(params: QueryParams): MutableList<StepData> {
        val (sumList, rawList) = getHspSummaryAndRawList(params)
        val minuteBinMap: MutableMap<Long, StepData> = mutableMapOf()

        // Decode summary binning data and map steps for each minute
        for (sumData in sumList) {
            // In local-time mode the summaries arrive already shifted by their offset in
            // getHspSummaryAndRawList. Subtracting the offset here decodes bins from the UTC
            // start, and they are shifted back just below.
            val offset = if (params.isLocalDateTime) sumData.offset else 0L
            val stepBinList = StepAggregatorUtil.decodeToStepBinningList(sumData.binning, sumData.startTime - offset)

            if (params.isLocalDateTime) {
                for (binData in stepBinList) {
                    binData.time += sumData.offset
                }
            }

            // Keeps every bin whose minute overlaps the range. With a start of 10:00:30, the
            // 10:00:00 bin stays because it ends at 10:01:00; its partial share is cut further
            // down.
            val filteredStepBinList = stepBinList.filter {
                it.time < params.endTime && it.time + 60000L > params.startTime
            }
            for (binData in filteredStepBinList) {
                // The same minute can come from more than one summary, so counts for a shared
                // minute are added together.
                if (minuteBinMap.containsKey(binData.time)) {
                    minuteBinMap[binData.time]!!.count += binData.stepCount
                    minuteBinMap[binData.time]!!.runStep += binData.runStep
                } else {
                    minuteBinMap[binData.time] = StepData(
                        startTime = binData.time, endTime = binData.time + 60000L,
                        count = binData.stepCount, runStep = binData.runStep,
                    )
                }
            }
        }

        // Add raw into map
        for (data in rawList) {
            // A raw row whose start matches an existing minute key is added into that entry;
            // otherwise it becomes its own entry, keeping its own end time.
            if (minuteBinMap.containsKey(data.startTime)) {
                minuteBinMap[data.startTime]!!.count += data.count
                minuteBinMap[data.startTime]!!.runStep += data.runStep
            } else {
                minuteBinMap[data.startTime] = data.toStepData()
            }
        }

        val minuteList = if (minuteBinMap.isNotEmpty()) {
            minuteBinMap.values.sortedBy { it.startTime }.toMutableList()
        } else {
            mutableListOf()
        }

        // Cuts the first entry proportionally. A 10:00:00–10:01:00 entry of 60 steps with a query
        // start of 10:00:20 gives a ratio of 40000/60000, so count becomes 40 and the start
        // becomes 10:00:20.
        if (minuteList.isNotEmpty() && minuteList.first().startTime < params.startTime) {
            minuteList.first().run {
                val durationMilli = endTime - startTime
                val sliceRatio = (endTime - params.startTime).toDouble()
                count = count * 1.0 * sliceRatio / durationMilli
                runStep = runStep * 1.0 * sliceRatio / durationMilli
                startTime = params.startTime
            }
        }

        // The same proportional cut at the end. Raw-row entries use their own span as
        // durationMilli, which is not necessarily one minute.
        if (minuteList.isNotEmpty() && minuteList.last().endTime > params.endTime) {
            minuteList.last().run {
                val durationMilli = endTime - startTime
                val sliceRatio = (params.endTime - startTime).toDouble()
                count = count * 1.0 * sliceRatio / durationMilli
                runStep = runStep * 1.0 * sliceRatio / durationMilli
                endTime = params.endTime
            }
        }

        return minuteList
    }

    /**
     * Splits every 3P row into clock-minute pieces, then walks those pieces and the sorted HSP
     * list together with one shared index; both lists must be in ascending time order.
     */
    private fun mergeHsp3PList(hspList: MutableList<StepData>, thirdPartyList: List<StepData>) {
        val thirdPartyStepDataList = mutableListOf<StepData>()
        thirdPartyList.forEach {
            thirdPartyStepDataList.addAll(getBinningListFor3PAppStepData(it))
        }

        var index = 0
        thirdPartyStepDataList.forEach { slicedList ->
            while (index < hspList.size && hspList[index].endTime <= slicedList.startTime) {
                index++
            }

            // An HSP entry covering the piece's start is treated as the same time. Only the amount
            // by which 3P exceeds HSP's prorated share is added, so the larger source wins and
            // nothing is counted twice.
            if (index < hspList.size &&
                hspList[index].startTime <= slicedList.startTime &&
                hspList[index].endTime > slicedList.startTime
            ) {
                val hspData = hspList[index]
                // HSP's share for the piece's span. For a 60-step, 60000 ms entry and a 30000 ms
                // piece, the share is 30; a 40-step piece adds 10 for a total of 70, while a
                // 20-step piece adds nothing.
                val hspCountFor3pTime = hspData.count * 1.0 * (slicedList.endTime - slicedList.startTime) /
                    (hspData.endTime - hspData.startTime)
                val hspRunCountFor3pTime = hspData.runStep * 1.0 * (slicedList.endTime - slicedList.startTime) /
                    (hspData.endTime - hspData.startTime)

                if (hspCountFor3pTime < slicedList.count) {
                    hspData.count += slicedList.count - hspCountFor3pTime
                }
                if (hspRunCountFor3pTime < slicedList.runStep) {
                    hspData.runStep += slicedList.runStep - hspRunCountFor3pTime
                }
            } else {
                // With no covering HSP entry, the piece is inserted at the cursor, which keeps the
                // list sorted. Moving the index forward keeps it pointing at the same HSP entry as
                // before.
                hspList.add(index, slicedList)
                index++
            }
        }
    }

    /**
     * One pass over sorted minute data with a shared index. For each bucket it adds the tail of an
     * entry that began earlier, then every entry ending inside the bucket in full, then the head
     * of an entry that crosses the bucket's end.
     */
    private fun groupAllAppsData(allAppMinuteData: List<StepData>, groupList: MutableList<StepData>) {
        var index = 0
        for (groupData in groupList) {
            var shouldIncrementIndex = false
            // Minute data that starts before the group and reaches into it
            if (index < allAppMinuteData.size &&
                allAppMinuteData[index].startTime < groupData.startTime &&
                allAppMinuteData[index].endTime > groupData.startTime
            ) {
                // Adds only the part after the bucket start. An entry from 9:59:30 to 10:00:30
                // with 60 steps and a bucket starting at 10:00 gives a slice of 30000 ms over a
                // 60000 ms duration, so 30 steps.
                groupData.run {
                    val durationMilli = allAppMinuteData[index].endTime - allAppMinuteData[index].startTime
                    val sliceRatio = (allAppMinuteData[index].endTime - startTime).toDouble()
                    count += allAppMinuteData[index].count * 1.0 * sliceRatio / durationMilli
                    runStep += allAppMinuteData[index].runStep * 1.0 * sliceRatio / durationMilli
                }
                shouldIncrementIndex = true
            }
            // The flag defers each increment to the top of the loop, so the index moves past an
            // entry only after that entry has been counted.
            while (true) {
                if (shouldIncrementIndex) {
                    index++
                    shouldIncrementIndex = false
                    continue
                }
                // Stops at the first entry that ends past the bucket, or at the end of the list;
                // entries ending exactly on the bucket end are still added whole.
                if (index >= allAppMinuteData.size || allAppMinuteData[index].endTime > groupData.endTime) break
                groupData.run {
                    count += allAppMinuteData[index].count
                    runStep += allAppMinuteData[index].runStep
                }
                shouldIncrementIndex = true
            }
            // An entry crossing the bucket end adds only its inside part here. The index stays on
            // it, so the leading-overlap check for the next bucket adds the rest. An entry from
            // 10:59:30 to 11:00:30 with 60 steps gives 30 steps to each side.
            if (index < allAppMinuteData.size && allAppMinuteData[index].startTime < groupData.endTime) {
                groupData.run {
                    val durationMilli = allAppMinuteData[index].endTime - allAppMinuteData[index].startTime
                    val sliceRatio = (groupData.endTime - allAppMinuteData[index].startTime).toDouble()
                    count += allAppMinuteData[index].count * 1.0 * sliceRatio / durationMilli
                    runStep += allAppMinuteData[index].runStep * 1.0 * sliceRatio / durationMilli
                }
            }
        }
    }

    /**
     * Summaries are assigned to buckets in order through groupIndex, which never resets, so
     * sumList must be sorted by start time. Raw rows are then spread from the first bucket.
     */
    private fun getHspStepDataPerGroup(params: QueryParams, groupList: MutableList<StepData>) {
        debugLog(
            "getHspStepDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}",
        )

        val (sumList, rawList) = getHspSummaryAndRawList(params)
        var groupIndex = 0
        for (data in sumList) {
            // Moves to the bucket that the summary's start falls before the end of.
            while (data.startTime >= groupList[groupIndex].endTime) {
                groupIndex++
            }
            updateStepListForSummary(params, data, groupList, groupIndex)
        }
        updateStepListForRawStep(params, rawList, groupList, 0)
    }

    /**
     * Collects HSP summaries and raw rows. It reads all-device summaries only for "All Devices",
     * reads local-device summaries for the local uid whatever deviceUUID is, merges overlaps at
     * the seams, and shifts everything to local time if asked.
     */
    private fun getHspSummaryAndRawList(
        params: QueryParams,
    ): Pair<List<StepSummary>, List<StepRaw>> {
        val allSumList = mutableListOf<StepSummary>()
        val deviceSumList = mutableListOf<StepSummary>()
        // Stays 0 unless "All Devices" was requested; this value is passed as the cutoff for the
        // device summaries and feeds the raw-row cutoff.
        var allDeviceLastSummaryTime = 0L

        if (params.deviceUUID == "All Devices") {
            allDeviceLastSummaryTime = StepAggregatorUtil.getLastSummaryTime("All Devices", db)
            debugLog("Last all device Summary Time : ${HUtcTime.getTimeAsText(allDeviceLastSummaryTime)}")
            // A last-summary time of 0 or less means no all-device summaries are read.
            if (allDeviceLastSummaryTime > 0L) {
                allSumList.addAll(
                    StepAggregatorUtil.getStepAllDeviceSummaryList(
                        params.startTime, params.endTime, "All Devices", params.isLocalDateTime, db,
                    ),
                )
            }
        }

        // Reading the lazy property here may block once, on first use, to fetch the local uid.
        val localDeviceID = localDeviceID
        val localDeviceLastSummaryTime = StepAggregatorUtil.getLastSummaryTime(localDeviceID, db)
        debugLog("Last local device Summary Time : ${HUtcTime.getTimeAsText(localDeviceLastSummaryTime)}")
        if (localDeviceLastSummaryTime > 0L) {
            deviceSumList.addAll(
                StepAggregatorUtil.getStepDeviceSummaryList(
                    params.startTime, params.endTime, allDeviceLastSummaryTime, localDeviceID,
                    params.isLocalDateTime, db,
                ),
            )
        }

        // The later of the two last-summary times is the cutoff passed to the raw-row query.
        val lastSummaryTime = maxOf(allDeviceLastSummaryTime, localDeviceLastSummaryTime)
        var rawList = StepAggregatorUtil.getRawStepList(
            params.startTime, params.endTime, lastSummaryTime,
            localDeviceID, params.isLocalDateTime, params.deviceUUID == "All Devices", db,
        )

        // The two summary lists are merged only when both are non-empty, share an offset, and the
        // last all-device summary overlaps the first device summary; otherwise they are simply
        // concatenated.
        val mergedSumList = if (allSumList.isNotEmpty() && deviceSumList.isNotEmpty() &&
            allSumList.last().offset == deviceSumList.first().offset &&
            allSumList.last().endTime > deviceSumList.first().startTime
        ) {
            mergeHspSummaries(allSumList, deviceSumList)
        } else {
            allSumList + deviceSumList
        }
        debugLog("merged hsp summaries, new sumList size : ${mergedSumList.size}")
        // Reconciles only the seam where the last summary reaches past the first raw row's start;
        // mergeHspSummaryAndRaw may then remove that raw row from rawList.
        if (mergedSumList.isNotEmpty() && rawList.isNotEmpty() &&
            mergedSumList.last().endTime > rawList.first().startTime
        ) {
            mergeHspSummaryAndRaw(mergedSumList, rawList)
        }

        // Shifts start and end times by each entry's own offset, in place, and then sorts again,
        // because different offsets can change the order.
        val returnSumList = if (params.isLocalDateTime) {
            mergedSumList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }
            rawList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }
            mergedSumList.sortedBy { it.startTime }
        } else {
            mergedSumList
        }

        val returnRawList = if (params.isLocalDateTime) rawList.sortedBy { it.startTime }.toMutableList() else rawList

        return Pair(returnSumList, returnRawList)
    }

    // Merges the first device summary into the last all-device summary, keeping the larger count per minute
    private fun mergeHspSummaries(adsList: List<StepSummary>, dsList: MutableList<StepSummary>): List<StepSummary> {
        debugLog("mergeHspSummaries")
        // Both summaries are decoded into maps keyed by minute time, so that minutes present in
        // either one can be matched up.
        val adsStepMap = StepAggregatorUtil.decodeToStepBinningList(adsList.last().binning, adsList.last().startTime)
            .associateBy { it.time }.toMutableMap()
        val dsCountMap = StepAggregatorUtil.decodeToStepBinningList(dsList.first().binning, dsList.first().startTime)
            .associateBy { it.time }

        var mergeStepCount: Double
        var mergeRunStepCount: Double
        var mergeCount = 0.0
        var mergeRunningCount = 0.0
        var mergedBin: StepCountBinning
        // Walks the sorted union of minutes. For each minute the merged count is the larger of the
        // two, for example 30 and 45 give 45, and these maxima add up to the new totals.
        for (time in (adsStepMap.keys + dsCountMap.keys).sorted()) {
            mergeStepCount = maxOf(
                adsStepMap.getOrDefault(time, StepCountBinning()).stepCount,
                dsCountMap.getOrDefault(time, StepCountBinning()).stepCount,
            )
            mergeRunStepCount = maxOf(
                adsStepMap.getOrDefault(time, StepCountBinning()).runStep,
                dsCountMap.getOrDefault(time, StepCountBinning()).runStep,
            )
            mergedBin = StepCountBinning().apply {
                this.time = time
                stepCount = mergeStepCount
                runStep = mergeRunStepCount
            }
            adsStepMap[time] = mergedBin
            mergeCount += mergeStepCount
            mergeRunningCount += mergeRunStepCount

            // Rewrites the last all-device summary on every pass. After the loop its span covers
            // both summaries, its totals cover every minute, and its binning is encoded from the
            // merged map.
            adsList.last().run {
                this.startTime = minOf(startTime, dsList.first().startTime)
                this.endTime = maxOf(endTime, dsList.first().endTime)
                this.count = mergeCount
                this.runStep = mergeRunningCount
                this.binning = JsonBlobUtil.getJsonBlob(adsStepMap.values.toList())
            }
        }
        // Removes the merged device summary from the caller's list, so it is not counted a second
        // time in the returned concatenation.
        dsList.removeFirst()
        return adsList + dsList
    }

    private fun mergeHspSummaryAndRaw(sumList: List<StepSummary>, rawList: MutableList<StepRaw>) {
        debugLog("mergeHspSummaryAndRaw")
        // Only the last bin of the last summary is compared, against the first raw row.
        val stepBinList = StepAggregatorUtil.decodeToStepBinningList(sumList.last().binning, sumList.last().startTime)

        // Reconciles only when that bin's minute equals the raw row's start; otherwise nothing
        // changes.
        if (stepBinList.last().time == rawList.first().startTime) {
            val stepCountBin = rawList.first()
            // The raw row can only raise the bin, never lower it. A bin of 20 with a raw count of
            // 25 adds 5; a raw count of 15 adds 0.
            val mergeStepCount = maxOf(stepCountBin.count - stepBinList.last().stepCount, 0.0)
            val mergeRunningCount = maxOf(stepCountBin.runStep - stepBinList.last().runStep, 0.0)

            stepBinList.last().stepCount += mergeStepCount
            stepBinList.last().runStep += mergeRunningCount

            // The summary's totals and its encoded binning are updated together, and the raw row
            // is then dropped so its steps are not counted again.
            sumList.last().let {
                it.count += mergeStepCount
                it.runStep += mergeRunningCount
                it.binning = JsonBlobUtil.getJsonBlob(stepBinList)
            }
            rawList.removeFirst()
            debugLog("mergeHspSummaryAndRaw merged raw step, new rawList size : ${rawList.size}")
        }
    }

    /**
     * A summary that lies wholly inside both the query range and the current bucket adds its
     * stored totals directly; otherwise its minute bins are distributed one by one.
     */
    private fun updateStepListForSummary(params: QueryParams, summary: StepSummary, groupList: MutableList<StepData>, index: Int) {
        debugLog(
            "updateStepListForSummary startTime: ${HUtcTime.getTimeAsText(summary.startTime)}" +
                ", endTime: ${HUtcTime.getTimeAsText(summary.endTime)} with timeOffet : ${summary.offset}",
        )
        if (summary.startTime >= params.startTime &&
            summary.endTime <= params.endTime &&
            summary.startTime >= groupList[index].startTime &&
            summary.endTime <= groupList[index].endTime
        ) {
            debugLog("updateStepListForSummary : adding whole summary count: ${summary.count} into steplist")
            groupList[index].run {
                count += summary.count
                runStep += summary.runStep
            }
        } else {
            updateStepListForSummaryBinList(params, summary, groupList, index)
        }
    }

    /**
     * Spreads one summary's minute bins over the buckets starting at groupIndex, giving each
     * bucket count × overlap ms / 60000 for every bin it overlaps.
     */
    private fun updateStepListForSummaryBinList(params: QueryParams, summary: StepSummary, groupList: MutableList<StepData>, groupIndex: Int) {
        debugLog(
            "updateStepListForSummaryBinList startTime: ${HUtcTime.getTimeAsText(summary.startTime)}" +
                ", endTime: ${HUtcTime.getTimeAsText(summary.endTime)}",
        )

        var index = groupIndex
        val offset = if (params.isLocalDateTime) summary.offset else 0L
        val slicedStartTime = TimeUtil.getStartOfMinute(params.startTime)
        // This is the same offset round trip as in getHspStepList. The filter keeps bins whose
        // minute starts from the minute of the query start up to its end, so a partial first
        // minute is not cut here.
        val stepBinList = StepAggregatorUtil.decodeToStepBinningList(summary.binning, summary.startTime - offset).onEach {
            it.time += offset
        }.filter {
            it.time in slicedStartTime until params.endTime
        }

        if (stepBinList.isEmpty()) return

        // A single bin goes through the same bucket walk as the first-bin loop below.
        if (stepBinList.size == 1) {
            debugLog("updateStepListForSummaryBinList, binsize is 1, binTime : ${HUtcTime.getTimeAsText(stepBinList.first().time)}")
            while (index < groupList.size) {
                while (stepBinList.first().time >= groupList[index].endTime) {
                    index++
                }
                val binStartTime = stepBinList.first().time
                val binEndTime = stepBinList.first().time + 60000L
                val groupStartTime = groupList[index].startTime
                val groupEndTime = groupList[index].endTime

                // Prorates by overlap. A 30-step bin at 10:59 and a bucket ending at 10:59:30
                // overlap by 30000 ms, so this bucket gets 15 steps; the loop then moves on and
                // the next bucket gets the other 15.
                groupList[index].run {
                    count += stepBinList.first().stepCount *
                        (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                    runStep += stepBinList.first().runStep *
                        (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                }
                if (binEndTime <= groupList[index].endTime) {
                    break
                } else {
                    index++
                }
            }
            return
        }

        // first bin
        while (index < groupList.size) {
            while (stepBinList.first().time >= groupList[index].endTime) {
                index++
            }
            val binStartTime = stepBinList.first().time
            val binEndTime = stepBinList.first().time + 60000L
            val groupStartTime = groupList[index].startTime
            val groupEndTime = groupList[index].endTime

            groupList[index].run {
                count += stepBinList.first().stepCount *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                runStep += stepBinList.first().runStep *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
            }
            if (binEndTime <= groupList[index].endTime) {
                break
            } else {
                index++
            }
        }

        // intermediate bins
        var binIndex = 1
        // For a middle bin, the loop moves to the next bin only once the bin fits in the current
        // bucket. Otherwise it moves the bucket forward and goes through the same bin again, to
        // add its remaining part.
        while (binIndex < stepBinList.size - 1 && index < groupList.size) {
            while (stepBinList[binIndex].time >= groupList[index].endTime) {
                index++
            }
            val binStartTime = stepBinList[binIndex].time
            val binEndTime = stepBinList[binIndex].time + 60000L
            val groupStartTime = groupList[index].startTime
            val groupEndTime = groupList[index].endTime

            groupList[index].run {
                count += stepBinList[binIndex].stepCount *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                runStep += stepBinList[binIndex].runStep *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
            }
            if (binEndTime <= groupList[index].endTime) {
                binIndex++
            } else {
                index++
            }
        }

        // last bin
        val binStartTime = stepBinList.last().time
        val binEndTime = stepBinList.last().time + 60000L

        // The last bin is handled apart from the middle-bin loop, which stops before the final
        // index; with exactly two bins that middle loop does not run at all.
        while (index < groupList.size) {
            while (stepBinList.last().time >= groupList[index].endTime) {
                index++
            }
            val groupStartTime = groupList[index].startTime
            val groupEndTime = groupList[index].endTime

            groupList[index].run {
                count += stepBinList.last().stepCount *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                runStep += stepBinList.last().runStep *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
            }
            if (binEndTime <= groupList[index].endTime) {
                break
            } else {
                index++
            }
        }
    }

    /**
     * Spreads raw rows over the buckets in the same way as the summary bins, but with each row's
     * own start and end. Counts are still scaled by overlap / 60000, so a one-minute row split at
     * 10:00:30 gives 15 of its 30 steps to each side.
     */
    private fun updateStepListForRawStep(params: QueryParams, rawStepList: List<StepRaw>, groupList: MutableList<StepData>, index: Int) {
        debugLog(
            "updateStepListForRawStep startTime: ${HUtcTime.getTimeAsText(params.startTime)}" +
                ", endTime: ${HUtcTime.getTimeAsText(params.endTime)}",
        )

        var i = index
        val stepDataList = rawStepList.map { it.toStepData() }

        if (stepDataList.isEmpty()) return

        if (stepDataList.size == 1) {
            while (i < groupList.size) {
                while (stepDataList.first().startTime >= groupList[i].endTime) {
                    i++
                }
                val binStartTime = stepDataList.first().startTime
                val binEndTime = stepDataList.first().endTime
                val groupStartTime = groupList[i].startTime
                val groupEndTime = groupList[i].endTime

                // Only this single-row path checks that the overlap is positive before adding.
                if (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime) > 0L) {
                    groupList[i].run {
                        count += stepDataList.first().count *
                            (minOf(binEndTime, groupEndTime) -
                                maxOf(binStartTime, groupStartTime)) / 60000L
                        runStep += stepDataList.first().runStep *
                            (minOf(binEndTime, groupEndTime) -
                                maxOf(binStartTime, groupStartTime)) / 60000L
                    }
                }
                if (binEndTime <= groupList[i].endTime) {
                    break
                } else {
                    i++
                }
            }
            return
        }
        // First bin
        while (i < groupList.size) {
            while (stepDataList.first().startTime >= groupList[i].endTime) {
                i++
            }
            val binStartTime = stepDataList.first().startTime
            val binEndTime = stepDataList.first().endTime
            val groupStartTime = groupList[i].startTime
            val groupEndTime = groupList[i].endTime

            groupList[i].run {
                count += stepDataList.first().count *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                runStep += stepDataList.first().runStep *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
            }
            if (binEndTime <= groupList[i].endTime) {
                break
            } else {
                i++
            }
        }

        // Intermediate bins
        var binIndex = 1
        // Middle rows move to the next row only when they fit in the current bucket; otherwise the
        // bucket moves forward and the same row is done again.
        while (binIndex < stepDataList.size - 1 && i < groupList.size) {
            while (stepDataList[binIndex].startTime >= groupList[i].endTime) {
                i++
            }
            val binStartTime = stepDataList[binIndex].startTime
            val binEndTime = stepDataList[binIndex].endTime
            val groupStartTime = groupList[i].startTime
            val groupEndTime = groupList[i].endTime

            groupList[i].run {
                count += stepDataList[binIndex].count *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                runStep += stepDataList[binIndex].runStep *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
            }
            if (binEndTime <= groupList[i].endTime) {
                binIndex++
            } else {
                i++
            }
        }

        // Last bin
        while (i < groupList.size) {
            while (stepDataList.last().startTime >= groupList[i].endTime) {
                i++
            }
            val binStartTime = stepDataList.last().startTime
            val binEndTime = stepDataList.last().endTime
            val groupStartTime = groupList[i].startTime
            val groupEndTime = groupList[i].endTime

            groupList[i].run {
                count += stepDataList.last().count *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
                runStep += stepDataList.last().runStep *
                    (minOf(binEndTime, groupEndTime) - maxOf(binStartTime, groupStartTime)) / 60000L
            }
            if (binEndTime <= groupList[i].endTime) {
                break
            } else {
                i++
            }
        }
    }

    /**
     * Gives each bucket the overlapping share of the sliced 3P rows, which are sorted and do not
     * overlap; each slice's count is prorated by overlap over the slice's own duration.
     */
    private fun get3PStepDataPerGroup(params: QueryParams, groupList: MutableList<StepData>) {
        debugLog(
            "get3PStepDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}" +
                ", endTime: ${HUtcTime.getTimeAsText(params.endTime)}",
        )

        val slicedList = get3PAppSlicedStepData(params)
        if (slicedList.size == 0) return

        var slicedIndex = 0
        for (stepCount in groupList) {
            val startTime = stepCount.startTime
            val endTime = stepCount.endTime

            while (slicedIndex < slicedList.size && slicedList[slicedIndex].startTime < endTime) {
                // Skips slices that end before the bucket starts; a slice ending exactly at the
                // bucket start is kept and adds 0.
                if (slicedList[slicedIndex].endTime < startTime) {
                    slicedIndex++
                    continue
                }

                if (minOf(endTime, slicedList[slicedIndex].endTime) -
                    maxOf(startTime, slicedList[slicedIndex].startTime) > 0L
                ) {
                    // A slice from 10:50 to 11:10 with 200 steps and a bucket from 10:00 to 11:00
                    // overlap for 10 of the 20 minutes, so this bucket gets 100.
                    stepCount.run {
                        count += slicedList[slicedIndex].count * 1.0 * (
                            minOf(endTime, slicedList[slicedIndex].endTime) - maxOf(startTime, slicedList[slicedIndex].startTime)
                            ) / (slicedList[slicedIndex].endTime - slicedList[slicedIndex].startTime)
                        runStep += slicedList[slicedIndex].runStep * 1.0 * (
                            minOf(endTime, slicedList[slicedIndex].endTime) - maxOf(startTime, slicedList[slicedIndex].startTime)
                            ) / (slicedList[slicedIndex].endTime - slicedList[slicedIndex].startTime)
                    }
                }
                // A slice that reaches the bucket end is kept and not advanced, so the next bucket
                // can take its remaining share, the other 100 in the example above.
                if (slicedList[slicedIndex].endTime < endTime) {
                    slicedIndex++
                } else {
                    break
                }
            }
        }
    }

    /**
     * Makes the 3P rows from the database contiguous and non-overlapping inside the range. It
     * mutates those row objects in place and stops as soon as the range end is covered.
     */
    private fun get3PAppSlicedStepData(params: QueryParams): ArrayList<StepData> {
        debugLog("get3PAppSlicedData startTime: ${HUtcTime.getTimeAsText(params.startTime)}, endTime: ${HUtcTime.getTimeAsText(params.endTime)}")

        val stepList = StepAggregatorUtil.get3PAppStepDataList(
            params.startTime, params.endTime, params.deviceUUID,
            params.pkgName, params.isLocalDateTime, db,
        )
        val slicedList = ArrayList<StepData>()
        // The point up to which the range is already covered; it begins at the query start, so a
        // first row starting earlier is cut there too.
        var timeToFill = params.startTime

        for (it in stepList) {
            // Rows lying wholly inside time that is already covered are dropped, so overlapping
            // rows are not counted twice.
            if (it.endTime <= timeToFill) continue
            if (it.startTime < timeToFill) {
                // Prorates by whole seconds, since the millisecond spans are divided by 1000
                // first. A row from 10:00 to 10:10 with 100 steps and timeToFill at 10:04 keeps
                // 360 of 600 s, which is 60 steps.
                val existingSamplingRate = ((it.endTime - it.startTime) / 1000).toInt()
                val segmentSteps = ((it.endTime - timeToFill) / 1000).toInt()
                it.startTime = timeToFill
                it.count = it.count * 1.0 * segmentSteps / existingSamplingRate
                it.runStep = it.runStep * 1.0 * segmentSteps / existingSamplingRate
            }
            // The same proportional cut is applied where a row runs past the range end.
            if (it.endTime > params.endTime) {
                val existingSamplingRate = ((it.endTime - it.startTime) / 1000).toInt()
                val segmentSteps = ((params.endTime - it.startTime) / 1000).toInt()
                it.endTime = params.endTime
                it.count = it.count * 1.0 * segmentSteps / existingSamplingRate
                it.runStep = it.runStep * 1.0 * segmentSteps / existingSamplingRate
            }
            timeToFill = it.endTime
            slicedList.add(it)
            if (timeToFill >= params.endTime) break
        }
        return slicedList
    }

    /**
     * Splits one row into pieces aligned to clock minutes and spreads its counts evenly per
     * minute. Partial first and last minutes get a matching fraction, so the pieces add up to the
     * row total.
     */
    private fun getBinningListFor3PAppStepData(stepData: StepData): List<StepData> {
        val stepCount = stepData.count
        val runningCount = stepData.runStep

        val startTimeDuration = HTimeUnit.millisToDuration(stepData.startTime)
        val endTimeDuration = HTimeUnit.millisToDuration(stepData.endTime)
        val duration = HTimeUnit.millisToDuration(stepData.endTime - stepData.startTime)
        // Example: a span of 2 min 30 s gives 2.5, so 100 steps become 40 per minute.
        val durationMin = duration.hours * 60 + duration.minutes + duration.seconds / 60F

        var countPerMin = stepCount
        var runCountPerMin = runningCount
        // A zero-length span keeps the raw totals instead of dividing by zero.
        if (durationMin != 0F) {
            countPerMin = stepCount / durationMin
            runCountPerMin = runningCount / durationMin
        }
        val firstMinuteMs = TimeUtil.getStartOfMinute(stepData.startTime)
        var startMsForMinBin = firstMinuteMs
        val lastFullMinuteMs = TimeUtil.getStartOfMinute(stepData.endTime)
        // The start of the last minute the row reaches into; an end exactly on a minute boundary
        // belongs to the previous minute.
        val endMinMinMs = if (lastFullMinuteMs == stepData.endTime) lastFullMinuteMs - 60000L else lastFullMinuteMs
        val returnList = mutableListOf<StepData>()

        while (startMsForMinBin < stepData.endTime) {
            var count: Double
            var runCount: Double
            val tempStepData = StepData(0, 0, 0.0, 0.0)

            // A row within one clock minute, such as 10:00:10 to 10:00:50 or 10:00:10 to 10:01:00,
            // stays whole with its original counts and times.
            if (firstMinuteMs == endMinMinMs) { // only one bin
                count = stepData.count
                runCount = stepData.runStep
                tempStepData.startTime = stepData.startTime
                tempStepData.endTime = stepData.endTime
            } else if (startMsForMinBin == firstMinuteMs) { // first bin
                // For a row from 10:00:20 to 10:02:50 at 40 per minute, the first piece ends at
                // 10:01:00 and gets (60 − 20) / 60 × 40 ≈ 26.67.
                val startOffsetTimeFor1Min = (60 - startTimeDuration.seconds).toFloat() / 60
                count = (startOffsetTimeFor1Min * countPerMin).toDouble()
                runCount = (startOffsetTimeFor1Min * runCountPerMin).toDouble()
                tempStepData.startTime = stepData.startTime
                tempStepData.endTime = startMsForMinBin + 60000L
            } else if (startMsForMinBin == endMinMinMs) {
                // A row that ends on a minute boundary makes the last bin a full minute.
                val endOffsetTimeFor1Min = if (stepData.endTime - startMsForMinBin == 60000L) 60 else endTimeDuration.seconds
                // In the same example the last piece, from 10:02 to 10:02:50, gets 50 / 60 × 40 ≈
                // 33.33; the middle minute gets a full 40, and the three pieces add up to 100.
                val percentageOfMin = (endOffsetTimeFor1Min.toFloat() / 60).toDouble()
                count = (percentageOfMin * countPerMin)
                runCount = (percentageOfMin * runCountPerMin)
                tempStepData.startTime = startMsForMinBin
                tempStepData.endTime = stepData.endTime
            } else {
                count = countPerMin
                runCount = runCountPerMin
                tempStepData.startTime = startMsForMinBin
                tempStepData.endTime = startMsForMinBin + 60000L
            }
            tempStepData.count = count
            tempStepData.runStep = runCount
            returnList.add(tempStepData)
            // Moves to the next clock minute; the loop ends once the minute start reaches the
            // row's end.
            startMsForMinBin += 60000L
        }
        return returnList
    }

    /**
     * Output column names for the cursor, plus the package sentinel that asks for data merged
     * across apps.
     */
    companion object {
        private val TAG = LOG.makeTag("StepAggregator")
        private const val COLUMN_START_TIME = "start_time"
        private const val COLUMN_END_TIME = "end_time"
        private const val COLUMN_STEP_COUNT = "count"
        private const val COLUMN_RUN_STEP = "run_count"
        /**
         * Compared with pkgName in getTotalStep to choose between the HSP, 3P and merged paths.
         */
        private const val ALL_APPLICATIONS = "ALL_APPLICATIONS"

        private fun debugLog(msg: String) {
            LOG.d(TAG, msg)
        }
    }
}
