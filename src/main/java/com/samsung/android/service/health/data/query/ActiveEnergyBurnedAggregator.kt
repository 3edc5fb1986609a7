/*
 * Computes active energy burned over a requested time range, either as one total or split into
 * consecutive buckets, and returns the buckets as a three-column cursor. getData resolves the
 * device id, getActiveEnergyAsList builds zero-energy buckets, picks the HSP path, the 3rd party
 * path or the merged path by package name and data presence, and finally rounds each bucket. The
 * HSP path reads summaries (minute bins) and raw rows, reconciles where they overlap, and spreads
 * each minute across buckets by time overlap. The 3rd party path combines the active table with
 * total minus basal energy, clips it to the range and spreads each slice proportionally. The
 * merged path builds one sorted per-minute list and then folds it into the buckets. Every path
 * adds into the same bucket objects in place, and every walk assumes its inputs are sorted by
 * start time.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor
import android.database.MatrixCursor
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedBinning
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HTimeUnit
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.GenericDatabaseManager
import dagger.Lazy
import io.reactivex.Single
import kotlin.math.max

/**
 *
 * Aggregates Energy Burned data over intervals of time.
 * Returns the sum of active energy burned samples' values for each interval.
 *
 * HSP active energy burned is read from summaries (decoded per-minute binning) and raw data.
 * 3rd party active energy burned is read from the active energy table and from the
 * total energy table with basal energy subtracted.
 *
 * if pkgName is com.samsung.android.service.health, process only HSP data
 * if pkgName is ALL_APPLICATIONS, process both HSP and 3rd party APP data
 * otherwise only process 3rd party app data
 *
 */

