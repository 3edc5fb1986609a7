/*
 * Answers active-time queries with a cursor of start_time, end_time and time rows, one per time
 * group across the requested range. getData resolves the device alias and getTotalActiveTime
 * builds zero-valued groups. Depending on the package and on which data exists, it fills them from
 * health service summaries and raw rows, from third-party app records, or from both merged minute
 * by minute. The fill methods mutate ActiveTimeData and summary objects in place. They assume
 * groups and data are sorted ascending by start time and advance a shared index instead of
 * searching, so their order of steps matters.
 */
package com.samsung.android.service.health.data.query

import com.samsung.android.service.health.data.query.QueryAggregator.QueryParams
import android.database.Cursor
import android.database.MatrixCursor
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeBinning
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HTimeUnit
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager
import dagger.Lazy
import io.reactivex.Single
import kotlin.math.min

/**
 * Both dependencies arrive as dagger Lazy, so neither the database manager nor the device provider
 * is obtained until a query first needs it.
 */
class ActiveTimeAggregator(
    private val genericDatabaseManager: Lazy<GenericDatabaseManager>,
    private val deviceManager: Lazy<DeviceProvider>
) : QueryAggregator {

    /**
     * Resolved once on first use and then reused by every ActiveTimeAggregatorUtil call as the db
     * argument.
     */
    val db: GenericDatabaseManager by lazy {
        genericDatabaseManager.get()
    }

    /**
     * Resolved once and cached. blockingGet waits on the device provider, and getData reads this
     * while building QueryParams for the LOCAL_DEVICE alias, so that first wait can happen on the
     * caller's thread rather than inside the returned Single.
     */
    val localDeviceID: String by lazy {
        deviceManager.get().localDevice.blockingGet().uid
    }

    override fun getData(
        deviceUUID: String,
        pkgName: String,
        startTime: Long,
        endTime: Long,
        timeGroup: TimeGroupUnit?,
        groupAmount: Int?,
        isLocalDateTime: Boolean
    ): Single<Cursor> {
        // The LOCAL_DEVICE alias is swapped for the real local id here, so later queries and the
        // All Devices check see either a concrete id or the All Devices literal.
        val queryParams = QueryParams(
            deviceUUID = if (deviceUUID == "LOCAL_DEVICE") localDeviceID else deviceUUID,
            pkgName = pkgName,
            startTime = startTime,
            endTime = endTime,
            timeGroup = timeGroup,
            groupAmount = groupAmount,
            isLocalDateTime = isLocalDateTime
        )
        return getTotalActiveTime(queryParams)
    }

    /**
     * Nothing runs until subscription. The callable builds the group list, fills it in place
     * through one of three strategies, then copies each group into a cursor row in list order.
     */
    fun getTotalActiveTime(params: QueryParams): Single<Cursor> {
        return Single.fromCallable {
            LOG.d(TAG, "Running ActiveTimeAggregator")
            val list = ArrayList<ActiveTimeData>()
            // The column order must match the arrayOf passed to addRow below.
            val cursor = MatrixCursor(
                arrayOf(
                    "start_time",
                    "end_time",
                    "time"
                )
            )
            LOG.d(
                TAG,
                "TimeGroupUnit: ${params.timeGroup?.name}, Amount: ${params.groupAmount}"
            )
            // With no time group the whole range is one bucket and the cursor has a single row.
            // With a group, both timeGroup and groupAmount must be non-null, or the !! throws
            // inside the callable and the Single errors.
            if (params.timeGroup == null) {
                list.add(ActiveTimeData(params.startTime, params.endTime, 0))
            } else {
                val durationData = with(params) {
                    TimeUtil.getDurationList(
                        startTime,
                        endTime,
                        timeGroup!!,
                        isLocalDateTime,
                        groupAmount!!
                    )
                }
                // Each pair from getDurationList becomes a zero-valued bucket. The fill methods
                // rely on these buckets being contiguous and sorted by start time.
                durationData.forEach {
                    list.add(ActiveTimeData(it.first, it.second, 0))
                }
            }

            // Health service package, all applications, or a single third-party package
            when {
                params.pkgName == "com.samsung.android.service.health" -> {
                    getHspActiveTimeDataPerGroup(params, list)
                }
                // Branch order matters. ALL_APPLICATIONS falls back to health service data alone
                // when no third-party data exists in range. It then falls back to third-party data
                // alone when no health service data exists. Only when both are present does it
                // reach the merged path in else.
                params.pkgName == "ALL_APPLICATIONS" && !ActiveTimeAggregatorUtil.is3PActiveTimeDataPresent(
                    params.startTime,
                    params.endTime,
                    params.deviceUUID,
                    params.isLocalDateTime,
                    db
                ) -> {
                    getHspActiveTimeDataPerGroup(params, list)
                }
                // Any other package name is read only from third-party records, filtered by that
                // name.
                params.pkgName != "com.samsung.android.service.health" && params.pkgName != "ALL_APPLICATIONS" -> {
                    get3PActiveTimeDataPerGroup(params, list)
                }
                params.pkgName == "ALL_APPLICATIONS" && !ActiveTimeAggregatorUtil.isHSPActiveTimeDataPresent(
                    params.startTime,
                    params.endTime,
                    params.deviceUUID,
                    params.isLocalDateTime,
                    db
                ) -> {
                    // pkgName is still ALL_APPLICATIONS here and is passed unchanged to the
                    // third-party query.
                    get3PActiveTimeDataPerGroup(params, list)
                }
                else -> {
                    getAllAppsActiveTimeDataPerGroup(params, list)
                }
            }
            list.forEach {
                cursor.addRow(arrayOf(it.startTime, it.endTime, it.activeTime))
                debugLog("Returning ActiveTime: ${it.activeTime}")
            }
            LOG.d(TAG, "Returning Cursor. Cursor count: ${cursor.count}")
            return@fromCallable cursor
        }
    }

    /**
     * Builds a sorted per-minute health service list and overlays third-party slices so
     * overlapping minutes take the third-party value. It then spreads the combined minutes across
     * the groups. The order matters because mergeHsp3PList mutates the list that groupAllAppsData
     * reads.
     */
    fun getAllAppsActiveTimeDataPerGroup(
        params: QueryParams,
        activeTimeList: MutableList<ActiveTimeData>
    ) {
        debugLog("getAllAppsActiveTimeDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")
        val allAppMinuteData = getHspActiveTimeList(params)
        val minuteAppList = get3PAppSlicedActiveTimeData(params)
        mergeHsp3PList(allAppMinuteData, minuteAppList)
        groupAllAppsData(allAppMinuteData, activeTimeList)
    }

    /**
     * Produces one entry per minute bin plus unmatched raw rows, sorted by start, with the first
     * and last entries trimmed to the query range.
     */
    fun getHspActiveTimeList(params: QueryParams): MutableList<ActiveTimeData> {
        val (sumList, rawList) = getHspSummaryAndRawList(params)

        val binList: MutableMap<Long, ActiveTimeData> = mutableMapOf()
        // In local mode, summary start times were already shifted by the offset, so the offset is
        // subtracted to decode bins on the UTC base and added back afterwards, giving local bin
        // times.
        sumList.forEach{ summary ->
            val summaryTimeOffset = if (params.isLocalDateTime) summary.offset else 0L
            ActiveTimeAggregatorUtil.decodeToActiveTimeBinningList(
                summary.binning,
                summary.startTime - summaryTimeOffset
            ).onEach {
                if (params.isLocalDateTime) {
                    it.binTime = it.binTime + summary.offset
                }
            }.filter {
                // Keeps bins whose one-minute span overlaps the query range. Example: with a query
                // starting 10:00:20, the 10:00 bin is kept because 10:00 plus 60000 ms is after
                // 10:00:20.
                it.binTime < params.endTime && it.binTime + 60000 > params.startTime
            }.forEach {
                // Bins from different summaries with the same minute are summed into one entry.
                if (binList.containsKey(it.binTime)) {
                    with(binList[it.binTime]!!) {
                        activeTime += it.time
                    }
                } else {
                    binList[it.binTime] = ActiveTimeData(it.binTime, it.binTime + 60000, it.time)
                }
            }
        }
        // A raw row joins a bin only when its start time equals that bin time exactly; otherwise
        // it becomes its own entry with its own span.
        rawList.forEach {
            if (binList.containsKey(it.startTime)) {
                with(binList[it.startTime]!!) {
                    activeTime += it.activeTime
                }
            } else {
                binList[it.startTime] = it.toActiveTimeData()
            }
        }
        val minutesActiveTimeData = if (binList.isNotEmpty()) {
            binList.values.sortedBy { it.startTime }.toMutableList()
        } else {
            mutableListOf()
        }
        // A first entry starting before the query is cut proportionally. Example: entry
        // 10:00–10:01 with 40000 and a query start of 10:00:30 gives 40000 * 30000 / 60000 =
        // 20000, starting 10:00:30.
        if (minutesActiveTimeData.isNotEmpty() && minutesActiveTimeData.first().startTime < params.startTime) {
            minutesActiveTimeData.first().run {
                val duration = endTime - startTime
                val adjustedDuration = endTime - params.startTime
                activeTime = (activeTime * 1.0 * adjustedDuration / duration).toLong()
                startTime = params.startTime
            }
        }
        // The same trim applies at the end. A last entry 10:59–11:00 with 60000 against an end of
        // 10:59:45 keeps 45000 and ends at 10:59:45.
        if (minutesActiveTimeData.isNotEmpty() && minutesActiveTimeData.last().endTime > params.endTime) {
            minutesActiveTimeData.last().run {
                val duration = endTime - startTime
                val adjustedDuration = params.endTime - startTime
                activeTime = (activeTime * 1.0 * adjustedDuration / duration).toLong()
                endTime = params.endTime
            }
        }

        return minutesActiveTimeData
    }

    /**
     * Splits each third-party slice into minute pieces and folds them into the sorted health list,
     * either inserting a piece or replacing the health share of the minute it overlaps.
     */
    fun mergeHsp3PList(
        hspList: MutableList<ActiveTimeData>,
        thirdPartyList: List<ActiveTimeData>
    ) {
        val thirdPartyMinuteList = mutableListOf<ActiveTimeData>()
        thirdPartyList.forEach {
            thirdPartyMinuteList.addAll(getBinningListFor3PAppActiveTimeData(it))
        }
        // index only moves forward. The single pass relies on both lists being sorted ascending.
        var index = 0
        thirdPartyMinuteList.forEach {
            while (index < hspList.size && hspList[index].endTime <= it.startTime) {
                index++
            }
            // No health entry covers this piece's start, so the piece is inserted at index, which
            // keeps hspList sorted. index then steps past it so the next piece is compared with
            // the same health entry.
            if (index >= hspList.size || hspList[index].startTime > it.startTime || hspList[index].endTime <= it.startTime) {
                hspList.add(index, it)
                index++
            } else {
                // On overlap, the health entry's share for the piece's length is estimated pro
                // rata and swapped for the third-party time. Example: a 60000 ms health minute
                // with 30000 and a 30 s piece with 25000 gives a share of 15000, so the minute
                // becomes 40000.
                val allAppData = hspList[index]
                val thirdPartyAdjustedDuration = it.endTime - it.startTime
                val hspDuration = allAppData.endTime - allAppData.startTime
                val thirdPartyActiveTimeMin = (allAppData.activeTime * 1.0 * thirdPartyAdjustedDuration / hspDuration).toLong()
                allAppData.activeTime += (it.activeTime - thirdPartyActiveTimeMin)
            }
        }
    }

    /**
     * Distributes sorted minute entries over sorted groups in one forward pass, splitting entries
     * that straddle a group boundary.
     */
    fun groupAllAppsData(
        allAppMinuteData: List<ActiveTimeData>,
        groupList: MutableList<ActiveTimeData>
    ) {
        val allAppMinuteDataSize = allAppMinuteData.size
        var minuteDataIndex = 0

        groupList.forEach { group ->
            var addensionDone = false
            // An entry straddling this group's start had its earlier part counted by the previous
            // group's tail step. Only the part after the group start is added here, then the entry
            // is consumed.
            if (minuteDataIndex < allAppMinuteDataSize && allAppMinuteData[minuteDataIndex].startTime < group.startTime && allAppMinuteData[minuteDataIndex].endTime > group.startTime) {
                val adjustedDuration = allAppMinuteData[minuteDataIndex].endTime - group.startTime
                val originalDuration = allAppMinuteData[minuteDataIndex].endTime - allAppMinuteData[minuteDataIndex].startTime
                group.activeTime += (allAppMinuteData[minuteDataIndex].activeTime * 1.0 * adjustedDuration / originalDuration).toLong()
                addensionDone = true
            }

            if (addensionDone) {
                minuteDataIndex++
            }

            // Entries ending inside the group are added whole.
            while (minuteDataIndex < allAppMinuteDataSize && allAppMinuteData[minuteDataIndex].endTime <= group.endTime) {
                group.activeTime += allAppMinuteData[minuteDataIndex].activeTime
                minuteDataIndex++
            }

            // An entry straddling the group end adds only its part before the end and is not
            // consumed, so the next group takes the rest. Example: entry 10:59:30–11:00:30 with
            // 40000 and a group ending 11:00 adds 20000 here and 20000 to the next group.
            if (minuteDataIndex < allAppMinuteDataSize && allAppMinuteData[minuteDataIndex].startTime < group.endTime) {
                val originalDuration = allAppMinuteData[minuteDataIndex].endTime - allAppMinuteData[minuteDataIndex].startTime
                val adjustedDuration = group.endTime - allAppMinuteData[minuteDataIndex].startTime
                group.activeTime += (allAppMinuteData[minuteDataIndex].activeTime * 1.0 * adjustedDuration / originalDuration).toLong()
            }
        }
    }

    /**
     * Fills groups from health service summaries first, then from raw rows, each pass walking the
     * groups separately.
     */
    fun getHspActiveTimeDataPerGroup(
        params: QueryParams,
        activeTimeList: MutableList<ActiveTimeData>
    ) {
        debugLog("getHspActiveTimeDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")
        val (sumList, rawList) = getHspSummaryAndRawList(params)
        var index = 0
        // index stops at the first group ending after the summary's start. The skip has no bound
        // check, so each summary must start before the last group's end.
        sumList.forEach { summary ->
            while (summary.startTime >= activeTimeList[index].endTime) {
                index++
            }
            updateActiveTimeListForSummary(params, summary, activeTimeList, index)
        }
        // Raw rows are walked from the first group again, independently of the summary pass.
        index = 0
        updateActiveTimeListForRawActiveTime(params, rawList, activeTimeList, index)
    }

    /**
     * Loads summaries and raw rows, merges overlapping records on UTC times, and only then shifts
     * them to local time if requested.
     */
    fun getHspSummaryAndRawList(params: QueryParams): Pair<List<ActiveTimeSummary>, MutableList<ActiveTimeRaw>> {
        val allDeviceSums = mutableListOf<ActiveTimeSummary>()
        var lastHsSummaryTime = 0L
        val deviceSums = mutableListOf<ActiveTimeSummary>()
        var lastDeviceActiveTimeSummaryTime = 0L
        var sumList: List<ActiveTimeSummary>

        // All-device summaries are read only for the All Devices query. Otherwise
        // lastHsSummaryTime stays 0, and that 0 is what the local summary query below receives.
        if (params.deviceUUID == "All Devices") {
            lastHsSummaryTime = ActiveTimeAggregatorUtil.getLastSummaryTime(
                "All Devices", db)
            debugLog("Last all device Summary Time : ${HUtcTime.getTimeAsText(lastHsSummaryTime)}")
            if (lastHsSummaryTime > 0L) {
                allDeviceSums.addAll(
                    ActiveTimeAggregatorUtil.getActiveTimeAllDeviceSummaryList(
                        params.startTime, params.endTime,
                        deviceUUID = "All Devices",
                        params.isLocalDateTime,
                        db
                    )
                )
            }
        }
        // Local-device summaries and raw rows are read for localDeviceID whatever concrete device
        // the params carry.
        lastDeviceActiveTimeSummaryTime = ActiveTimeAggregatorUtil.getLastSummaryTime(
            localDeviceID, db)
        debugLog("Last local device Summary Time : ${HUtcTime.getTimeAsText(lastDeviceActiveTimeSummaryTime)}")
        if (lastDeviceActiveTimeSummaryTime > 0L) {
            deviceSums.addAll(
                ActiveTimeAggregatorUtil.getActiveTimeDeviceSummaryList(
                    params.startTime, params.endTime, lastHsSummaryTime,
                    localDeviceID,
                    params.isLocalDateTime,
                    db
                )
            )
        }
        // The raw query receives the later of the two last-summary times.
        lastHsSummaryTime = lastHsSummaryTime.coerceAtLeast(lastDeviceActiveTimeSummaryTime)
        var rawList = ActiveTimeAggregatorUtil.getRawActiveTimeList(
            params.startTime, params.endTime, lastHsSummaryTime,
            localDeviceID,
            params.isLocalDateTime,
            params.deviceUUID == "All Devices",
            db
        )
        // The two lists are merged only when the last all-device summary and the first local
        // summary share an offset and overlap in time; otherwise they are concatenated.
        if (allDeviceSums.isNotEmpty() && deviceSums.isNotEmpty() && allDeviceSums.last().offset == deviceSums.first().offset && allDeviceSums.last().endTime > deviceSums.first().startTime) {
            sumList = mergeHspSummaries(allDeviceSums, deviceSums)
        } else {
            sumList = allDeviceSums + deviceSums
        }
        debugLog("merged hsp summaries, new sumList size : ${sumList.size}")

        // This overlap check and both merges run on UTC times, before the local shift below.
        if (sumList.isNotEmpty() && rawList.isNotEmpty() && sumList.last().endTime > rawList.first().startTime) {
            mergeHspSummaryAndRaw(sumList, rawList)
        }
        // Local mode shifts every record by its own offset in place. Offsets can differ between
        // records, so both lists are re-sorted afterwards.
        if (params.isLocalDateTime) {
            sumList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }
            rawList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }
            sumList = sumList.sortedBy {
                it.startTime
            }
            rawList = rawList.sortedBy {
                it.startTime
            }.toMutableList()
        }
        return Pair(sumList, rawList)
    }

    /**
     * Folds the first local summary into the last all-device summary and returns the combined
     * list.
     */
    fun mergeHspSummaries(adsList: MutableList<ActiveTimeSummary>, dsList: MutableList<ActiveTimeSummary>): List<ActiveTimeSummary> {
        debugLog("mergeHspSummaries")
        val summaryLastBin = ActiveTimeAggregatorUtil.decodeToActiveTimeBinningList(
            adsList.last().binning,
            adsList.last().startTime
        ).associateBy { it.binTime }.toMutableMap()
        val deviceSummaryFirstBin = ActiveTimeAggregatorUtil.decodeToActiveTimeBinningList(
            dsList.first().binning,
            dsList.first().startTime
        ).associateBy { it.binTime }
        val allSummaryBinTimes = (summaryLastBin.keys + deviceSummaryFirstBin.keys).sorted()
        val emptyBinning = ActiveTimeBinning()
        var updatedActiveTime = 0L
        // For each minute in either summary, the larger of the two times is kept, so a minute
        // recorded by both counts once (30000 and 45000 keep 45000). The last all-device summary
        // is rewritten on each pass and ends with the widened span, the sum of kept minutes and
        // the re-encoded bins.
        allSummaryBinTimes.forEach { binTime ->
            val updatedTime = maxOf(
                summaryLastBin.getOrDefault(binTime, emptyBinning).time,
                deviceSummaryFirstBin.getOrDefault(binTime, emptyBinning).time
            )
            summaryLastBin[binTime] = ActiveTimeBinning().apply {
                this.binTime = binTime
                this.time = updatedTime
            }
            updatedActiveTime += updatedTime
            adsList.last().apply {
                startTime = minOf(startTime, dsList.first().startTime)
                endTime = maxOf(endTime, dsList.first().endTime)
                activeTime = updatedActiveTime
                binning = JsonBlobUtil.getJsonBlob(summaryLastBin.values.toList())
            }
        }
        // The absorbed local summary is removed from dsList itself, so the caller's deviceSums
        // list also loses it.
        dsList.removeFirst()
        return adsList + dsList
    }

    /**
     * Reconciles the last summary bin with the first raw row when they describe the same minute.
     */
    fun mergeHspSummaryAndRaw(sumList: List<ActiveTimeSummary>, rawList: MutableList<ActiveTimeRaw>) {
        debugLog("mergeHspSummaryAndRaw")
        val summaryLastBin = ActiveTimeAggregatorUtil.decodeToActiveTimeBinningList(
            sumList.last().binning,
            sumList.last().startTime
        )
        val firstRawToMerge = rawList.first()
        // A raw row is merged only when it starts exactly at the summary's last bin, and the bin
        // can only grow. Example: bin 20000 and raw 35000 adds 15000, while raw 10000 adds 0. The
        // merged raw row is then removed from the shared list.
        if (summaryLastBin.last().binTime == firstRawToMerge.startTime) {
            val updatedTime = maxOf(
                firstRawToMerge.activeTime - (summaryLastBin.last().time),
                0
            )
            summaryLastBin.last().run { time += updatedTime }
            sumList.last().apply {
                activeTime += updatedTime
                binning = JsonBlobUtil.getJsonBlob(summaryLastBin)
            }
            rawList.removeFirst()
            debugLog("mergeHspSummaryAndRaw merged raw active time, new rawList size : ${rawList.size}")
        }
    }

    /**
     * Chooses between adding a summary whole and splitting it by minute bins.
     */
    fun updateActiveTimeListForSummary(
        params: QueryParams,
        summary: ActiveTimeSummary,
        activeTimeList: List<ActiveTimeData>,
        index: Int
    ) {
        debugLog("updateActiveTimeListForSummary startTime: ${HUtcTime.getTimeAsText(summary.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(summary.endTime)} with timeOffet : ${summary.offset}")
        // A summary lying inside both the query range and the group at index is added whole. One
        // crossing either boundary is split by its bins.
        if (summary.startTime >= params.startTime
            && summary.endTime <= params.endTime
            && summary.startTime >= activeTimeList[index].startTime
            && summary.endTime <= activeTimeList[index].endTime
        ) {
            with(activeTimeList[index]) {
                debugLog("updateActiveTimeListForSummary : adding whole summary time: ${summary.activeTime} into activeTimeList")
                activeTime += summary.activeTime
            }
        } else {
            updateActiveTimeListForSummaryBinList(params, summary, activeTimeList, index)
        }
    }

    /**
     * Splits a summary's minute bins across groups, giving each group time * overlap / 60000 in
     * integer maths.
     */
    fun updateActiveTimeListForSummaryBinList(
        params: QueryParams,
        summary: ActiveTimeSummary,
        activeTimeList: List<ActiveTimeData>,
        index: Int
    ) {
        debugLog("updateActiveTimeListForSummaryBinList startTime: ${HUtcTime.getTimeAsText(summary.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(summary.endTime)}")
        // Bins are kept from the start of the query's first minute, so a bin starting before the
        // query still adds its in-range part. Example: query start 10:00:20 and a 10:00 bin with
        // 30000 gives 30000 * 40000 / 60000 = 20000.
        val startOfMinute = TimeUtil.getStartOfMinute(params.startTime)
        val summaryTimeOffset = if (params.isLocalDateTime) summary.offset else 0L
        val binList = ActiveTimeAggregatorUtil.decodeToActiveTimeBinningList(
            summary.binning,
            summary.startTime - summaryTimeOffset
        ).onEach {
            it.binTime = it.binTime + summaryTimeOffset
        }.filter {
            it.binTime in startOfMinute..< params.endTime
        }.ifEmpty { null }
        var bIndex = index
        binList?.let {
            // A single bin is walked through groups until it ends inside one, then the method
            // returns.
            if (binList.size == 1) {
                debugLog("updateActiveTimeListForSummaryBinList, binsize is 1, binTime : ${HUtcTime.getTimeAsText(binList.first().binTime)}")
                while (bIndex < activeTimeList.size) {
                    // This skip has no bound check, so a bin must start before the last group's
                    // end.
                    while (binList.first().binTime >= activeTimeList[bIndex].endTime) {
                        bIndex++
                    }
                    with(activeTimeList[bIndex]) {
                        val adjustedDuration =
                            minOf(binList.first().binTime + 60000, endTime) - maxOf(
                                binList.first().binTime,
                                startTime
                            )
                        activeTime += (binList.first().time * adjustedDuration / 60000)
                    }
                    if (binList.first().binTime + 60000 <= activeTimeList[bIndex].endTime) {
                        return
                    }
                    bIndex++
                }
            } else {
                // With several bins, the first bin is split as in the single case but breaks
                // instead of returning, so the middle and last bins follow.
                while (bIndex < activeTimeList.size) {
                    while (binList.first().binTime >= activeTimeList[bIndex].endTime) {
                        bIndex++
                    }
                    with(activeTimeList[bIndex]) {
                        val adjustedDuration =
                            minOf(binList.first().binTime + 60000, endTime) - maxOf(
                                binList.first().binTime,
                                startTime
                            )
                        activeTime += (binList.first().time * adjustedDuration / 60000)
                    }
                    if (binList.first().binTime + 60000 <= activeTimeList[bIndex].endTime) {
                        break
                    }
                    bIndex++
                }

                // a bin spanning past the group end stays current for the next group
                var binIndex = 1
                // Middle bins only, index 1 to size-2. When a bin reaches past the current group,
                // the group index advances and the same bin is split again; otherwise the next bin
                // is taken.
                while (binIndex < binList.size - 1 && bIndex < activeTimeList.size) {
                    while (binList[binIndex].binTime >= activeTimeList[bIndex].endTime) {
                        bIndex++
                    }
                    with(activeTimeList[bIndex]) {
                        val adjustedDuration =
                            minOf(binList[binIndex].binTime + 60000, endTime) - maxOf(
                                binList[binIndex].binTime,
                                startTime,
                            )
                        activeTime += (binList[binIndex].time * adjustedDuration / 60000)
                    }
                    if (binList[binIndex].binTime + 60000 <= activeTimeList[bIndex].endTime) {
                        binIndex++
                        continue
                    }
                    bIndex++
                }
                // The last bin is handled apart and ends the method once it closes inside a group.
                // With exactly two bins the middle loop does not run.
                while (bIndex < activeTimeList.size) {
                    while (binList.last().binTime >= activeTimeList[bIndex].endTime) {
                        bIndex++
                    }
                    with(activeTimeList[bIndex]) {
                        val adjustedDuration =
                            minOf(binList.last().binTime + 60000, endTime) - maxOf(
                                binList.last().binTime,
                                startTime
                            )
                        activeTime += (binList.last().time * adjustedDuration / 60000)
                    }
                    if (binList.last().binTime + 60000 <= activeTimeList[bIndex].endTime) {
                        return
                    }
                    bIndex++
                }
            }
        }
    }

    /**
     * Spreads raw rows across groups using the same first, middle, last walk as the summary bins.
     */
    fun updateActiveTimeListForRawActiveTime(
        params: QueryParams,
        rawActiveTimeList: List<ActiveTimeRaw>,
        activeTimeList: List<ActiveTimeData>,
        index: Int
    ) {
        debugLog("updateActiveTimeListForRawActiveTime startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")
        // An empty list becomes null, and then nothing is added.
        val rawActiveTimeList = rawActiveTimeList.map { it.toActiveTimeData() }.ifEmpty { null }
        var rIndex = index
        rawActiveTimeList?.let {
            if (rawActiveTimeList.size == 1) {
                while (rIndex < activeTimeList.size) {
                    while (rawActiveTimeList.first().startTime >= activeTimeList[rIndex].endTime) {
                        rIndex++
                    }
                    with(activeTimeList[rIndex]) {
                        val adjustedDuration = min(
                            rawActiveTimeList.first().endTime,
                            endTime
                        ) - maxOf(rawActiveTimeList.first().startTime, startTime)
                        // An overlap of zero or less adds nothing here.
                        if (adjustedDuration > 0) {
                            // The share divides by a fixed 60000 ms, not by the row's own length.
                            // Example: a row with 30000 overlapping a group by 20000 ms adds
                            // 10000.
                            activeTime += (rawActiveTimeList.first().activeTime * adjustedDuration / 60000)
                        }
                    }
                    if (rawActiveTimeList.first().endTime <= activeTimeList[rIndex].endTime) {
                        return
                    }
                    rIndex++
                }
            } else {
                // With several rows, the first row breaks once it closes inside a group so the
                // middle and last rows follow.
                while (rIndex < activeTimeList.size) {
                    while (rawActiveTimeList.first().startTime >= activeTimeList[rIndex].endTime) {
                        rIndex++
                    }
                    with(activeTimeList[rIndex]) {
                        val adjustedDuration = min(
                            rawActiveTimeList.first().endTime,
                            endTime
                        ) - maxOf(rawActiveTimeList.first().startTime, startTime)
                        activeTime += (rawActiveTimeList.first().activeTime * adjustedDuration / 60000)
                    }
                    if (rawActiveTimeList.first().endTime <= activeTimeList[rIndex].endTime) {
                        break
                    }
                    rIndex++
                }

                // a raw entry spanning past the group end stays current for the next group
                var rawIndex = 1
                // Middle rows advance the group index while a row reaches past the current group,
                // and advance the row otherwise.
                while (rawIndex < rawActiveTimeList.size - 1 && rIndex < activeTimeList.size) {
                    while (rawActiveTimeList[rawIndex].startTime >= activeTimeList[rIndex].endTime) {
                        rIndex++
                    }
                    with(activeTimeList[rIndex]) {
                        val adjustedDuration = min(
                            rawActiveTimeList[rawIndex].endTime,
                            endTime
                        ) - maxOf(rawActiveTimeList[rawIndex].startTime, startTime)
                        activeTime += (rawActiveTimeList[rawIndex].activeTime * adjustedDuration / 60000)
                    }
                    if (rawActiveTimeList[rawIndex].endTime <= activeTimeList[rIndex].endTime) {
                        rawIndex++
                        continue
                    }
                    rIndex++
                }
                // The last row is handled apart and ends the method once it closes inside a group.
                while (rIndex < activeTimeList.size) {
                    while (rawActiveTimeList.last().startTime >= activeTimeList[rIndex].endTime) {
                        rIndex++
                    }
                    with(activeTimeList[rIndex]) {
                        val adjustedDuration = min(
                            rawActiveTimeList.last().endTime,
                            endTime
                        ) - maxOf(rawActiveTimeList.last().startTime, startTime)
                        activeTime += (rawActiveTimeList.last().activeTime * adjustedDuration / 60000)
                    }
                    if (rawActiveTimeList.last().endTime <= activeTimeList[rIndex].endTime) {
                        return
                    }
                    rIndex++
                }
            }
        }
    }

    /**
     * Adds third-party slices to groups pro rata to each slice's own length.
     */
    fun get3PActiveTimeDataPerGroup(
        params: QueryParams,
        activeTimeDataList: ArrayList<ActiveTimeData>
    ) {
        debugLog("get3PActiveTimeDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")
        var index = 0
        val sortedList = get3PAppSlicedActiveTimeData(params)
        if (sortedList.size == 0) {
            return
        }
        activeTimeDataList.forEach {
            val startTime = it.startTime
            val endTime = it.endTime

            while (index < sortedList.size) {
                if (sortedList[index].startTime >= endTime) {
                    break
                }
                // Only slices ending strictly before the group start are skipped. One ending
                // exactly at the start overlaps by 0 and adds nothing.
                if (sortedList[index].endTime < startTime) {
                    index++
                    continue
                }
                val adjustedDuration = min(endTime, sortedList[index].endTime) - maxOf(
                    startTime,
                    sortedList[index].startTime
                )
                if (adjustedDuration > 0) {
                    // Example: slice 10:50–11:10 with 600000 against group 10:00–11:00 overlaps by
                    // 10 of 20 minutes and adds 300000.
                    val activeTimeAdded =
                        (sortedList[index].activeTime * adjustedDuration) * 1.0 /
                            (sortedList[index].endTime - sortedList[index].startTime)
                    it.activeTime += activeTimeAdded.toLong()
                }
                // A slice reaching the group end stays current, so the next group takes its
                // remaining share.
                if (sortedList[index].endTime >= endTime) {
                    break
                }
                index++
            }
        }
    }

    /**
     * Reads third-party rows and clips them into a non-overlapping list bounded by the query
     * range, mutating the rows it returns.
     */
    fun get3PAppSlicedActiveTimeData(params: QueryParams): ArrayList<ActiveTimeData> {
        debugLog("get3PAppSlicedData startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
            "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")
        val rawActiveTimeList = ActiveTimeAggregatorUtil.get3PAppActiveTimeDataList(
            startTime = params.startTime,
            endTime = params.endTime,
            deviceUUID = params.deviceUUID,
            pkgName = params.pkgName,
            params.isLocalDateTime,
            db
        )
        val sortedList = arrayListOf<ActiveTimeData>()
        var startTime = params.startTime
        // startTime is a cursor: the query start, then each kept row's end. Rows ending at or
        // before it are dropped, and a row starting before it is cut to start there.
        rawActiveTimeList.forEach {
            if (it.endTime <= startTime) {
                return@forEach
            }
            // Scaling uses whole seconds. Example: row 09:59–10:01 with 90000 and cursor 10:00
            // gives 120 s and 60 s, so 45000.
            if (it.startTime < startTime) {
                val duration = ((it.endTime - it.startTime) / 1000).toInt()
                val adjustedDuration = ((it.endTime - startTime) / 1000).toInt()
                it.startTime = startTime
                it.activeTime = ((it.activeTime * 1.0) * adjustedDuration / duration).toLong()
            }
            // Rows past the query end are cut there and scaled the same way. Reaching the end
            // stops the walk early.
            if (it.endTime > params.endTime) {
                //activeTimeInList  = activeTime * (adjusted duration / original duration )
                val duration = ((it.endTime - it.startTime) / 1000).toInt()
                val adjustedDuration = ((params.endTime - it.startTime) / 1000).toInt()
                it.endTime = params.endTime
                it.activeTime = ((it.activeTime * 1.0) * adjustedDuration / duration).toLong()
            }
            startTime = it.endTime
            sortedList.add(it)
            if (startTime >= params.endTime) {
                return sortedList
            }
        }
        return sortedList
    }

    /**
     * Splits one interval into minute-aligned pieces. Example: 10:00:30–10:02:15 with 63000,
     * taking the seconds parts as 30 and 15, is 1.75 minutes, so 36000 per minute. The pieces get
     * 18000, 36000 and 9000, totalling 63000.
     */
    fun getBinningListFor3PAppActiveTimeData(activeTimeData: ActiveTimeData): List<ActiveTimeData> {
        val startTime = activeTimeData.startTime
        val endTime = activeTimeData.endTime
        val activeTime = activeTimeData.activeTime
        val startDuration = HTimeUnit.millisToDuration(startTime)
        val endDuration = HTimeUnit.millisToDuration(endTime)
        val entireDuration = HTimeUnit.millisToDuration(endTime - startTime)
        // Interval length in minutes built from the duration parts. A zero length keeps the whole
        // active time as the per-minute value.
        val entireDurationMinuteFloat = entireDuration.hours * 60 + entireDuration.minutes + (entireDuration.seconds / 60f)
        // active time per minute of the interval
        val activeTimeInMinute = if (entireDurationMinuteFloat != 0f) { (activeTime / entireDurationMinuteFloat).toLong() } else { activeTime }

        // This is the start of the minute holding startTime; pieces are stepped from here.
        val firstMinuteEnd = TimeUtil.getStartOfMinute(startTime)
        var lastMinuteStart = TimeUtil.getStartOfMinute(endTime)
        // An end exactly on a minute boundary belongs to the previous minute, so no empty trailing
        // piece is produced.
        if (lastMinuteStart == endTime) {
            lastMinuteStart -= 60 * 1000L
        }

        val resultList = mutableListOf<ActiveTimeData>()
        var currentMinuteStart = firstMinuteEnd
        while (currentMinuteStart < endTime) {
            val curActiveTimeData = ActiveTimeData()
            // An interval within one minute becomes one piece carrying the full active time.
            val curActiveTime = if (firstMinuteEnd == lastMinuteStart) {
                curActiveTimeData.startTime = startTime
                curActiveTimeData.endTime = endTime
                activeTime
            } else if (currentMinuteStart == firstMinuteEnd) {
                // The first piece runs from startTime to the next boundary and is weighted by the
                // seconds left in its minute.
                val secondsLeftPercent = (60 - startDuration.seconds)/60f
                curActiveTimeData.startTime = startTime
                curActiveTimeData.endTime = currentMinuteStart + 60 * 1000
                (secondsLeftPercent * activeTimeInMinute).toLong()
            } else if (currentMinuteStart == lastMinuteStart) {
                // A last piece that is a full minute counts all 60 seconds; otherwise it is
                // weighted by the seconds part of endTime.
                val seconds = if (endTime - currentMinuteStart == 60 * 1000L) { 60 } else { endDuration.seconds }
                val secondsPercent = seconds/60f
                curActiveTimeData.startTime = currentMinuteStart
                curActiveTimeData.endTime = endTime
                (secondsPercent * activeTimeInMinute).toLong()
            } else {
                curActiveTimeData.startTime = currentMinuteStart
                curActiveTimeData.endTime = currentMinuteStart + 60 * 1000
                activeTimeInMinute
            }
            curActiveTimeData.activeTime = curActiveTime
            resultList.add(curActiveTimeData)
            currentMinuteStart += 60 * 1000
        }

        return resultList
    }

    /**
     * Holds the shared log tag, so every debugLog line from this class goes through LOG.d under
     * one tag.
     */
    companion object {
        @Suppress("Deprecation")
        private val TAG = LOG.makeTag("ActiveTimeAggregator")

        fun debugLog(string: String) {
            LOG.d(TAG, string)
        }
    }
}
