/*
 * Turns health-data requests for sample and interval records into database work: inserts, updates,
 * deletes, reads and aggregate queries. Each one goes through a generic request object built per
 * call from the caller, the internal type name, the authorization resolver and the database
 * provider. Insert and update paths map public fields to internal columns through the data type
 * mapper. They build one ContentValues row per record with common fields, a verified device id and
 * sync_status 0. A zero update count, a shortfall in deleted rows or an insert result of -1
 * becomes a specific exception, worked out by re-reading the affected rows. The read and aggregate
 * helpers require a data manifest for the type. The statistical paths build their own MIN/MAX/AVG
 * projection and yield no rows when the type has no numeric field.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import com.google.android.libraries.healthdata.data.CountAggregationSpec
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.DoubleField
import com.google.android.libraries.healthdata.data.EnumField
import com.google.android.libraries.healthdata.data.EnumValueHolder
import com.google.android.libraries.healthdata.data.Field
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.LongField
import com.google.android.libraries.healthdata.data.NumericValueHolder
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.StatisticalData
import com.google.android.libraries.healthdata.data.StringField
import com.google.android.libraries.healthdata.data.StringValueHolder
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.device.DeviceQueryUtil
import com.samsung.android.service.health.data.hsp.request.GenericDeleteRequest
import com.samsung.android.service.health.data.hsp.request.GenericInsertRequest
import com.samsung.android.service.health.data.hsp.request.GenericReadRequest
import com.samsung.android.service.health.data.hsp.request.GenericUpdateRequest
import com.samsung.android.service.health.data.hsp.request.InvalidUidException
import com.samsung.android.service.health.data.hsp.request.NoWriteAccessException
import com.samsung.android.service.health.data.hsp.request.OverlappingRangeException
import com.samsung.android.service.health.data.query.TimeUtil
import io.reactivex.Maybe
import io.reactivex.Single
import java.time.Instant
import java.time.ZoneId
import java.util.function.Function
import java.util.stream.Stream
import kotlin.streams.toList

/**
 * The class is open, but its helper methods are not marked open, so a subclass can override only
 * the interface members. The four constructor properties are exposed as plain Java fields and
 * shared by every requester this handler creates.
 */