class ActiveEnergyBurnedAggregator(
    private val genericDatabaseManager: Lazy<GenericDatabaseManager>,
    private val deviceManager: Lazy<DeviceProvider>,
    private val userProfile: Lazy<UserProfile>
) : QueryAggregator {
    /**
     * Resolved on first use and then cached, so no database manager is obtained until a query
     * actually runs.
     */
    val db: GenericDatabaseManager by lazy {
        genericDatabaseManager.get()
    }

    /**
     * blockingGet blocks the calling thread the first time this is read. getData reads it directly
     * when asked for "LOCAL_DEVICE", so that first read can happen outside the returned Single.
     * The cached uid is used for local summaries, raw rows and basal lookups.
     */
    val localDeviceID: String by lazy {
        deviceManager.get().localDevice.blockingGet().uid
    }

    /**
     * Only passed on to getBasalEnergyList, which needs it to work out the basal energy that is
     * subtracted from total energy.
     */
    val userProfileHelper : UserProfile by lazy{
        userProfile.get()
    }

    /**
     * Only the literal "LOCAL_DEVICE" is replaced by the resolved local uid. Every other value,
     * including "All Devices", is passed through unchanged. The query itself runs only when the
     * returned Single is subscribed.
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
        val params : QueryAggregator.QueryParams = QueryAggregator.QueryParams(
            deviceUUID = if (deviceUUID == "LOCAL_DEVICE") {
               localDeviceID
            } else {
                deviceUUID
            }, pkgName = pkgName,
            startTime = startTime,
            endTime = endTime,
            timeGroup = timeGroup,
            groupAmount = groupAmount,
            isLocalDateTime = isLocalDateTime
        )
        return getActiveEnergyAsCursor(params)
    }

    /**
     * Synchronous entry point for callers in the same module. It returns the same rounded bucket
     * list that backs the cursor.
     */
    internal fun getActiveDataList(
        params : QueryAggregator.QueryParams
    ) : List<EnergyData>{
        return getActiveEnergyAsList(params)
    }

     /**
      * The work is deferred into Single.fromCallable, so a database or decoding exception becomes
      * an error of the Single and is not thrown to the caller. Every bucket produces a row,
      * including buckets with zero energy.
      */
     fun getActiveEnergyAsCursor(
         params : QueryAggregator.QueryParams
    ) : Single<Cursor>{
        return Single.fromCallable {
            val columns = arrayOf(
                "start_time",
                "end_time",
                "energy")

            val cursor = MatrixCursor(columns)
            val energyList = getActiveEnergyAsList(params)

            energyList.forEach{
                // Row values must stay in the same order as the columns array, because
                // MatrixCursor maps values by position.
                val row = arrayOf<Any>(
                    it.startTime,
                    it.endTime,
                    it.energy)

                cursor.addRow(row)
                debugLog("Returning energy: " + it.energy)
            }

            LOG.d(TAG, "Returning Cursor. Cursor count: ${cursor.count}")
            cursor
        }
    }

    /**
     * Buckets are created with zero energy first. Each source path then adds into them, and
     * rounding happens last, so partial contributions from several sources are summed before
     * rounding.
     */
    fun getActiveEnergyAsList(
        params : QueryAggregator.QueryParams
    ): List<EnergyData> {
        LOG.d(TAG, "Running ActiveEnergyAggregator")

        val energyList = ArrayList<EnergyData>()

        LOG.d(
            TAG,
            "TimeGroupUnit: ${params.timeGroup?.name}, Amount: ${params.groupAmount}")

        // With no time group, the whole range is a single bucket and the result is one total.
        if (params.timeGroup == null) {
            energyList.add(
                EnergyData(params.startTime, params.endTime, 0.0)
            )
        } else {
            // groupAmount is required whenever timeGroup is set, because the !! throws if it is
            // null. The returned pairs become the buckets in the order given, and later walks rely
            // on that order being ascending.
            TimeUtil.getDurationList(
                params.startTime,
                params.endTime,
                params.timeGroup,
                params.isLocalDateTime,
                params.groupAmount!!
            ).forEach {
                val (startTime, endTime) = it
                energyList.add(
                    EnergyData(startTime, endTime, 0.0)
                )
            }
        }
        when {
            // get energy from HSP only
            params.pkgName == "com.samsung.android.service.health" -> {
                // An HSP-only request never touches the 3rd party tables.
                getHspEnergyDataPerGroup(params, energyList)
            }

            // all applications but no 3rd party APP data, get energy from HSP only
            (params.pkgName == "ALL_APPLICATIONS" && !ActiveEnergyBurnedAggregatorUtil.is3PActiveEnergyDataPresent(
                params.startTime,
                params.endTime,
                params.deviceUUID,
                params.isLocalDateTime,
                db
            )) -> {
                // For "ALL_APPLICATIONS" with no 3rd party rows in the range, the per-minute merge
                // is skipped and the cheaper HSP bucket walk is used.
                getHspEnergyDataPerGroup(params, energyList)
            }

            // get energy from HSP and/or 3rd party APPs
            (params.pkgName == "com.samsung.android.service.health" ||
                    params.pkgName == "ALL_APPLICATIONS") -> {

                when {
                    // Only "ALL_APPLICATIONS" with 3rd party data present reaches this point. If
                    // HSP has nothing in the range, the 3rd party walk alone is enough. Otherwise
                    // both sources go through the per-minute merge.
                    params.pkgName == "ALL_APPLICATIONS" && !ActiveEnergyBurnedAggregatorUtil.isHSPEnergyDataPresent(
                        params.startTime,
                        params.endTime,
                        params.deviceUUID,
                        params.isLocalDateTime,
                        db
                    ) -> {
                        get3PEnergyDataPerGroup(params, energyList)
                    }

                    else -> {
                        // get energy from HSP and 3rd party APPs
                        getAllAppsEnergyDataPerGroup(params, energyList)
                    }
                }
            }
            else -> {
                // get energy 3rd party app
                get3PEnergyDataPerGroup(params, energyList)
            }
        }

        // round is applied in place on the same objects that the cursor rows are built from.
        energyList.forEach {
            it.energy = round(it.energy)
        }
        return energyList
    }

    /**
     * Returns 3rd party entries from both tables, sorted by start. Active rows are taken as they
     * are. Total rows are turned into active energy by subtracting basal energy first. Both reads
     * are filtered by the package name, device id and range passed to the util.
     */
    fun get3PAppActiveEnergyDataList(
        params : QueryAggregator.QueryParams) :
            ArrayList<EnergyData>{
        debugLog("getDay3rdPartyData s: ${params.startTime}, e: ${params.endTime}")

        val activeEnergyCursor = ActiveEnergyBurnedAggregatorUtil.get3PAppEnergyCursorFromTable(
            "com.samsung.hsp.active_energy_burned",
            params.startTime,
            params.endTime,
            params.deviceUUID,
            params.pkgName,
            params.isLocalDateTime,
            db
        )

        val energyDataList = ArrayList<EnergyData>()
        val totalEnergyList = ArrayList<EnergyData>()

        // An empty cursor is only logged. The read loop below then adds nothing and the result may
        // be empty.
        if(activeEnergyCursor.count == 0){
            debugLog("Active3PCursor: No rows present")
        }

        // use closes the cursor even if reading a column throws.
        activeEnergyCursor.use {
            while (it.moveToNext()) {
                val startTime = it.getLong("start_time")
                val endTime = it.getLong("end_time")
                val energy = it.getDouble("energy")

                energyDataList.add(EnergyData(startTime, endTime, energy))
            }
        }

        val totalEnergyCursor = ActiveEnergyBurnedAggregatorUtil.get3PAppEnergyCursorFromTable(
            "com.samsung.hsp.total_energy_burned",
            params.startTime,
            params.endTime,
            params.deviceUUID,
            params.pkgName,
            params.isLocalDateTime,
            db
        )
        if(totalEnergyCursor.count == 0){
            debugLog("Total3PCursor: No rows present")
        }

        totalEnergyCursor.use {
            while (it.moveToNext()) {
                val startTime = it.getLong("start_time")
                val endTime = it.getLong("end_time")
                val energy = it.getDouble("energy")

                totalEnergyList.add(EnergyData(startTime, endTime, energy))
            }
        }

        // The totals are sorted before the basal lookup, so the basal list, which is read by
        // position, lines up with the entries in time order.
        if(totalEnergyList.size > 1){
            totalEnergyList.sortBy { it.startTime }
        }

        // Get basal energy to be subtracted from total energy.
        val basalEnergyList = ActiveEnergyBurnedAggregatorUtil.getBasalEnergyList(
            totalEnergyList,
            params.isLocalDateTime,
            db,
            localDeviceID,
            userProfileHelper
        )

        // index advances alongside forEach, so basalEnergyList must hold at least one entry per
        // total entry. For example, a total of 120 with a basal of 80 gives 40, and a total of 50
        // with a basal of 80 gives 0.
        var index = 0
        totalEnergyList.forEach {
            // Each total-energy entry becomes active energy by subtracting the basal entry at the
            // same position. As in the raw HSP path, this result is clamped at zero.
            it.energy = maxOf(it.energy - basalEnergyList[index++].energy, 0.0)
        }
        // Rows from both tables go into one list. It is sorted by start so that
        // get3PAppSlicedEnergyData can walk it in a single pass.
        energyDataList.addAll(totalEnergyList)

        if(energyDataList.size > 1){
            energyDataList.sortBy{ it.startTime }
        }
        return energyDataList
    }

    /**
     * Builds one sorted per-minute HSP list, merges the clipped 3rd party slices into it minute by
     * minute, and then spreads the combined minutes over energyList. mergeHsp3PList mutates
     * hspEnergyList, which is then the input for grouping.
     */
    fun getAllAppsEnergyDataPerGroup(
        params : QueryAggregator.QueryParams, energyList : List<EnergyData>
    ){
        debugLog("getAllAppsEnergyDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")

        val hspEnergyList = getHspEnergyList(params)
        val all3PAppEnergyDataList = get3PAppSlicedEnergyData(params)

        mergeHsp3PList(hspEnergyList,  all3PAppEnergyDataList)

        groupAllAppsData(hspEnergyList, energyList)
    }

    /**
     * Flattens HSP summaries and raw rows into a list of minute entries keyed by start time.
     * Entries with the same start are summed. The list is sorted and its first and last entries
     * are trimmed to the query range. The times are in local time when isLocalDateTime is set,
     * because getHspSummaryAndRawList has already shifted the summaries.
     */
    fun getHspEnergyList(
        params : QueryAggregator.QueryParams
    ) : MutableList<EnergyData>{

        var res = getHspSummaryAndRawList(params)
        var sumList = res.first
        var rawList = res.second
        var hspEnergyList = mutableMapOf<Long, EnergyData>()

        sumList.forEach { summary ->
            var timeAdj = if(params.isLocalDateTime){
                summary.offset
            }
            else{
                0L
            }

            val binList = ActiveEnergyBurnedAggregatorUtil.decodeToEnergyBinningList(summary.binning, summary.startTime - timeAdj)

            if(params.isLocalDateTime){
                binList.forEach {
                    it.time += summary.offset
                }
            }

            // Keeps every one-minute bin that overlaps [startTime, endTime). For example, with a
            // start of 09:59:30, the bin at 09:59:00 is kept because it ends at 10:00:00.
            binList.filter{
                it.time < params.endTime && it.time + 60000L > params.startTime
            }
                .forEach{
                    // When two summaries report the same minute, their energies are added
                    // together.
                    if(hspEnergyList.containsKey(it.time)){
                        hspEnergyList.get(it.time)?.let{ it1 ->
                            it1.energy += it.energy
                        }
                    }
                    else{
                        hspEnergyList[it.time] = EnergyData(it.time,it.time + 60000L, it.energy)
                    }
                }
        }

        rawList.forEach {
            // A raw row is added to a bin only when its start matches the bin time exactly.
            // Otherwise it becomes its own entry, with the span given by toEnergyData.
            if(hspEnergyList.containsKey(it.startTime)){
                hspEnergyList.get(it.startTime)?.let{ it1 ->
                    it1.energy += it.energy
                }
            }
            else{
                hspEnergyList[it.startTime] = it.toEnergyData()
            }

        }
        //convert map to list
        val hspEnergyDataList = if(hspEnergyList.isNotEmpty()) {
            hspEnergyList.values.sortedBy { it.startTime }.toMutableList()
        } else {
            ArrayList()
        }
        // The first entry is scaled by the share of its span that lies inside the range. For
        // example, an entry from 10:00:00 to 10:01:00 with energy 6 and a start of 10:00:30 keeps
        // 30000/60000 of its energy, giving 3, and now starts at 10:00:30.
        if(hspEnergyDataList.isNotEmpty() && hspEnergyDataList.first().startTime < params.startTime){
            val energyData = hspEnergyDataList.first()
            val total = energyData.endTime - energyData.startTime
            val trimmed = energyData.endTime - params.startTime
            energyData.energy = energyData.energy*1.0*trimmed/total
            energyData.startTime = params.startTime
        }
        // The same proportional trim is applied at the end of the range. An entry from 10:59:00 to
        // 11:00:00 with energy 4 and an end of 10:59:45 becomes 3.
        if(hspEnergyDataList.isNotEmpty() && hspEnergyDataList.last().endTime > params.endTime){
            val energyData = hspEnergyDataList.last()
            val total = energyData.endTime - energyData.startTime
            val trimmed = params.endTime - energyData.startTime
            energyData.energy = energyData.energy*1.0*trimmed/total
            energyData.endTime = params.endTime
        }
        return hspEnergyDataList
    }

    /**
     * Raw rows are read after lastSummaryTimeUtc, and all devices are included when the query is
     * for "All Devices". Basal energy is always looked up in UTC mode (false) because these times
     * are still UTC here. The local offset is only added later, in getHspSummaryAndRawList.
     */
    fun getActiveEnergyRawList(
        params : QueryAggregator.QueryParams,
        lastSummaryTimeUtc: Long
    ): MutableList<EnergyRaw>{
        var rawList = ActiveEnergyBurnedAggregatorUtil.getRawEnergyList(
            params.startTime,
            params.endTime,
            lastSummaryTimeUtc,
            localDeviceID,
            params.isLocalDateTime,
            params.deviceUUID == "All Devices",
            db
        )

        val energyDataList = ArrayList<EnergyData>(rawList.size)
        for (rawEnergy in rawList) {
            energyDataList.add(rawEnergy.toEnergyData())
        }

        val basalEnergyList = ActiveEnergyBurnedAggregatorUtil.getBasalEnergyList(
            energyDataList, false, db, localDeviceID, userProfileHelper
        )

        var index = 0
        // The result is read by position and clamped at zero, so basalEnergyList needs one entry
        // per raw row in the same order.
        rawList.forEach {
            it.energy = maxOf(it.energy - basalEnergyList[index++].energy, 0.0)
        }

        return rawList
    }

    /**
     * Cuts every 3rd party slice into minute pieces and weaves them into hspList, which must
     * already be sorted by start. hspIndex only moves forward, so the pieces must also arrive in
     * time order. That holds when thirdPartyList is sorted, because each slice yields its pieces
     * in order.
     */
    fun mergeHsp3PList(
        hspList : MutableList<EnergyData>,
        thirdPartyList : List<EnergyData>){

        // decode 3P list
        val binList = ArrayList<EnergyData>()
        thirdPartyList.forEach{
            binList.addAll(getBinningListFor3PAppEnergyData(it))
        }

        // merge two list
        // first check overlap, if there is, then merge
        // if not, add into correct position according to time sequence
        var hspIndex = 0
        binList.forEach {
            // Skips HSP entries that end at or before the start of this piece.
            while (hspIndex < hspList.size && hspList[hspIndex].endTime <= it.startTime){
                hspIndex++
            }

            // If the piece starts inside an HSP entry, the HSP energy for the covered share is
            // replaced by the 3rd party energy. For example, an HSP minute from 10:00 to 10:01
            // with energy 6 and a piece from 10:00:30 to 10:01:00 with energy 4 gives 6 + 4 −
            // 6×30/60 = 7.
            if(hspIndex < hspList.size &&
                hspList[hspIndex].startTime <= it.startTime && hspList[hspIndex].endTime > it.startTime){
                hspList[hspIndex].energy +=
                    it.energy - hspList[hspIndex].energy * 1.0 * (it.endTime - it.startTime) /
                            (hspList[hspIndex].endTime - hspList[hspIndex].startTime)
            }
            else{
                // A piece that does not overlap is inserted at hspIndex. The index is then
                // advanced past it, so the next piece is compared with the same following HSP
                // entry.
                hspList.add(hspIndex++, it)
            }
        }
    }

    /**
     * Walks the sorted minutes and the buckets once, in a single pass. For each bucket it takes
     * the share of a minute that straddles the bucket start, then every minute that ends inside
     * the bucket, then the share of a minute that runs past the bucket end. A straddling tail
     * minute is not consumed, so the next bucket's head step picks up the remainder.
     */
    fun groupAllAppsData(
        allAppMinuteData : List<EnergyData>, groupList : List<EnergyData>
    ){
        var minuteIndex = 0
        val minuteCount = allAppMinuteData.size
        groupList.forEach {
            // For example, a bucket starting at 10:00:00 and a minute from 09:59:30 to 10:00:30
            // with energy 2 gives this bucket 2×30/60 = 1, and the minute is then consumed.
            if(minuteIndex < minuteCount &&
                allAppMinuteData[minuteIndex].startTime < it.startTime && allAppMinuteData[minuteIndex].endTime > it.startTime){
                it.energy += allAppMinuteData[minuteIndex].energy*1.0*(allAppMinuteData[minuteIndex].endTime - it.startTime)/
                        (allAppMinuteData[minuteIndex].endTime - allAppMinuteData[minuteIndex].startTime)
                minuteIndex++
            }
            while (minuteIndex < minuteCount && allAppMinuteData[minuteIndex].endTime <= it.endTime){
                it.energy += allAppMinuteData[minuteIndex++].energy
            }
            // For example, a minute from 10:04:30 to 10:05:30 with energy 2 and a bucket end of
            // 10:05:00 gives 1 here. The other half goes to the next bucket.
            if(minuteIndex < minuteCount &&
                allAppMinuteData[minuteIndex].startTime < it.endTime){
                it.energy += allAppMinuteData[minuteIndex].energy*1.0*(it.endTime - allAppMinuteData[minuteIndex].startTime)/
                        (allAppMinuteData[minuteIndex].endTime - allAppMinuteData[minuteIndex].startTime)
            }
        }

    }

    /**
     * Summaries are placed one by one starting from the bucket that contains their start, and
     * index never moves back, so summaries must be in start order. Raw rows are then spread in a
     * separate walk.
     */
    fun getHspEnergyDataPerGroup(
        params : QueryAggregator.QueryParams,
        energyList: List<EnergyData>
    ){
        debugLog("getHspEnergyDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")

        val summaryRawList = getHspSummaryAndRawList(params)
        val summaryList = summaryRawList.first
        val rawList = summaryRawList.second

        var index = 0
        summaryList.forEach {
            // Advances to the first bucket whose end lies after the summary's start.
            while (it.startTime >= energyList[index].endTime) {index++ }
            updateEnergyListForSummary(params, it, energyList, index)
        }

        index = 0
        // Raw rows are independent of the summaries, so their walk restarts at the first bucket.
        updateEnergyListForRawEnergy(params, rawList, energyList, index)
    }

    /**
     * Gathers all-device summaries (only for "All Devices", and only if one has ever been written)
     * and local-device summaries that follow lastAllDeviceSummaryTime. It then reads raw rows
     * after the later of the two summary times. Boundary overlaps are merged while the times are
     * still UTC, and the offsets are applied at the end.
     */
    fun getHspSummaryAndRawList(
        params : QueryAggregator.QueryParams):
            Pair<List<EnergySummary>, MutableList<EnergyRaw>>{
        var lastAllDeviceSummaryTime = 0L
        val adsList = ArrayList<EnergySummary>()
        val dsList = ArrayList<EnergySummary>()

        if (params.deviceUUID == "All Devices") {
            lastAllDeviceSummaryTime = ActiveEnergyBurnedAggregatorUtil.getLastSummaryTime(
                "All Devices",
                db
            )
            debugLog("Last all device Summary Time : ${HUtcTime.getTimeAsText(lastAllDeviceSummaryTime)}")

            // A last summary time of 0 means there is no summary, so the summary query is skipped.
            if (lastAllDeviceSummaryTime > 0) {
                adsList.addAll(
                    ActiveEnergyBurnedAggregatorUtil.getActiveEnergyAllDeviceSummaryList(
                        params.startTime,
                        params.endTime,
                        "All Devices",
                        params.isLocalDateTime,
                        db
                    )
                )
            }
        }

        val lostLocalDeviceId = localDeviceID
        // Local summaries and the raw cutoff are looked up with localDeviceID, whatever
        // params.deviceUUID is.
        val lastSummaryTime = ActiveEnergyBurnedAggregatorUtil.getLastSummaryTime(lostLocalDeviceId, db)
        debugLog("Last local device Summary Time : ${HUtcTime.getTimeAsText(lastSummaryTime)}")

        if (lastSummaryTime > 0) {
            dsList.addAll(
                ActiveEnergyBurnedAggregatorUtil.getActiveEnergyDeviceSummaryList(
                    params.startTime,
                    params.endTime,
                    lastAllDeviceSummaryTime,
                    lostLocalDeviceId,
                    params.isLocalDateTime,
                    db
                )
            )
        }

        // For example, if the last all-device summary is at 10:00 and the last local one is at
        // 10:15, then 10:15 is passed as the raw cutoff.
        val lastSummaryCriteriaTime = maxOf(lastAllDeviceSummaryTime, lastSummaryTime)

        var rawList = getActiveEnergyRawList(params, lastSummaryCriteriaTime)

        // The boundary summaries are merged only when they share an offset and the last all-device
        // summary runs past the start of the first local one. Otherwise the two lists are simply
        // concatenated.
        var sumList = if(adsList.isNotEmpty() && dsList.isNotEmpty() &&
            adsList.last().offset == dsList.first().offset &&
            adsList.last().endTime > dsList.first().startTime){
            mergeHspSummaries(adsList, dsList)
        } else {
            adsList + dsList
        }

        debugLog("merged hsp summaries, new sumList size : ${sumList.size}")

        // The boundary minute is reconciled only when the newest summary extends past the first
        // raw row.
        if(sumList.isNotEmpty() && rawList.isNotEmpty() && sumList.last().endTime > rawList.first().startTime){
            mergeHspSummaryAndRaw(sumList, rawList)
        }

        //add timeOffset to time here if isLocalDateTime is true
        if(params.isLocalDateTime){
            sumList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }

            rawList.forEach {
                it.startTime += it.offset
                it.endTime += it.offset
            }

            sumList = sumList.sortedBy { it.startTime }
            rawList = rawList.sortedBy { it.startTime }.toMutableList()
        }
        return Pair(sumList, rawList)
    }

    /**
     * Merges the last all-device summary with the first local summary. The two are decoded into
     * minute bins keyed by time, and each minute takes the larger of the two energies, not their
     * sum. For example, minute 10:00 with 3 and 5 keeps 5, and minute 10:01 with only 2 keeps 2,
     * for a total of 7. The merged span, total and binning are written into adsList.last().
     */
    fun mergeHspSummaries(
        adsList : List<EnergySummary>,
        dsList : MutableList<EnergySummary>
    ): List<EnergySummary> {
        debugLog("mergeHspSummaries")

        val prevList = ActiveEnergyBurnedAggregatorUtil.decodeToEnergyBinningList(adsList.last().binning,
            adsList.last().startTime).associateBy {it.time}.toMutableMap()
        val nextList = ActiveEnergyBurnedAggregatorUtil.decodeToEnergyBinningList(dsList.first().binning,
            dsList.first().startTime).associateBy {it.time}

        val timeList = (prevList.keys + nextList.keys).sorted()
        var energySum = 0.0
        // Used for a minute that is present on only one side.
        val zero = ActiveEnergyBurnedBinning()
        timeList.forEach {
            val energy = max((prevList.get(it) ?: zero).energy, (nextList.get(it) ?: zero).energy)
            prevList.set(it, ActiveEnergyBurnedBinning().apply {
                time = it
                this.energy = energy
            })
            energySum += energy

            // The summary is rewritten on every minute, so only the state after the last minute
            // holds the complete span, sum and binning.
            val summary = adsList.last()
            summary.startTime = minOf(summary.startTime, dsList.first().startTime)
            summary.endTime = maxOf(summary.endTime, dsList.first().endTime)
            summary.energy = energySum
            summary.binning = JsonBlobUtil.getJsonBlob(prevList.values.toList())
        }
        // Removes the absorbed local summary from the caller's list, which is mutated.
        dsList.removeFirst()
        return adsList + dsList
    }

    /**
     * If the last bin of the newest summary and the first raw row start at the same time, only the
     * raw energy above the bin's energy is added. The raw row is then dropped, so that minute is
     * counted once. For example, a bin of 4 and a raw value of 6 give 6 and a summary gain of 2,
     * while a raw value of 3 adds nothing.
     */
    fun mergeHspSummaryAndRaw(
        sumList : List<EnergySummary>,
        rawList: MutableList<EnergyRaw>
    ){
        debugLog("mergeHspSummaryAndRaw")

        val binList = ActiveEnergyBurnedAggregatorUtil.
        decodeToEnergyBinningList(sumList.last().binning, sumList.last().startTime).sortedBy { it.time }

        if(binList.last().time == rawList.first().startTime){
            val energy = max(rawList.first().energy - binList.last().energy, 0.0)
            binList.last().apply {
                this.energy += energy
            }
            sumList.last().apply {
                this.energy += energy
                binning = JsonBlobUtil.getJsonBlob(binList)
            }

            rawList.removeFirst()
            debugLog("mergeHspSummaryAndRaw merged raw energy, new rawList size : ${rawList.size}")
        }
    }

    /**
     * Fast path: a summary that lies entirely inside both the query range and the bucket at index
     * is added in one step. Any other summary is spread bin by bin.
     */
    fun updateEnergyListForSummary(
        params : QueryAggregator.QueryParams,
        summary : EnergySummary,
        energyDataList: List<EnergyData>,
        index: Int
    ){
        debugLog("updateEnergyListForSummary startTime: ${HUtcTime.getTimeAsText(summary.startTime)}" +
                ", endTime: ${HUtcTime.getTimeAsText(summary.endTime)} with timeOffet : ${summary.offset}")
        if(summary.startTime >= params.startTime && summary.endTime <= params.endTime &&
            summary.startTime >= energyDataList[index].startTime && summary.endTime <=energyDataList[index].endTime){
            debugLog("updateEnergyListForSummary : adding whole summary energy: ${summary.energy} into energyList")

            energyDataList[index].apply {
                this.energy += summary.energy
            }
            return
        }

        updateEnergyListForSummaryBinList(params, summary, energyDataList, index)
    }

    /**
     * Decodes the summary into minute bins on the query's time axis and keeps the bins whose
     * minute starts between the start of the query's starting minute and the query end. A bin at
     * 10:00 is therefore kept for a start of 10:00:30. Each bin adds energy × overlap / 60000 to
     * every bucket it touches. The first, middle and last bins are handled in separate phases.
     */
    fun updateEnergyListForSummaryBinList(
        params : QueryAggregator.QueryParams,
        summary: EnergySummary,
        energyDataList: List<EnergyData>,
        index : Int
    ){
        debugLog("updateEnergyListForSummaryBinList startTime: ${HUtcTime.getTimeAsText(summary.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(summary.endTime)}")
        val paramStartAligned = TimeUtil.getStartOfMinute(params.startTime)
        val timeAdj =  if(params.isLocalDateTime){
            summary.offset
        }
        else{
            0L
        }

        var energyIndex = index

        // This uses the same decode-at-UTC, shift-by-offset pattern as getHspEnergyList.
        val decodedBinList = ActiveEnergyBurnedAggregatorUtil.decodeToEnergyBinningList(summary.binning, summary.startTime - timeAdj)
        decodedBinList.forEach {
            it.time = it.time + timeAdj
        }

        val binList = decodedBinList.filter {
            !(paramStartAligned > it.time || params.endTime <= it.time)
        }.takeIf{it.isNotEmpty()}

        binList?.apply {
            // With a single bin, the first and last bin are the same, so the bin is spread once
            // and the method returns.
            if (binList.size == 1) {
                debugLog("updateEnergyListForSummaryBinList, binsize is 1, binTime : ${HUtcTime.getTimeAsText(binList.first().time)}")

                while (energyIndex < energyDataList.size) {
                    while (binList.first().time >= energyDataList[energyIndex].endTime) {
                        energyIndex++
                    }
                    val endTime = binList.first().time + 60000L
                    val totalTime = minOf(endTime, energyDataList[energyIndex].endTime) -
                            maxOf(binList.first().time, energyDataList[energyIndex].startTime)

                    energyDataList[energyIndex].apply {
                        // For example, a bin starting at 10:04 with energy 6 and a bucket ending
                        // at 10:04:30 gives 6×30000/60000 = 3 here. The remaining 3 goes to the
                        // next bucket.
                        this.energy += binList.first().energy * totalTime / 60000
                    }

                    if (endTime <= energyDataList[energyIndex].endTime) return
                    energyIndex++
                }
                return
            }

            while (energyIndex < energyDataList.size) {
                while (binList.first().time >= energyDataList[energyIndex].endTime) {
                    energyIndex++
                }
                var totalTime = minOf(binList.first().time + 60000L, energyDataList[energyIndex].endTime) -
                        maxOf(binList.first().time, energyDataList[energyIndex].startTime)

                energyDataList[energyIndex].apply {
                    this.energy += binList.first().energy * totalTime / 60000
                }

                // The first bin has ended inside this bucket, so control moves on to the middle
                // bins.
                if (binList.first().time + 60000L <= energyDataList[energyIndex].endTime) break
                energyIndex++
            }

            var binIndex = 1
            while (binIndex < binList.size - 1 && energyIndex < energyDataList.size) {
                while (binList[binIndex].time >= energyDataList[energyIndex].endTime) {
                    energyIndex++
                }
                var totalTime = minOf(binList[binIndex].time + 60000L, energyDataList[energyIndex].endTime) -
                        maxOf(binList[binIndex].time, energyDataList[energyIndex].startTime)

                energyDataList[energyIndex].apply {
                    this.energy += binList[binIndex].energy * totalTime / 60000
                }

                // A bin that has been used up moves on to the next bin. A bin that still has time
                // left moves on to the next bucket with the same bin.
                if (binList[binIndex].time + 60000L <= energyDataList[energyIndex].endTime) {
                    binIndex++
                } else {
                    energyIndex++
                }
            }

            // The last bin is spread separately after the middle loop, which stops before it.
            val endTime = binList.last().time + 60000L
            while (energyIndex < energyDataList.size) {
                while (binList.last().time >= energyDataList[energyIndex].endTime) {
                    energyIndex++
                }
                val totalTime = minOf(endTime, energyDataList[energyIndex].endTime) -
                        maxOf(binList.last().time, energyDataList[energyIndex].startTime)

                energyDataList[energyIndex].apply {
                    this.energy += binList.last().energy * totalTime / 60000
                }

                if (endTime <= energyDataList[energyIndex].endTime) return
                energyIndex++
            }
            return
        }
    }

    /**
     * Spreads raw rows in the same three phases as the summary bins. Each contribution is energy ×
     * overlap ms / 60000, so a raw row's energy counts as an amount per minute whatever its own
     * length. For example, a row from 10:00 to 10:01 with energy 6, split at 10:00:20, gives 2 and
     * 4.
     */
    fun updateEnergyListForRawEnergy(
        params : QueryAggregator.QueryParams,
        rawEnergyList: List<EnergyRaw>,
        energyList: List<EnergyData>,
        index: Int){
        debugLog("updateEnergyListForRawEnergy startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")
        var energyIndex = index
        val rawEnergyDataList = ArrayList<EnergyData>(rawEnergyList.size)
        for (rawEnergy in rawEnergyList) {
            rawEnergyDataList.add(rawEnergy.toEnergyData())
        }

        rawEnergyDataList.takeIf{it.isNotEmpty()}?.apply {
            if (rawEnergyDataList.size == 1) {
                while (energyIndex < energyList.size) {
                    while (rawEnergyDataList.first().startTime >= energyList[energyIndex].endTime) {
                        energyIndex++
                    }
                    val totalTime = minOf(rawEnergyDataList.first().endTime, energyList[energyIndex].endTime) -
                            maxOf(rawEnergyDataList.first().startTime, energyList[energyIndex].startTime)

                    // In the single-row case, a non-positive overlap adds nothing.
                    if (totalTime > 0) {
                        energyList[energyIndex].apply {
                            this.energy += (rawEnergyDataList.first().energy * totalTime) / 60000
                        }
                    }

                    if (rawEnergyDataList.first().endTime <= energyList[energyIndex].endTime) return
                    energyIndex++
                }
                return
            }

            while (energyIndex < energyList.size) {
                while (rawEnergyDataList.first().startTime >= energyList[energyIndex].endTime) {
                    energyIndex++
                }
                var totalTime = minOf(rawEnergyDataList.first().endTime, energyList[energyIndex].endTime) -
                        maxOf(rawEnergyDataList.first().startTime, energyList[energyIndex].startTime)

                energyList[energyIndex].apply {
                    this.energy += (rawEnergyDataList.first().energy * totalTime) / 60000
                }

                // The first row has ended inside this bucket, so control moves on to the middle
                // rows.
                if (rawEnergyDataList.first().endTime <= energyList[energyIndex].endTime) break
                energyIndex++
            }

            var rawIndex = 1
            while (rawIndex < rawEnergyDataList.size - 1 && energyIndex < energyList.size) {
                while (rawEnergyDataList[rawIndex].startTime >= energyList[energyIndex].endTime) {
                    energyIndex++
                }
                var totalTime = minOf(rawEnergyDataList[rawIndex].endTime, energyList[energyIndex].endTime) -
                        maxOf(rawEnergyDataList[rawIndex].startTime, energyList[energyIndex].startTime)

                energyList[energyIndex].apply {
                    this.energy += (rawEnergyDataList[rawIndex].energy * totalTime) / 60000
                }

                // A finished row moves on to the next row. A row that runs past the bucket end
                // moves on to the next bucket.
                if (rawEnergyDataList[rawIndex].endTime <= energyList[energyIndex].endTime) {
                    rawIndex++
                } else {
                    energyIndex++
                }
            }

            while (energyIndex < energyList.size) {
                while (rawEnergyDataList.last().startTime >= energyList[energyIndex].endTime) {
                    energyIndex++
                }
                var totalTime = minOf(rawEnergyDataList.last().endTime, energyList[energyIndex].endTime) -
                        maxOf(rawEnergyDataList.last().startTime, energyList[energyIndex].startTime)

                energyList[energyIndex].apply {
                    this.energy += (rawEnergyDataList.last().energy * totalTime) / 60000
                }

                if (rawEnergyDataList.last().endTime <= energyList[energyIndex].endTime) return
                energyIndex++
            }
        }
    }

    /**
     * Spreads each clipped 3rd party slice over the buckets in proportion to the slice's own
     * length. For example, a slice from 10:00 to 10:10 with energy 10 and five-minute buckets
     * gives 5 to each bucket. sliceIndex persists across buckets, so both lists must be in start
     * order.
     */
    fun get3PEnergyDataPerGroup(
        params : QueryAggregator.QueryParams,
        energyList : ArrayList<EnergyData>
    ){

        debugLog("get3PEnergyDataPerGroup startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")

        val energyDataList = get3PAppSlicedEnergyData(params)
        // Without slices, the buckets keep their zero energy.
        if(energyDataList.size == 0) return

        var sliceIndex = 0

        energyList.forEach{
            val itStart = it.startTime
            val itEnd = it.endTime
            while(sliceIndex < energyDataList.size && energyDataList[sliceIndex].startTime < itEnd){
                // A slice that only touches the bucket start has zero overlap and adds nothing,
                // because of the totalTime check.
                if(energyDataList[sliceIndex].endTime >= itStart){
                    val totalTime =
                        minOf(itEnd, energyDataList[sliceIndex].endTime) -
                                maxOf(itStart, energyDataList[sliceIndex].startTime)
                    if(totalTime > 0){
                        it.energy += energyDataList[sliceIndex].energy * 1.0 * totalTime /
                                (energyDataList[sliceIndex].endTime - energyDataList[sliceIndex].startTime)
                    }
                    // A slice that reaches the bucket end is kept for the next bucket rather than
                    // skipped, so its remaining share is counted there.
                    if(energyDataList[sliceIndex].endTime >= itEnd) break
                }
                sliceIndex++
            }
        }
    }

    /**
     * Clips the sorted 3rd party list to the query range and makes the kept slices consecutive.
     * Each slice is cut to start where the previous kept slice ended, with its energy scaled by
     * the remaining seconds. For example, A from 10:00 to 10:10 followed by B from 10:05 to 10:15
     * with energy 10 leaves B from 10:10 to 10:15 with energy 10×300/600 = 5.
     */
    fun get3PAppSlicedEnergyData(
        params : QueryAggregator.QueryParams) : ArrayList<EnergyData>{
        debugLog("get3PAppSlicedData startTime: ${HUtcTime.getTimeAsText(params.startTime)}, " +
                "endTime: ${HUtcTime.getTimeAsText(params.endTime)}")

        val energyDataList = get3PAppActiveEnergyDataList(params)
        var energySliceList = ArrayList<EnergyData>()
        var sliceStartTime = params.startTime
        for (energyData in energyDataList) {
            // An entry wholly covered by earlier kept slices, or lying before the range, is
            // dropped.
            if(energyData.endTime <= sliceStartTime) {
                continue
            }

            if( energyData.startTime < sliceStartTime){
                // The lengths are truncated to whole seconds before scaling.
                val total = ((energyData.endTime - energyData.startTime)/1000L).toInt()
                val entry = ((energyData.endTime - sliceStartTime)/1000L).toInt()
                energyData.startTime = sliceStartTime
                energyData.energy = (energyData.energy*1.0*entry)/total
            }

            if( energyData.endTime > params.endTime){
                val total = ((energyData.endTime - energyData.startTime)/1000L).toInt()
                val entry = ((params.endTime - energyData.startTime)/1000L).toInt()
                energyData.endTime = params.endTime
                energyData.energy = (energyData.energy*1.0*entry)/total
            }

            sliceStartTime = energyData.endTime
            energySliceList.add(energyData)

            // The walk stops once the range end is covered, so later entries are ignored.
            if(sliceStartTime >= params.endTime){
                break
            }
        }
        return energySliceList
    }

    /**
     * Cuts one interval into minute-aligned pieces at a constant rate per minute. The first piece
     * runs from the start to the next minute boundary, whole minutes in between get the full rate,
     * and the last piece runs from its minute start to the end. For example, 10:00:30 to 10:02:15
     * with energy 10.5 is 1.75 minutes at a rate of 6, which gives 3, 6 and 1.5.
     */
    fun getBinningListFor3PAppEnergyData(energyData: EnergyData) : List<EnergyData>{
        val binList = ArrayList<EnergyData>()

        val startTime = energyData.startTime
        val endTime = energyData.endTime
        val energy = energyData.energy

        val energyStartTime = HTimeUnit.millisToDuration(startTime)
        val energyEndTime = HTimeUnit.millisToDuration(endTime)
        val energyDuration = HTimeUnit.millisToDuration(endTime - startTime)

        // The duration in minutes comes from the hour, minute and second components of the
        // duration.
        var minutesEntirePeriod = energyDuration.hours*60 +
                energyDuration.minutes +
                energyDuration.seconds.toFloat()/ 60

        // For a zero-length interval, the rate falls back to the whole energy.
        val energyPerMinute = if(minutesEntirePeriod != 0F){
            energy / minutesEntirePeriod
        } else {
            energy
        }

        val minuteStartTime : Long = TimeUtil.getStartOfMinute(startTime)
        var minuteEndTime : Long = TimeUtil.getStartOfMinute(endTime)

        // An end exactly on a minute boundary makes the previous minute the last piece. For
        // example, 10:00:30 to 10:02:00 yields pieces at 10:00 and 10:01.
        if(minuteEndTime == endTime){
            minuteEndTime -= 60000L
        }

        var time = minuteStartTime
        while(time < endTime){
            val energyData = EnergyData()
            var energyMinute = 0.0
            when{
                // whole period within 1 minute
                minuteStartTime == minuteEndTime -> {
                    energyMinute = energy
                    energyData.apply {
                        this.startTime = startTime
                        this.endTime = endTime
                    }
                }

                // first minute
                time == minuteStartTime -> {
                    // For example, a start at 10:00:30 leaves 30 of the first minute's 60 seconds,
                    // so this piece gets half the rate.
                    val entry = 60F - energyStartTime.seconds
                    energyMinute = entry/60F * energyPerMinute
                    energyData.apply {
                        this.startTime = startTime
                        this.endTime = time + 60000L
                    }
                }

                // last minute
                time == minuteEndTime -> {
                    // An end on a minute boundary is treated as a full minute.
                    val entry = if(endTime - time == 60000L){
                        60
                    }
                    else{
                        energyEndTime.seconds
                    }

                    energyMinute = (entry/60F)*energyPerMinute
                    energyData.apply {
                        this.startTime = time
                        this.endTime = endTime
                    }
                }

                else -> {
                    energyMinute = energyPerMinute
                    energyData.apply {
                        this.startTime = time
                        this.endTime = time + 60000L
                    }
                }
            }

            energyData.apply {
                this.energy = energyMinute
            }

            binList.add(energyData)
            time += 60000L
        }

        return binList
    }

    companion object {
        /**
         * Tag used for the info-level logs in this class.
         */
        private val TAG = LOG.makeTag("ActiveEnergyAggregator")

        // Debug logging is disabled; messages are discarded.
        fun debugLog(msg: String) {}
    }
}
