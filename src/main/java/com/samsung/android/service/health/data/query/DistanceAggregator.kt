/*
 * Builds a cursor of start_time, end_time and distance rows for a time range: one row for the
 * whole range when no time group is given, otherwise one row per group from
 * TimeUtil.getDurationList. getData resolves the device id and getTotalDistance creates the empty
 * rows, then picks a source by package name and by which data exists: HSP summaries and raw
 * records, third-party app records, or both merged at minute resolution. Every source adds into
 * the same rows in place, spreading each record by its time overlap with each row. The helpers
 * walk start-time-sorted lists with a forward-only index, so inputs must stay sorted. Rounding is
 * applied once per row at the end.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor
import android.database.MatrixCursor
import android.text.format.DateUtils
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.data.hsp.dao.DistanceBinning
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HTimeDuration
import com.samsung.android.service.health.base.util.calendar.HTimeUnit
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager
import io.reactivex.Single
import java.lang.Float.compare
import kotlin.math.max
import kotlin.math.min

/**
 * Both dependencies are dagger.Lazy, so the database manager and device provider are resolved only
 * on first use through db and localDeviceID.
 */
class DistanceAggregator(
    val genericDatabaseManager: dagger.Lazy<GenericDatabaseManager>,
    val deviceManager: dagger.Lazy<DeviceProvider>
) :
    QueryAggregator {
    companion object {
        val TAG = LOG.makeTag("DistanceAggregator")

        // Intentionally a no-op
        fun debugLog(msg: String) {}
    }

    val db by lazy { genericDatabaseManager.get() }
    /**
     * Blocks on the device Single the first time it is read; getData reads it on the caller's
     * thread when given "LOCAL_DEVICE", and the query helpers read it inside the Single.
     */
    val localDeviceID by lazy { deviceManager.get().localDevice.blockingGet().uid }

    /**
     * Only the "LOCAL_DEVICE" sentinel is replaced by the local uid; any other value, including
     * "All Devices", is passed through unchanged. Nothing is queried until the returned Single is
     * subscribed.
     */
    override fun getData(
        deviceUUID: String,
        pkgName: String,
        startTime: Long,
        endTime: Long,
        timeGroup: TimeGroupUnit?,
        groupAmount: Int?,
        isLocalDateTime: Boolean
    ): Single<Cursor> {
        val queryParams = QueryAggregator.QueryParams(
            if (deviceUUID == "LOCAL_DEVICE") {
                localDeviceID
            } else {
                deviceUUID
            },
            pkgName,
            startTime,
            endTime,
            timeGroup,
            groupAmount,
            isLocalDateTime
        )
        return getTotalDistance(queryParams)
    }

    /**
     * All work runs in fromCallable, so it happens on subscription and any exception is delivered
     * as the Single's error. The row list is built first and every source then adds into it in
     * place.
     */
    fun getTotalDistance(params: QueryAggregator.QueryParams): Single<Cursor> {
        return Single.fromCallable {
            LOG.d(TAG, "Running DistanceAggregator")
            val distanceList = ArrayList<DistanceData>()
            val cursor =
                MatrixCursor(
                    arrayOf(
                        "start_time",
                        "end_time",
                        "distance"
                    )
                )
            LOG.d(TAG, "TimeGroupUnit: ${params.timeGroup?.name}, Amount: ${params.groupAmount}")
            // With no time group there is one row spanning the whole range, and groupAmount is not
            // read.
            if (params.timeGroup == null) {
                distanceList.add(
                    DistanceData(
                        params.startTime,
                        params.endTime,
                        0.toDouble()
                    )
                )
            } else {
                // groupAmount must be non-null whenever timeGroup is set, because the !! throws
                // otherwise.
                TimeUtil.getDurationList(
                    params.startTime,
                    params.endTime,
                    params.timeGroup,
                    params.isLocalDateTime,
                    params.groupAmount!!
                ).forEach {
                    distanceList.add(
                        DistanceData(
                            it.first,
                            it.second,
                            0.toDouble()
                        )
                    )
                }
            }
            when {
                // Branch order matters. The platform package reads HSP data only; ALL_APPLICATIONS
                // reads HSP only when no third-party distance exists in range; any other package
                // reads that package's third-party records; ALL_APPLICATIONS with third-party data
                // but no HSP data reads third-party only; with both present the two are merged.
                params.pkgName == "com.samsung.android.service.health" -> getHspDistanceDataPerGroup(
                    params = params,
                    distanceList = distanceList
                )

                params.pkgName == "ALL_APPLICATIONS" && !DistanceAggregatorUtil.is3PDistanceDataPresent(
                    params.startTime,
                    params.endTime,
                    params.deviceUUID,
                    params.isLocalDateTime,
                    db
                ) -> getHspDistanceDataPerGroup(
                    params = params,
                    distanceList = distanceList
                )

                params.pkgName != "ALL_APPLICATIONS" -> get3PDistanceDataPerGroup(
                    params = params,
                    distanceDataList = distanceList
                )

                // Reached only for ALL_APPLICATIONS when third-party data is present.
                !DistanceAggregatorUtil.isHSPDistanceDataPresent(
                    params.startTime,
                    params.endTime,
                    params.deviceUUID,
                    params.isLocalDateTime,
                    db
                ) -> get3PDistanceDataPerGroup(
                    params = params,
                    distanceDataList = distanceList
                )

                else -> getAllAppsDistanceDataPerGroup(
                    params = params,
                    distanceList = distanceList
                )
            }
            // Each row is rounded after all contributions are summed, so the partial shares added
            // by the helpers are never rounded one by one.
            for (data in distanceList) {
                data.distance = round(data.distance)
                cursor.addRow(arrayOf(data.startTime, data.endTime, data.distance))
                debugLog("Returning distance: " + data.distance)
            }
            LOG.d(TAG, "Returning Cursor. Cursor count: " + cursor.count)
            cursor
        }
    }

    /**
     * Builds a start-sorted HSP list of mostly one-minute entries, overlays third-party records
     * cut into minute pieces, then folds the combined list into the rows. The order matters:
     * groupAllAppsData needs the merged list to be sorted.
     */
    fun getAllAppsDistanceDataPerGroup(
        params: QueryAggregator.QueryParams,
        distanceList: MutableList<DistanceData>
    ) {
        debugLog(
            "getAllAppsDistanceDataPerGroup startTime: " + HUtcTime.getTimeAsText(params.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                params.endTime
            )
        )
        val allAppMinuteData: MutableList<DistanceData> = getHspDistanceList(params)

        val thirdPartyData: MutableList<DistanceData> = get3PAppSlicedDistanceData(params)

        mergeHsp3PList(allAppMinuteData, thirdPartyData)

        groupAllAppsData(allAppMinuteData, distanceList)
    }

    /**
     * Every bin decoded from the summaries becomes a one-minute entry keyed by its start time, so
     * bins with the same start are summed. Raw records are then added under their own start time.
     * The map values are sorted, and the first and last entries are clipped to the query range.
     */
    fun getHspDistanceList(params: QueryAggregator.QueryParams): MutableList<DistanceData> {
        val (sumList, rawList) = getHspSummaryAndRawList(params)
        val allAppsMap = mutableMapOf<Long, DistanceData>()

        for (summary in sumList) {
            // In local mode getHspSummaryAndRawList has already added the offset to startTime, so
            // subtracting it decodes against the stored start, and the loop below re-applies the
            // offset to each bin.
            val summaryStartTime = if (params.isLocalDateTime) summary.offset else 0
            val binList = DistanceAggregatorUtil.decodeToDistanceBinningList(
                summary.binning,
                summary.startTime - summaryStartTime
            )
            if (params.isLocalDateTime) {
                binList.forEach { bin ->
                    bin.time += summary.offset
                }
            }
            val filteredBinList =
                binList.filter { it.time < params.endTime && it.time + DateUtils.MINUTE_IN_MILLIS > params.startTime }

            for (bin in filteredBinList) {
                if (allAppsMap.containsKey(bin.time)) {
                    allAppsMap[bin.time]!!.distance += bin.distance
                } else {
                    allAppsMap[bin.time] = DistanceData(
                        bin.time,
                        bin.time + DateUtils.MINUTE_IN_MILLIS,
                        bin.distance
                    )
                }
            }
        }

        // A raw record joins an existing entry only when its start time matches exactly; otherwise
        // it becomes its own entry, keeping its own length.
        for (raw in rawList) {
            if (allAppsMap.containsKey(raw.startTime)) {
                allAppsMap[raw.startTime]!!.distance += raw.distance
            } else {
                allAppsMap[raw.startTime] = raw.toDistanceData()
            }
        }

        val allAppMinuteData = when {
            allAppsMap.isNotEmpty() -> allAppsMap.values.sortedBy { it.startTime }.toMutableList()
            else -> mutableListOf()
        }

        // Only the first entry can start before the range, because of the overlap filter. Example:
        // entry 10:00:00–10:01:00 with 6 m and a query start of 10:00:20 gives 40 of 60 seconds,
        // so 4 m, and the entry now starts at 10:00:20.
        if (allAppMinuteData.isNotEmpty() && allAppMinuteData.first().startTime < params.startTime) {
            val firstData = allAppMinuteData.first()
            val duration = firstData.endTime - firstData.startTime
            val durationFromQueryStartTime = firstData.endTime - params.startTime
            firstData.distance = 1.0 * firstData.distance * durationFromQueryStartTime / duration
            firstData.startTime = params.startTime
        }

        // The same proportional clip is applied at the end. Example: entry 10:59:00–11:00:00 with
        // 6 m and an end of 10:59:30 keeps 3 m.
        if (allAppMinuteData.isNotEmpty() && allAppMinuteData.last().endTime > params.endTime) {
            val lastData = allAppMinuteData.last()
            val duration = lastData.endTime - lastData.startTime
            val durationFromQueryEndTime = params.endTime - lastData.startTime
            lastData.distance = 1.0 * lastData.distance * durationFromQueryEndTime / duration
            lastData.endTime = params.endTime
        }

        return allAppMinuteData
    }

    /**
     * Cuts each third-party record into minute pieces and walks them against the sorted HSP list
     * with one shared index, so both lists must be in start order. A piece that starts inside an
     * HSP entry replaces that entry's proportional share for the piece's length. Any other piece
     * is inserted in order.
     */
    fun mergeHsp3PList(
        allAppMinuteData: MutableList<DistanceData>,
        thirdPartyData: List<DistanceData>
    ) {
        val thirdPartyDataPerMinute = mutableListOf<DistanceData>()
        thirdPartyData.forEach {
            thirdPartyDataPerMinute += getBinningListFor3PAppDistanceData(it)
        }
        var index = 0
        thirdPartyDataPerMinute.forEach { data ->
            val size = allAppMinuteData.size
            // Skips HSP entries that end at or before the piece starts; the index never moves
            // backwards.
            while (index < size && allAppMinuteData[index].endTime <= data.startTime) {
                index++
            }
            if (index < size && allAppMinuteData[index].startTime <= data.startTime && allAppMinuteData[index].endTime > data.startTime) {
                val hspData = allAppMinuteData[index]
                // Example: an HSP minute with 10 m and a 30-second piece with 8 m give a delta of
                // 8 − 5 = 3, so the entry becomes 13 m. The delta can be negative when the piece
                // holds less than the HSP share.
                val delta =
                    data.distance - 1.0 * hspData.distance * (data.endTime - data.startTime) / (hspData.endTime - hspData.startTime)
                hspData.distance += delta
            } else {
                // Inserting at the index keeps the list sorted, and the increment moves past the
                // inserted piece so the next piece is compared after it.
                allAppMinuteData.add(index, data)
                index++
            }
        }
    }

    /**
     * groupList is a read-only List, but its DistanceData items are updated in place. Both lists
     * must be sorted and non-overlapping, because one index moves forward across all groups.
     */
    fun groupAllAppsData(
        allAppMinuteData: List<DistanceData>,
        groupList: List<DistanceData>
    ) {
        val size: Int = allAppMinuteData.size
        var index = 0

        for (groupData in groupList) {
            // Minute entry straddling the group start
            val overlapFirst =
                index < size && allAppMinuteData[index].startTime < groupData.startTime && allAppMinuteData[index].endTime > groupData.startTime
            // Only the share after the group start is added here; the share before it was already
            // added to the previous group by the end-boundary step below.
            if (overlapFirst) {
                // just add the overlap portion
                groupData.distance += allAppMinuteData[index].distance * 1.0 * (allAppMinuteData[index].endTime - groupData.startTime) / (allAppMinuteData[index].endTime - allAppMinuteData[index].startTime)
                index++
            }
            // An entry that ends inside the group is counted whole.
            while (index < size && allAppMinuteData[index].endTime <= groupData.endTime) {
                groupData.distance += allAppMinuteData[index].distance
                index++
            }

            // The index is not advanced, so the next group's overlapFirst check adds the rest of
            // the same entry. Example: an entry 9:59:30–10:00:30 with 6 m and a group boundary at
            // 10:00 gives 3 m here and 3 m to the next group.
            if (index < size && allAppMinuteData[index].startTime < groupData.endTime) {
                groupData.distance += allAppMinuteData[index].distance * 1.0 * (groupData.endTime - allAppMinuteData[index].startTime) / (allAppMinuteData[index].endTime - allAppMinuteData[index].startTime)
            }
        }
    }

    /**
     * Adds HSP summaries and raw records into the rows. Each summary is placed from the first row
     * whose end is after the summary's start. The raw list is walked afterwards as a separate pass
     * from row 0.
     */
    fun getHspDistanceDataPerGroup(
        params: QueryAggregator.QueryParams,
        distanceList: MutableList<DistanceData>
    ) {
        debugLog(
            "getHspDistanceDataPerGroup startTime: " + HUtcTime.getTimeAsText(params.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                params.endTime
            )
        )
        val (sumList, rawList) = getHspSummaryAndRawList(params)

        var index = 0
        // The index is kept across summaries, so summaries must arrive sorted by start time, and
        // each must start before the last row's end.
        sumList.forEach { summary ->
            while (summary.startTime >= distanceList[index].endTime) {
                index++
            }
            updateDistanceListForSummary(
                params = params,
                summary = summary,
                distanceList = distanceList,
                index = index
            )
        }
        updateDistanceListForRawDistance(
            params = params,
            rawDistanceList = rawList,
            distanceList = distanceList,
            index = 0
        )
    }

    /**
     * In "All Devices" mode the cross-device summaries are read first, and their last summary time
     * is passed to the local-device summary query. Local-device summaries are always read for
     * localDeviceID, whatever params.deviceUUID is. Raw records are read with the later of the two
     * last-summary times. Overlapping boundaries are then merged, and in local mode everything is
     * shifted by its offset.
     */
    fun getHspSummaryAndRawList(
        params: QueryAggregator.QueryParams
    ): Pair<List<DistanceSummary>, List<DistanceRaw>> {
        val aggregatedDistanceSumList = mutableListOf<DistanceSummary>()
        val distanceSumList = mutableListOf<DistanceSummary>()
        var allDeviceLastSummaryTime = 0L
        if (params.deviceUUID == "All Devices") {
            allDeviceLastSummaryTime =
                DistanceAggregatorUtil.getLastSummaryTime("All Devices", db)
            debugLog("Last all device Summary Time : " + HUtcTime.getTimeAsText(allDeviceLastSummaryTime))
            if (allDeviceLastSummaryTime > 0) {
                aggregatedDistanceSumList += DistanceAggregatorUtil.getDistanceAllDeviceSummaryList(
                    params.startTime,
                    params.endTime,
                    "All Devices",
                    params.isLocalDateTime,
                    db
                )
            }
        }

        var lastSummaryTime = DistanceAggregatorUtil.getLastSummaryTime(localDeviceID, db)
        debugLog("Last local device Summary Time : " + HUtcTime.getTimeAsText(lastSummaryTime))
        if (lastSummaryTime > 0) {
            distanceSumList += DistanceAggregatorUtil.getDistanceDeviceSummaryList(
                params.startTime,
                params.endTime,
                allDeviceLastSummaryTime,
                localDeviceID,
                params.isLocalDateTime,
                db
            )
        }

        lastSummaryTime = max(allDeviceLastSummaryTime, lastSummaryTime)

        val rawDistanceList = DistanceAggregatorUtil.getRawDistanceList(
            params.startTime,
            params.endTime,
            lastSummaryTime,
            localDeviceID,
            params.isLocalDateTime,
            params.deviceUUID == "All Devices",
            db
        )

        // The two summary lists are merged only when the last cross-device summary and the first
        // local summary share an offset and overlap in time; otherwise they are concatenated
        // unchanged.
        var mergedSumList: List<DistanceSummary> =
            if (aggregatedDistanceSumList.isNotEmpty() && distanceSumList.isNotEmpty() && aggregatedDistanceSumList.last().offset == distanceSumList.first().offset && aggregatedDistanceSumList.last().endTime > distanceSumList.first().startTime) {
                mergeHspSummaries(aggregatedDistanceSumList, distanceSumList)
            } else {
                aggregatedDistanceSumList + distanceSumList
            }
        debugLog("merged hsp summaries, new sumList size : " + mergedSumList.size)

        var finalRawList = rawDistanceList
        // When the last summary ends after the first raw record starts, the two may describe the
        // same minute, and mergeHspSummaryAndRaw settles it.
        if (mergedSumList.isNotEmpty() && finalRawList.isNotEmpty() && mergedSumList.last().endTime > finalRawList.first().startTime) {
            mergeHspSummaryAndRaw(mergedSumList, finalRawList)
        }

        // The offset shift happens after both merges, so those merges compare stored times. The
        // lists are re-sorted because records with different offsets can change order once
        // shifted.
        if (params.isLocalDateTime) {
            mergedSumList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }
            finalRawList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }
            mergedSumList = mergedSumList.sortedBy { it.startTime }
            finalRawList = finalRawList.sortedBy { it.startTime }.toMutableList()
        }

        return Pair(mergedSumList, finalRawList)
    }

    /**
     * Merges the last cross-device summary with the first local summary minute by minute. For a
     * minute reported by both, the larger distance is kept, not the sum. Example: 40 and 55 give
     * 55. The result overwrites the last item of adsList, and the first local summary is removed
     * from dsList, so both inputs are changed.
     */
    fun mergeHspSummaries(
        adsList: List<DistanceSummary>,
        dsList: MutableList<DistanceSummary>
    ): List<DistanceSummary> {
        debugLog("mergeHspSummaries")
        val binMap =
            DistanceAggregatorUtil.decodeToDistanceBinningList(
                adsList.last().binning,
                adsList.last().startTime
            ).associateBy { it.time }.toMutableMap()
        val dsBinMap =
            DistanceAggregatorUtil.decodeToDistanceBinningList(
                dsList.first().binning,
                dsList.first().startTime
            ).associateBy { it.time }
        val timeList = (binMap.keys + dsBinMap.keys).toList().sorted()

        var latestTotal = 0.0
        // timeList is the sorted union of the minutes from both summaries; a minute present in
        // only one takes its value against a default DistanceBinning.
        timeList.forEach {
            val addedDistance =
                max(
                    binMap.getOrDefault(it, DistanceBinning()).distance,
                    dsBinMap.getOrDefault(it, DistanceBinning()).distance
                )
            binMap[it] = DistanceBinning().apply { time = it; distance = addedDistance }
            latestTotal += addedDistance

            // This block runs on every iteration, but only the values from the final one remain,
            // when latestTotal covers every minute and binMap holds every merged bin.
            adsList.last().apply {
                startTime = minOf(startTime, dsList.first().startTime)
                endTime = maxOf(endTime, dsList.first().endTime)
                distance = latestTotal
                binning = JsonBlobUtil.getJsonBlob(binMap.values.toList())
            }
        }
        dsList.removeFirst()

        return adsList + dsList
    }

    /**
     * Handles a raw record that starts exactly at the last bin of the last summary. Only the
     * amount by which the raw distance exceeds the bin is added. Example: a bin of 30 m and a raw
     * record of 45 m add 15 m; a raw record of 20 m adds 0. In both cases the raw record is
     * dropped from rawList.
     */
    fun mergeHspSummaryAndRaw(
        sumList: List<DistanceSummary>,
        rawList: MutableList<DistanceRaw>
    ) {
        debugLog("mergeHspSummaryAndRaw")
        val binList = DistanceAggregatorUtil.decodeToDistanceBinningList(
            sumList.last().binning,
            sumList.last().startTime
        )
        val firstRaw = rawList.first()
        // When the start times differ, neither list is changed.
        if (binList.last().time == firstRaw.startTime) {
            val addedDistance =
                max(firstRaw.distance - binList.last().distance, 0.0)
            binList.last().distance += addedDistance
            sumList.last().apply {
                distance += addedDistance
                binning = JsonBlobUtil.getJsonBlob(binList)
            }
            rawList.removeFirst()
            debugLog("mergeHspSummaryAndRaw merged raw distance, new rawList size : " + rawList.size)
        }
    }

    /**
     * A summary that lies inside both the query range and the row at index is added whole. Any
     * other summary is spread bin by bin so that each row gets only its overlapping share.
     */
    fun updateDistanceListForSummary(
        params: QueryAggregator.QueryParams,
        summary: DistanceSummary,
        distanceList: List<DistanceData>,
        index: Int
    ) {
        debugLog(
            "updateDistanceListForSummary startTime: " + HUtcTime.getTimeAsText(summary.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                summary.endTime
            ) + " with timeOffet : " + summary.offset
        )
        if (summary.startTime >= params.startTime && summary.endTime <= params.endTime && summary.startTime >= distanceList[index].startTime && summary.endTime <= distanceList[index].endTime) {
            debugLog("updateDistanceListForSummary : adding whole summary distance: " + summary.distance + " into " + "distanceList")
            distanceList[index].distance += summary.distance
        } else {
            updateDistanceListForSummaryBinList(
                params = params,
                summary = summary,
                distanceList = distanceList,
                startIndex = index
            )
        }
    }

    /**
     * Spreads each one-minute bin across rows by overlap. Each share is distance × overlap / 60000
     * ms. Example: a 6 m bin at 10:00:00 and a row boundary at 10:00:40 give 4 m to the first row
     * and 2 m to the next. The first, middle and last bins are handled in turn, each continuing
     * from the row index the previous one left.
     */
    fun updateDistanceListForSummaryBinList(
        params: QueryAggregator.QueryParams,
        summary: DistanceSummary,
        distanceList: List<DistanceData>,
        startIndex: Int
    ) {
        debugLog(
            "updateDistanceListForSummaryBinList startTime: " + HUtcTime.getTimeAsText(summary.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                summary.endTime
            )
        )
        // The start is floored to the minute so a bin that begins before the query start in the
        // same minute is kept; the overlap formula then credits only the part inside the first
        // row.
        val startTime = TimeUtil.getStartOfMinute((params.startTime))
        val endTime = params.endTime
        val timeOffset = if (params.isLocalDateTime) summary.offset else 0
        val binList = DistanceAggregatorUtil.decodeToDistanceBinningList(
            summary.binning,
            summary.startTime - timeOffset
        )
        // In local mode the bins were decoded against the stored start, and this shifts them to
        // local time before filtering.
        binList.forEach { bin ->
            bin.time += timeOffset
        }
        val filteredBinList =
            binList.filter { it.time in startTime until endTime }
        if (filteredBinList.size == 1) {
            debugLog("updateDistanceListForSummaryBinList, binsize is 1, binTime : ${HUtcTime.getTimeAsText(filteredBinList.first().time)}")

            var index = startIndex
            while (index < distanceList.size) {
                val binEndTime = filteredBinList.first().time + DateUtils.MINUTE_IN_MILLIS

                // Skips rows that end at or before the bin's start.
                while (filteredBinList.first().time >= distanceList[index].endTime) {
                    index++
                }
                distanceList[index].distance += (1.0 * filteredBinList.first().distance * (min(
                    binEndTime, distanceList[index].endTime
                ) - max(
                    filteredBinList.first().time, distanceList[index].startTime
                ))) / DateUtils.MINUTE_IN_MILLIS

                // Stops once the bin ends inside this row; otherwise the next pass gives the
                // remainder to the following row.
                if (binEndTime <= distanceList[index].endTime) {
                    return
                }
                index++
            }
            return
        }
        if (filteredBinList.isEmpty()) {
            return
        }

        var index = startIndex
        while (index < distanceList.size) {
            while (filteredBinList.first().time >= distanceList[index].endTime) {
                index++
            }
            distanceList[index].distance += (1.0 * filteredBinList.first().distance * (min(
                filteredBinList.first().time + DateUtils.MINUTE_IN_MILLIS, distanceList[index].endTime
            ) - max(
                filteredBinList.first().time, distanceList[index].startTime
            ))) / DateUtils.MINUTE_IN_MILLIS

            if (filteredBinList.first().time + DateUtils.MINUTE_IN_MILLIS <= distanceList[index].endTime) {
                break
            }
            index++
        }

        // Middle bins, which are none when there are exactly two bins; the index carries on from
        // where the previous bin finished.
        for (binIndex in 1 until filteredBinList.size - 1) {
            while (index < distanceList.size) {
                val binEndTime =
                    filteredBinList[binIndex].time + DateUtils.MINUTE_IN_MILLIS
                while (filteredBinList[binIndex].time >= distanceList[index].endTime) {
                    index++
                }

                distanceList[index].distance += (1.0 * filteredBinList[binIndex].distance * (min(
                    binEndTime, distanceList[index].endTime
                ) - max(
                    filteredBinList[binIndex].time, distanceList[index].startTime
                ))) / DateUtils.MINUTE_IN_MILLIS

                if (binEndTime <= distanceList[index].endTime) {
                    break
                }
                index++
            }
        }

        // The last bin, with the same overlap rule.
        val binEndTime =
            filteredBinList.last().time + DateUtils.MINUTE_IN_MILLIS
        while (index < distanceList.size) {
            while (filteredBinList.last().time >= distanceList[index].endTime) {
                index++
            }
            distanceList[index].distance += (1.0 * filteredBinList.last().distance * (min(
                binEndTime, distanceList[index].endTime
            ) - max(
                filteredBinList.last().time, distanceList[index].startTime
            ))) / DateUtils.MINUTE_IN_MILLIS

            if (binEndTime <= distanceList[index].endTime) {
                break
            }
            index++
        }
    }

    /**
     * Uses the same walk as updateDistanceListForSummaryBinList, but over raw records with their
     * own start and end times. Each share is distance × overlap / 60000 ms. Example: a 12 m record
     * 10:00:00–10:01:00 with a row boundary at 10:00:15 adds 3 m, then 9 m.
     */
    fun updateDistanceListForRawDistance(
        params: QueryAggregator.QueryParams,
        rawDistanceList: List<DistanceRaw>,
        distanceList: List<DistanceData>,
        index: Int
    ) {
        debugLog(
            "updateDistanceListForRawDistance startTime: " + HUtcTime.getTimeAsText(params.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                params.endTime
            )
        )

        // Converts the raw records to DistanceData; no time filtering happens here.
        val filteredRawList = rawDistanceList.map { it.toDistanceData() }

        if (filteredRawList.size == 1) {
            var index = index
            while (index < distanceList.size) {
                while (filteredRawList.first().startTime >= distanceList[index].endTime) {
                    index++
                }
                val timeOverlap = min(
                    filteredRawList.first().endTime, distanceList[index].endTime
                ) - max(
                    filteredRawList.first().startTime, distanceList[index].startTime
                )
                // The single-record path skips rows with no positive overlap.
                if (timeOverlap > 0) {
                    distanceList[index].distance += (1.0 * filteredRawList.first().distance * timeOverlap) / DateUtils.MINUTE_IN_MILLIS
                }
                if (filteredRawList.first().endTime <= distanceList[index].endTime) {
                    return
                }
                index++
            }
            return
        }

        if (filteredRawList.isEmpty()) {
            return
        }

        var index = index
        while (index < distanceList.size) {
            while (filteredRawList.first().startTime >= distanceList[index].endTime) {
                index++
            }
            distanceList[index].distance += (1.0 * filteredRawList.first().distance * (min(
                filteredRawList.first().endTime, distanceList[index].endTime
            ) - max(
                filteredRawList.first().startTime, distanceList[index].startTime
            ))) / DateUtils.MINUTE_IN_MILLIS
            if (filteredRawList.first().endTime <= distanceList[index].endTime) {
                break
            }
            index++
        }

        // Middle records, which are none when there are exactly two records; the index carries on
        // from where the previous record finished.
        for (rawIndex in 1 until filteredRawList.size - 1) {
            while (index < distanceList.size) {
                while (filteredRawList[rawIndex].startTime >= distanceList[index].endTime) {
                    index++
                }
                distanceList[index].distance += (1.0 * filteredRawList[rawIndex].distance * (min(
                    filteredRawList[rawIndex].endTime, distanceList[index].endTime
                ) - max(
                    filteredRawList[rawIndex].startTime, distanceList[index].startTime
                ))) / DateUtils.MINUTE_IN_MILLIS
                if (filteredRawList[rawIndex].endTime <= distanceList[index].endTime) {
                    break
                }
                index++
            }
        }

        while (index < distanceList.size) {
            while (filteredRawList.last().startTime >= distanceList[index].endTime) {
                index++
            }
            distanceList[index].distance += (1.0 * filteredRawList.last().distance * (min(
                filteredRawList.last().endTime, distanceList[index].endTime
            ) - max(
                filteredRawList.last().startTime, distanceList[index].startTime
            ))) / DateUtils.MINUTE_IN_MILLIS
            if (filteredRawList.last().endTime <= distanceList[index].endTime) {
                break
            }
            index++
        }
    }

    /**
     * Spreads clipped third-party records over the rows in proportion to each record's own length:
     * share = distance × overlap / record length. Example: a record 10:00–10:10 with 20 m and a
     * boundary at 10:05 give 10 m to each side. One index is shared across rows, so records must
     * be start-sorted.
     */
    fun get3PDistanceDataPerGroup(
        params: QueryAggregator.QueryParams,
        distanceDataList: ArrayList<DistanceData>
    ) {
        debugLog(
            "get3PDistanceDataPerGroup startTime: " + HUtcTime.getTimeAsText(params.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                params.endTime
            )
        )
        val sliceAppsDistanceDataList: ArrayList<DistanceData> = get3PAppSlicedDistanceData(params)
        if (sliceAppsDistanceDataList.size == 0) return
        var index = 0
        for (distanceData in distanceDataList) {
            val startTime = distanceData.startTime
            val endTime = distanceData.endTime
            while (index < sliceAppsDistanceDataList.size) {
                // A record that starts at or after this row's end belongs to a later row, so the
                // walk moves to the next row without advancing the index.
                if (sliceAppsDistanceDataList[index].startTime >= endTime) {
                    break
                }
                if (sliceAppsDistanceDataList[index].endTime < startTime) {
                    index++
                    continue
                }
                val overlaps = min(
                    endTime,
                    sliceAppsDistanceDataList[index].endTime
                ) - max(
                    startTime,
                    sliceAppsDistanceDataList[index].startTime
                )
                if (overlaps > 0) {
                    distanceData.distance += 1.0 * sliceAppsDistanceDataList[index].distance * overlaps / (sliceAppsDistanceDataList[index].endTime - sliceAppsDistanceDataList[index].startTime)
                }
                // A record that reaches the row's end is kept at the same index so the next row
                // can take its remainder.
                if (sliceAppsDistanceDataList[index].endTime >= endTime) {
                    break
                }
                index++
            }
        }
    }

    /**
     * Fetches third-party records and removes overlap between consecutive ones. localStartTime
     * trails the end of the last kept record, so a later record is skipped if it ends by then, and
     * clipped to start there if it begins earlier. Example: 10:00–10:10 with 10 m, then
     * 10:05–10:15 with 10 m, makes the second 10:10–10:15 with 10 × 300 / 600 = 5 m.
     */
    fun get3PAppSlicedDistanceData(params: QueryAggregator.QueryParams): ArrayList<DistanceData> {
        debugLog(
            "get3PAppSlicedData startTime: " + HUtcTime.getTimeAsText(params.startTime) + ", endTime: " + HUtcTime.getTimeAsText(
                params.endTime
            )
        )
        val thirdPartyDistanceDataList: ArrayList<DistanceData> =
            DistanceAggregatorUtil.get3PAppDistanceDataList(
                params.startTime,
                params.endTime,
                params.deviceUUID,
                params.pkgName,
                params.isLocalDateTime,
                db
            )
        val toBeReturned: ArrayList<DistanceData> = ArrayList()
        var localStartTime = params.startTime
        for (distanceData: DistanceData in thirdPartyDistanceDataList) {
            if (distanceData.endTime <= localStartTime) continue
            else {
                if (distanceData.startTime < localStartTime) {
                    // Scaling uses whole seconds from integer division, so sub-second parts of the
                    // times are dropped from the ratio.
                    val seconds = ((distanceData.endTime - distanceData.startTime) / 1000).toInt()
                    val intervalSeconds =
                        ((distanceData.endTime - localStartTime) / 1000).toInt()
                    distanceData.startTime = localStartTime
                    distanceData.distance =
                        1.0 * distanceData.distance * intervalSeconds / seconds
                }
                if (distanceData.endTime > params.endTime) {
                    val seconds = ((distanceData.endTime - distanceData.startTime) / 1000).toInt()
                    val intervalSeconds =
                        ((params.endTime - distanceData.startTime) / 1000).toInt()
                    distanceData.endTime = params.endTime
                    distanceData.distance =
                        1.0 * distanceData.distance * intervalSeconds / seconds
                }
                localStartTime = distanceData.endTime
                toBeReturned.add(distanceData)
                // Stops once a kept record reaches the query end; later records cannot add
                // anything inside the range.
                if (localStartTime >= params.endTime) break
            }
        }
        return toBeReturned
    }

    /**
     * Cuts one record into pieces aligned to clock minutes: a partial first minute, full middle
     * minutes and a partial last minute, each with rate × seconds / 60. Example: 10:00:30–10:02:15
     * with 7 m lasts 1.75 min, giving 4 m per minute, so the pieces get 2 m, 4 m and 1 m.
     */
    fun getBinningListFor3PAppDistanceData(distanceData: DistanceData): List<DistanceData> {
        val startTime = distanceData.startTime
        val endTime = distanceData.endTime
        val distance = distanceData.distance
        val startTimeDuration: HTimeDuration = HTimeUnit.millisToDuration(startTime)
        val endTimeDuration: HTimeDuration = HTimeUnit.millisToDuration(endTime)
        val duration = HTimeUnit.millisToDuration(endTime - startTime)
        // The length in minutes is built from the hours, minutes and seconds fields of the
        // duration.
        val durationAsFloat = duration.hours * 60 + duration.minutes + duration.seconds / 60F
        val targetAttributeValuePer60S: Double =
            if (compare(
                    durationAsFloat,
                    0.0f
                ) != 0
            ) distance / durationAsFloat
            else distance

        val startDurationCopy = startTime
        val startTimeForEachMin: Long = TimeUtil.getStartOfMinute(startTime)
        var endTimeForEachMin: Long = TimeUtil.getStartOfMinute(endTime)

        // Example: 10:00:30–10:02:00 makes endTimeForEachMin 10:01, so the 10:01 piece is the last
        // one and its length check yields 60 seconds.
        if (endTimeForEachMin == endTime) endTimeForEachMin -= DateUtils.MINUTE_IN_MILLIS
        val resultList = ArrayList<DistanceData>()
        var currentSpan = startTimeForEachMin
        while (currentSpan < endTime) {
            val data = DistanceData(0, 0, 0.0)
            val attributeValue: Double = when {
                // When start and end share a minute after that adjustment, one piece carries the
                // whole distance. Example: 10:00:30–10:01:00 becomes a single piece.
                startTimeForEachMin == endTimeForEachMin -> {
                    data.startTime = startDurationCopy
                    data.endTime = endTime
                    distance
                }

                // The first piece runs from the exact start to the next minute boundary and gets
                // the seconds remaining in that minute at the per-minute rate.
                currentSpan == startTimeForEachMin -> {
                    data.startTime = startDurationCopy
                    data.endTime = currentSpan + DateUtils.MINUTE_IN_MILLIS
                    (60F - startTimeDuration.seconds) / 60F * targetAttributeValuePer60S
                }

                // An end on a minute boundary means the last piece is a full minute.
                currentSpan == endTimeForEachMin -> {
                    data.startTime = currentSpan
                    data.endTime = endTime
                    (if (endTime - currentSpan == DateUtils.MINUTE_IN_MILLIS) 60 else endTimeDuration.seconds) * 1F / 60F * targetAttributeValuePer60S
                }

                else -> {
                    // Every interior minute gets exactly the per-minute rate.
                    data.startTime = currentSpan
                    data.endTime = currentSpan + DateUtils.MINUTE_IN_MILLIS
                    targetAttributeValuePer60S
                }
            }
            data.distance = attributeValue
            resultList.add(data)
            // Steps one minute at a time from the floored start until the record's end, so the
            // pieces cover the record with no gaps.
            currentSpan += DateUtils.MINUTE_IN_MILLIS
        }
        return resultList
    }
}