open class CommonDataRequestHandler(
    @JvmField val manifestProvider: ManifestProvider,
    @JvmField val authorizationResolver: AuthorizationResolver,
    @JvmField val genericDatabaseProvider: GenericDatabaseProvider,
    @JvmField val dataTypeMapper: DataTypeMapper
) : DataRequestHandler {

    /**
     * Each sample becomes its own conditional insert on the caller's transaction handle, and the
     * datauuids come back in input order. A colliding record stops the loop with
     * OverlappingRangeException; rows issued before it were already sent on the same handle.
     */
    override fun processInsertSampleDataRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        data: List<SampleData>,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Maybe<List<String>> {
        // One timestamp is taken for the whole request, so every row built here gets the same
        // value from the common-fields builder.
        val time = System.currentTimeMillis()
        // Filled as a side effect of the commonJob closure, one datauuid per record, while the
        // stream below is collected.
        val uuidList = arrayListOf<String>()
        val requestor = getInsertRequester(caller, type)
        val commonJob = makeContentValuesForSampleData(localDeviceId, caller, time, uuidList)
        // Runs on the raw input before any row is built, so if it throws, no insert has been
        // issued.
        RequestHandlerHelper.checkForOverlapsInSampleData(data)

        val dataType = dataTypeMapper.getPublicDataType(type)
        // toList() drains the lazy stream first, so every row is built and uuidList is complete
        // before the first insert runs. A type without a manifest fails inside
        // buildContentValuesForSampleData before the stream exists.
        buildContentValuesForSampleData(dataType, data, commonJob).toList().forEach { v ->
            val table = DataUtil.getPlainTableName(type)
            val start = v.getAsLong("start_time")
            // The statement is built from the caller, table, row and its start_time; the sample
            // form passes no end time.
            val (sql, args) = RequestHandlerHelper.makeSqlStatementWhereNotExists(caller, table, v, start, isSample = true)
            // Blocks on each insert in turn, so rows are written one at a time in input order.
            val res = requestor.insertWithSql(sql, args, handle).blockingGet()
            // A result of -1 means the row was not inserted and is reported as an overlap.
            checkInsertOverlapping(res)
        }
        return Maybe.just(uuidList)
    }

    /**
     * Same flow as the sample insert, except that each row also carries end_time. The statement is
     * built from both bounds, with the sample flag false.
     */
    override fun processInsertIntervalDataRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        data: List<IntervalData>,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Maybe<List<String>> {
        val time = System.currentTimeMillis()
        val uuidList = arrayListOf<String>()
        val requestor = getInsertRequester(caller, type)
        val commonJob = makeContentValuesForIntervalData(localDeviceId, caller, time, uuidList)
        RequestHandlerHelper.checkForOverlapsInIntervalData(data)

        val dataType = dataTypeMapper.getPublicDataType(type)
        buildContentValuesForIntervalData(dataType, data, commonJob).toList().forEach { v ->
            val table = DataUtil.getPlainTableName(type)
            val start = v.getAsLong("start_time")
            val end = v.getAsLong("end_time")
            val (sql, args) = RequestHandlerHelper.makeSqlStatementWhereNotExists(caller, table, v, start, end, false)
            val res = requestor.insertWithSql(sql, args, handle).blockingGet()
            checkInsertOverlapping(res)
        }
        return Maybe.just(uuidList)
    }

    override fun processInsertSeriesDataRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        data: List<SeriesData>,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Maybe<List<String>> {
        TODO("Not yet implemented")
    }

    /**
     * Explains a zero update count by looking the uuid up. A row owned by another package raises
     * NoWriteAccessException; a row owned by the caller means the new range collided and raises
     * OverlappingRangeException; no row raises InvalidUidException. Any non-zero count returns
     * without reading. Example: the caller updates its own uuid U into a range that overlaps a
     * neighbour, the update returns 0, the lookup finds U with pkg_name equal to caller, and
     * OverlappingRangeException is thrown.
     */
    fun checkInvalidUuidOrOverlapping(caller: String, type: String, updateResponse: Int, uuid: String) {
        if (updateResponse == 0) {
            val requestor = GenericReadRequest(caller, type, authorizationResolver, genericDatabaseProvider)
            val selectionArgs = arrayOf(uuid)
            val bundle = Bundle().apply {
                putString("selection", "datauuid = ?")
                putStringArray("selection_args", selectionArgs)
            }
            // Blocks on the read; use{} closes the cursor whichever exception is thrown below.
            val cursor = requestor.read(bundle).blockingGet()
            cursor.use {
                if (it.moveToFirst()) {
                    val pkgName = it.getString("pkg_name")
                    if (pkgName != caller) {
                        throw NoWriteAccessException("uuid belongs to some other package")
                    } else {
                        throw OverlappingRangeException("Input data range overlaps with existing data")
                    }
                } else {
                    throw InvalidUidException("Invalid uuid")
                }
            }
        }
    }

    /**
     * Any result other than -1, including 0, passes without error.
     */
    fun checkInsertOverlapping(insertResponse: Long) {
        if (insertResponse == -1L) {
            throw OverlappingRangeException("Input data range overlaps with existing data")
        }
    }

    /**
     * Updates a single record, taken from the sample list when it has entries and otherwise from
     * the interval list; later entries in either list are not written. The unknown-type case
     * throws from this call itself instead of producing an error Single.
     */
    override fun processUpdateRequest(
        caller: String,
        localDeviceId: String,
        type: String,
        request: UpdateDataRequest,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Single<Int> {
        val requester = getUpdateRequester(caller, type)
        return when {
            manifestProvider.getDataManifest(type) == null -> throw IllegalArgumentException("Wrong type")
            else -> {
                if (request.sampleDataList.isNotEmpty()) {
                    val contentValues = updateContentValuesForSampleData(request.sampleDataList, localDeviceId, caller, type)
                    val res = requester.updateWithSqlTransaction(caller, contentValues, handle, true).blockingGet()
                    // This datauuid is the one forced into the row by
                    // updateContentValuesForSampleData, namely the uid of the first input record.
                    checkInvalidUuidOrOverlapping(caller, type, res, contentValues.getAsString("datauuid"))
                    Single.just(res)
                } else {
                    val contentValues = updateContentValuesForIntervalData(request.intervalDataList, localDeviceId, caller, type)
                    val res = requester.updateWithSqlTransaction(caller, contentValues, handle, false).blockingGet()
                    checkInvalidUuidOrOverlapping(caller, type, res, contentValues.getAsString("datauuid"))
                    Single.just(res)
                }
            }
        }
    }

    /**
     * Builds the update row from sampleDataList[0], which must exist, since an empty list throws
     * IndexOutOfBoundsException. The common-fields builder gets a throwaway list, so the datauuid
     * it records is discarded. The row's datauuid is then overwritten with the record's own uid,
     * so the update targets the existing row.
     */
    fun updateContentValuesForSampleData(sampleDataList: List<SampleData>, localDeviceId: String, caller: String, type: String): ContentValues {
        val uuid = sampleDataList[0].uid
        val start = sampleDataList[0].time.toEpochMilli()
        val commonJob = makeContentValuesForSampleData(localDeviceId, caller, System.currentTimeMillis(), arrayListOf())
        val dataType = dataTypeMapper.getPublicDataType(type)
        val updatedData = buildContentValuesForSampleData(dataType, sampleDataList, commonJob).toList()[0].apply {
            put("datauuid", uuid)
            // Removing create_time keeps the update from overwriting the stored creation time.
            remove("create_time")
        }
        return updatedData
    }

    /**
     * Interval counterpart of updateContentValuesForSampleData, with the same first-element rule,
     * uid override and create_time removal. start_time and end_time come from the interval.
     */
    fun updateContentValuesForIntervalData(intervalDataList: List<IntervalData>, localDeviceId: String, caller: String, type: String): ContentValues {
        val time = System.currentTimeMillis()
        val uuidList = arrayListOf<String>()
        val uuid = intervalDataList[0].uid
        val start = intervalDataList[0].startTime.toEpochMilli()
        val end = intervalDataList[0].endTime.toEpochMilli()
        val commonJob = makeContentValuesForIntervalData(localDeviceId, caller, time, uuidList)
        val dataType = dataTypeMapper.getPublicDataType(type)
        val updatedData = buildContentValuesForIntervalData(dataType, intervalDataList, commonJob).toList()[0].apply {
            put("datauuid", uuid)
            remove("create_time")
        }
        return updatedData
    }

    /**
     * Deletes by request, then uses the uuid clauses from the same request to check whether fewer
     * rows went than uuids were named.
     */
    override fun processDeleteRequest(
        caller: String,
        type: String,
        request: DeleteDataRequest,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Single<Int> {
        val requester = GenericDeleteRequest(caller, type, authorizationResolver, genericDatabaseProvider)
        return when {
            manifestProvider.getDataManifest(type) == null -> throw IllegalArgumentException("Wrong type")
            else -> {
                val whereArgs = QueryBuilderUtil.makeBundleForDeleteRequest(caller, request, dataTypeMapper.getPublicDataType(type))
                val response = requester.deleteWithTransaction(caller, whereArgs, handle).blockingGet()
                // Built apart from the delete bundle: one selection clause per uuid with matching
                // args, used only for the check after the delete.
                val selection = arrayListOf<String>()
                val selectionArgs = arrayListOf<String>()
                QueryBuilderUtil.updateSelectionWithUuidList(request, dataTypeMapper.getPublicDataType(type), selection, selectionArgs)
                checkInvalidUuidOrNoWriteAccess(caller, type, response, selection, selectionArgs)
                Single.just(response)
            }
        }
    }

    /**
     * When fewer rows were deleted than uuids were named, reads whichever of those uuids still
     * match. If the rows found equal the shortfall, NoWriteAccessException is thrown; in every
     * other case InvalidUidException is thrown. Example: 3 uuids with 1 deleted gives a shortfall
     * of 2; finding 2 rows gives NoWriteAccessException, and finding 1 or 0 gives
     * InvalidUidException. With no uuid args the size is 0 and nothing is checked.
     */
    fun checkInvalidUuidOrNoWriteAccess(
        caller: String,
        type: String,
        deleteResponse: Int,
        selectionList: ArrayList<String>,
        selectionArgs: ArrayList<String>
    ) {
        if (deleteResponse < selectionArgs.size) {
            val requestor = GenericReadRequest(caller, type, authorizationResolver, genericDatabaseProvider)
            // Clauses are joined with OR so one read covers all named uuids.
            val selection = selectionList.joinToString(" OR ")
            val bundle = Bundle().apply {
                putString("selection", selection)
                putStringArray("selection_args", selectionArgs.toTypedArray())
            }
            val cursor = requestor.read(bundle).blockingGet()
            cursor.use {
                if (it.moveToFirst()) {
                    val realCount = it.count
                    if (realCount == selectionArgs.size - deleteResponse) {
                        throw NoWriteAccessException("uuid belongs to some other package")
                    }
                }
                // Reached when no row matched or the count differs from the shortfall.
                throw InvalidUidException("Invalid uuid")
            }
        }
    }

    /**
     * Range deletes return the requester's Single as it is; unlike uuid deletes, no count check
     * follows.
     */
    override fun processDeleteRangeRequest(
        caller: String,
        type: String,
        request: DeleteDataRangeRequest,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Single<Int> {
        val requester = GenericDeleteRequest(caller, type, authorizationResolver, genericDatabaseProvider)
        return when {
            manifestProvider.getDataManifest(type) == null -> throw IllegalArgumentException("Wrong type")
            else -> {
                val whereArgs = QueryBuilderUtil.makeBundleForDeleteRangeRequest(caller, request)
                requester.deleteWithTransaction(caller, whereArgs, handle)
            }
        }
    }

    /**
     * Blocks until the cursor arrives and maps each row through ResponseBuilderUtil in cursor
     * order. Rows for which it returns null are dropped, and the cursor is closed before
     * returning.
     */
    override fun processSampleDataReadRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: SampleReadSpec,
        startTime: Long,
        endTime: Long,
        isAssociated: Boolean,
        isLocalDateTime: Boolean
    ): List<SampleData> {
        val cursor = processCommonReadRequest(caller, type) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForSampleReadSpec(localDeviceId, spec, startTime, endTime, isAssociated, isLocalDateTime)
            requester.read(bundle)
        }.blockingGet()
        val sampleDataList = arrayListOf<SampleData?>()
        cursor.use {
            while (it.moveToNext()) {
                sampleDataList.add(ResponseBuilderUtil.buildSampleData(spec.dataType, it, dataTypeMapper))
            }
        }
        return sampleDataList.filterNotNull()
    }

    /**
     * The request carries a public DataType, so it is converted to the internal type name for the
     * manifest check and the reader; the query selects by the request uid.
     */
    override fun processSingleSampleDataRequest(
        caller: String,
        request: ReadSampleDataRequest
    ): Single<Cursor> {
        return processCommonReadRequest(caller, dataTypeMapper.getInternalDataType(request.dataType)) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForDataUUID(request.uid)
            requester.read(bundle)
        }
    }

    /**
     * Returns the cursor unread; nothing here closes it, so the receiver must.
     */
    override fun processIntervalDataReadRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: IntervalReadSpec,
        startTime: Long,
        endTime: Long,
        isAssociated: Boolean,
        isLocalDateTime: Boolean
    ): Single<Cursor> {
        return processCommonReadRequest(caller, type) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForIntervalReadSpec(localDeviceId, spec, startTime, endTime, isAssociated, isLocalDateTime)
            requester.read(bundle)
        }
    }

    override fun processSingleIntervalDataRequest(
        caller: String,
        request: ReadIntervalDataRequest
    ): Single<Cursor> {
        return processCommonReadRequest(caller, dataTypeMapper.getInternalDataType(request.dataType)) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForDataUUID(request.uid)
            requester.read(bundle)
        }
    }

    override fun processSeriesDataReadRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: SeriesReadSpec,
        startTime: Long,
        endTime: Long,
        isAssociated: Boolean,
        isLocalDateTime: Boolean
    ): List<SeriesData> {
        TODO("Not yet implemented")
    }

    override fun processSingleSeriesDataRequest(
        caller: String,
        request: ReadSeriesDataRequest
    ): SeriesData? {
        TODO("Not yet implemented")
    }

    /**
     * Shared gate for reads: a type without a data manifest throws IllegalArgumentException
     * synchronously. The function only builds the query bundle and calls read on the requester it
     * is handed.
     */
    fun processCommonReadRequest(caller: String, type: String, function: Function<GenericReadRequest, Single<Cursor>>): Single<Cursor> {
        val requester = GenericReadRequest(caller, type, authorizationResolver, genericDatabaseProvider)
        return when {
            manifestProvider.getDataManifest(type) == null -> throw IllegalArgumentException("Wrong type")
            else -> function.apply(requester)
        }
    }

    override fun processCountDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: CountAggregationSpec,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): Single<Cursor> {
        return processCommonAggregateRequest(caller, type) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForCountAggregationSpecsRequest(localDeviceId, spec, startTime, endTime, isLocalDateTime = isLocalDateTime)
            requester.read(bundle)
        }
    }

    override fun processCumulativeDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: CumulativeAggregationSpec,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): Single<Cursor> {
        return processCommonAggregateRequest(caller, type) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForCumulativeAggregationSpecsRequest(localDeviceId, spec, startTime, endTime, isLocalDateTime)
            requester.read(bundle)
        }
    }

    /**
     * Builds the result synchronously. The range is set first so it is present even when nothing
     * matched; min, max and avg are set only when the aggregate row has a non-null start_time.
     */
    override fun processStatisticalDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: StatisticalAggregationSpec,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): StatisticalData {
        val minMaxAvg = StatisticalData.builder(spec.dataType)
        // In local mode, each bound is shifted by TimeUtil's zone offset for that instant and then
        // rendered in the system default zone; otherwise the epoch millis are used directly as
        // instants.
        if (isLocalDateTime) {
            minMaxAvg
                .setStartLocalDateTime(Instant.ofEpochMilli(startTime - TimeUtil.getZoneOffset(startTime)).atZone(ZoneId.systemDefault()).toLocalDateTime())
                .setEndLocalDateTime(Instant.ofEpochMilli(endTime - TimeUtil.getZoneOffset(endTime)).atZone(ZoneId.systemDefault()).toLocalDateTime())
        } else {
            minMaxAvg
                .setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }
        val cursor = processCommonAggregateRequest(caller, type) { requester ->
            val bundle = makeBundleForStatisticalAggregationSpecsRequest(type, localDeviceId, spec, startTime, endTime, isLocalDateTime = isLocalDateTime)
            // An empty bundle means the type has no numeric field. A column-less MatrixCursor has
            // no rows, so min, max and avg are left unset below.
            if (bundle.isEmpty) {
                Single.just(MatrixCursor(arrayOf<String>()))
            } else {
                requester.read(bundle)
            }
        }.blockingGet()
        cursor.use {
            if (it.moveToFirst()) {
                // An aggregate query over no matching rows still returns one row, with NULL in the
                // MIN(start_time) alias, so this null check separates "no data" from real results.
                val index = it.getColumnIndexOrThrow("start_time")
                if (!it.isNull(index)) {
                    val (min, max, avg) = ResponseBuilderUtil.makeStatisticalDataResponse(it, spec.dataType, dataTypeMapper)
                    minMaxAvg.setMin(min).setMax(max).setAvg(avg)
                }
            }
        }
        return minMaxAvg.build() as StatisticalData
    }

    override fun processTimeGroupCountDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: CountAggregationSpec,
        timeGroupSpec: TimeGroupSpec
    ): Single<Cursor> {
        return processCommonAggregateRequest(caller, type) { requester ->
            val bundle = QueryBuilderUtil.makeBundleForTimeGroupCountAggregationSpecsRequest(localDeviceId, spec, timeGroupSpec)
            requester.read(bundle)
        }
    }

    override fun processTimeGroupCumulativeDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: CumulativeAggregationSpec,
        timeGroupSpec: TimeGroupSpec
    ): Single<Cursor> {
        TODO("Not yet implemented")
    }

    override fun processTimeGroupStatisticalDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: StatisticalAggregationSpec,
        timeGroupSpec: TimeGroupSpec
    ): Single<Cursor> {
        // Gives the same column-less, row-less cursor as the ungrouped path when the type has no
        // numeric field.
        return processCommonAggregateRequest(caller, type) { requester ->
            val bundle = makeBundleForTimeGroupStatisticalAggregationSpecsRequest(type, localDeviceId, spec, timeGroupSpec)
            if (bundle.isEmpty) {
                Single.just(MatrixCursor(arrayOf<String>()))
            } else {
                requester.read(bundle)
            }
        }
    }

    /**
     * Same manifest gate as processCommonReadRequest, used by the aggregate paths here.
     */
    fun processCommonAggregateRequest(caller: String, type: String, function: Function<GenericReadRequest, Single<Cursor>>): Single<Cursor> {
        val requester = GenericReadRequest(caller, type, authorizationResolver, genericDatabaseProvider)
        return when {
            manifestProvider.getDataManifest(type) == null -> throw IllegalArgumentException("Wrong type")
            else -> function.apply(requester)
        }
    }

    /**
     * Returns an empty Bundle when the type has no Double or Long field, and callers test that
     * with isEmpty. Otherwise the projection is MIN(start_time) aliased as start_time, then MIN,
     * MAX and AVG for each numeric required field, then each numeric optional field. Example: one
     * required LongField and one optional DoubleField give 7 columns: start_time, then three for
     * the first field and three for the second. A caller-supplied projection list is appended to
     * in place.
     */
    fun makeBundleForStatisticalAggregationSpecsRequest(
        type: String,
        localDeviceId: String,
        statisticalAggregationSpec: StatisticalAggregationSpec,
        startTime: Long,
        endTime: Long,
        projection: ArrayList<String> = arrayListOf(),
        isLocalDateTime: Boolean = false
    ): Bundle {
        val dataType = dataTypeMapper.getPublicDataType(type)
        val selectionArgsList = arrayListOf<String>()

        val res = Bundle()

        val selectionList = arrayListOf<String>()
        // A set over both field lists, used only to test for any numeric field; the projection
        // loops below iterate the lists themselves.
        val uniqueFields = mutableSetOf<Field>()
        uniqueFields.addAll(dataType.requiredFields)
        uniqueFields.addAll(dataType.optionalFields)
        // Nothing to aggregate without a numeric field
        if (!uniqueFields.any { it is DoubleField || it is LongField }) {
            return res
        }
        if (isLocalDateTime) {
            // Local mode adds each row's time_offset before taking the minimum, so the aliased
            // start_time is shifted by that offset.
            projection.add("${AggregateFunction.MIN}(start_time + time_offset) AS start_time")
        } else {
            projection.add("${AggregateFunction.MIN}(start_time) AS start_time")
        }
        // Appends clauses and args for the origin device and application, the time range and the
        // local device into the two lists, which are then joined with AND.
        QueryBuilderUtil.makeSelectionListAndSelectionArgs(
            selectionList,
            selectionArgsList,
            statisticalAggregationSpec.dataOrigin.deviceId,
            statisticalAggregationSpec.dataOrigin.applicationId,
            startTime,
            endTime,
            localDeviceId,
            isLocalDateTime
        )
        val selection = selectionList.joinToString(" AND ")
        val min = AggregateFunction.MIN
        val max = AggregateFunction.MAX
        val avg = AggregateFunction.AVG
        dataType.requiredFields.filter { it is DoubleField || it is LongField }.forEach { field ->
            projection.add("$min(${dataTypeMapper.getInternalField(dataType, field)})")
            projection.add("$max(${dataTypeMapper.getInternalField(dataType, field)})")
            projection.add("$avg(${dataTypeMapper.getInternalField(dataType, field)})")
        }
        dataType.optionalFields.filter { it is DoubleField || it is LongField }.forEach { field ->
            projection.add("$min(${dataTypeMapper.getInternalField(dataType, field)})")
            projection.add("$max(${dataTypeMapper.getInternalField(dataType, field)})")
            projection.add("$avg(${dataTypeMapper.getInternalField(dataType, field)})")
        }

        res.apply {
            putStringArray("projection", projection.toTypedArray())
            putString("selection", selection)
            putStringArray("selection_args", selectionArgsList.toTypedArray())
        }
        return res
    }

    fun makeBundleForTimeGroupStatisticalAggregationSpecsRequest(
        type: String,
        localDeviceId: String,
        statisticalAggregationSpec: StatisticalAggregationSpec,
        timeGroupSpec: TimeGroupSpec
    ): Bundle {
        // getQueryTimeRange yields the start, the end and whether the range is local; all three
        // feed both the statistical bundle and the choice of group-by form.
        return QueryBuilderUtil.getQueryTimeRange(timeGroupSpec).let { (start, end, isLocalDateTime) ->
            val res = makeBundleForStatisticalAggregationSpecsRequest(type, localDeviceId, statisticalAggregationSpec, start, end, isLocalDateTime = isLocalDateTime)
            // An empty bundle is returned untouched, so callers still detect the no-numeric-field
            // case with isEmpty.
            if (res.isEmpty) {
                res
            } else {
                // Stored under the key "group by", written with a space. The expression comes from
                // the range start and the time group spec, in standard or zoned form to match the
                // range.
                res.putString(
                    "group by",
                    when (isLocalDateTime) {
                        false -> {
                            QueryBuilderUtil.getGroupByForStandard(start, timeGroupSpec)
                        }
                        true -> {
                            QueryBuilderUtil.getGroupByForZoned(start, timeGroupSpec)
                        }
                    }
                )
                res
            }
        }
    }

    /**
     * A new requester on every call; nothing is cached between requests.
     */
    fun getInsertRequester(caller: String, type: String): GenericInsertRequest {
        return GenericInsertRequest(caller, type, authorizationResolver, genericDatabaseProvider)
    }

    fun getUpdateRequester(caller: String, type: String): GenericUpdateRequest {
        return GenericUpdateRequest(caller, type, authorizationResolver, genericDatabaseProvider)
    }

    /**
     * Checks the manifest at once but maps lazily. commonJob, the field copies and the sync flag
     * run only when the stream is consumed, so commonJob's side effects, such as collecting uuids,
     * happen then. Required fields are copied unless read-only; optional fields are copied only
     * when they are also set on the record.
     */
    fun buildContentValuesForSampleData(
        dataType: DataType,
        data: List<SampleData>,
        commonJob: (SampleData) -> ContentValues
    ): Stream<ContentValues> {
        when {
            manifestProvider.getDataManifest(dataTypeMapper.getInternalDataType(dataType)) == null -> throw IllegalArgumentException("Wrong type")
            else -> {
                return data.stream()
                    .map { d ->
                        commonJob(d).apply {
                            dataType.requiredFields.filter { !it.isReadOnly }.forEach { field ->
                                addFieldsIntoContentValues(dataType, field, d, this)
                            }
                            dataType.optionalFields.filter { !it.isReadOnly and d.isFieldSet(it) }.forEach { field ->
                                addFieldsIntoContentValues(dataType, field, d, this)
                            }
                            // Applied last, so every row built here has sync_status 0.
                            adjustContentValueForSync(this)
                        }
                    }
            }
        }
    }

    /**
     * Interval twin of the sample builder, with the same manifest check, lazy mapping and field
     * rules.
     */
    fun buildContentValuesForIntervalData(
        dataType: DataType,
        data: List<IntervalData>,
        commonJob: (IntervalData) -> ContentValues
    ): Stream<ContentValues> {
        when {
            manifestProvider.getDataManifest(dataTypeMapper.getInternalDataType(dataType)) == null -> throw IllegalArgumentException("Wrong type")
            else -> {
                return data.stream()
                    .map { d ->
                        commonJob(d).apply {
                            dataType.requiredFields.filter { !it.isReadOnly }.forEach { field ->
                                addFieldsIntoContentValues(dataType, field, d, this)
                            }
                            dataType.optionalFields.filter { !it.isReadOnly and d.isFieldSet(it) }.forEach { field ->
                                addFieldsIntoContentValues(dataType, field, d, this)
                            }
                            adjustContentValueForSync(this)
                        }
                    }
            }
        }
    }

    /**
     * Copies one field's value into the column named by the mapper, choosing the getter by field
     * class. A field that is none of the four handled kinds adds nothing. The type bound lets one
     * method serve both SampleData and IntervalData.
     */
    fun <T> addFieldsIntoContentValues(dataType: DataType, field: Field, data: T, contentValues: ContentValues)
            where T : NumericValueHolder, T : StringValueHolder, T : EnumValueHolder {
        val internalFieldName = dataTypeMapper.getInternalField(dataType, field)
        when {
            field is DoubleField -> contentValues.put(internalFieldName, data.getDoubleValue(field))
            field is LongField -> contentValues.put(internalFieldName, data.getLongValue(field))
            field is StringField -> contentValues.put(internalFieldName, data.getStringValue(field))
            field is EnumField -> contentValues.put(internalFieldName, data.getEnumValue(field))
        }
    }

    /**
     * Changes and returns the same instance, so it can be chained or used for its effect alone.
     */
    fun adjustContentValueForSync(contentValues: ContentValues): ContentValues {
        contentValues.apply {
            put("sync_status", 0L)
        }
        return contentValues
    }

    /**
     * Returns a closure rather than rows. Each call verifies the device id against the record's
     * origin and builds the common fields from the record time and the shared request time. It
     * then appends the generated datauuid to result and adds start_time. Because result is
     * captured, the list passed in fills only as the closure runs.
     */
    fun makeContentValuesForSampleData(
        localDeviceId: String,
        caller: String,
        time: Long,
        result: ArrayList<String>
    ): (SampleData) -> ContentValues {
        return { d ->
            val verifiedDeviceId = DeviceQueryUtil.getVerifiedDeviceId(caller, d.dataOrigin.deviceId, localDeviceId, authorizationResolver, genericDatabaseProvider)
            val contentValues = DataRequestHandler.createContentValuesWithCommonFields(caller, d.time.toEpochMilli(), time, verifiedDeviceId).also { ctValues ->
                result.add(ctValues.getAsString("datauuid"))
            }
            contentValues.apply {
                put("start_time", d.time.toEpochMilli())
            }
        }
    }

    /**
     * Interval form of the closure above. The interval start is the time given to the common
     * fields and is stored as start_time, and end_time is added as well.
     */
    fun makeContentValuesForIntervalData(
        localDeviceId: String,
        caller: String,
        time: Long,
        result: ArrayList<String>
    ): (IntervalData) -> ContentValues {
        return { d ->
            val verifiedDeviceId = DeviceQueryUtil.getVerifiedDeviceId(caller, d.dataOrigin.deviceId, localDeviceId, authorizationResolver, genericDatabaseProvider)
            val contentValues = DataRequestHandler.createContentValuesWithCommonFields(caller, d.startTime.toEpochMilli(), time, verifiedDeviceId).also { ctValues ->
                result.add(ctValues.getAsString("datauuid"))
            }
            contentValues.apply {
                put("start_time", d.startTime.toEpochMilli())
                put("end_time", d.endTime.toEpochMilli())
            }
        }
    }
}
