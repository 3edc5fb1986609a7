/*
 * Serves reads, inserts, updates and count or statistic aggregations for a health data type kept
 * in two tables: a sample table with one value per row, and a series table whose rows hold many
 * points in a series_values blob plus stored stat_count, stat_sum, stat_min and stat_max columns.
 * A subclass supplies getRequestParams, which gives the table types, value column and number kind,
 * and decodeToSeriesData, which turns the current row's blob into time/value points. Most requests
 * query both tables through queryData and merge the two results with Single.zip, Flowable.merge or
 * createDataSet. Series rows lying fully inside a range use their stored stats, while rows that
 * only overlap it are decoded and their points filtered by time, shifted by time_offset for local
 * date time. The function classes at the top package these same per-cursor steps as reusable
 * objects.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import androidx.annotation.Keep
import com.google.android.libraries.healthdata.data.CountAggregationSpec
import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.Field
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesDataType
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.SeriesValue
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.StatisticalData
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.google.gson.annotations.SerializedName
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getInt
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.createSampleData
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.fillCommonValues
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.fillCommonValuesLocalDateTime
import com.samsung.android.service.health.data.hsp.device.DeviceQueryUtil
import com.samsung.android.service.health.data.hsp.request.InvalidUidException
import com.samsung.android.service.health.data.hsp.request.NoWriteAccessException
import com.samsung.android.service.health.data.hsp.request.OverlappingRangeException
import com.samsung.android.service.health.data.query.QueryUtil
import com.samsung.android.service.health.data.query.TimeUtil
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function
import java.time.Instant
import java.time.ZoneOffset
import kotlin.math.max
import kotlin.math.min

/**
 * Turns each row of a series cursor into one list of SampleData: the row's points are decoded,
 * kept when time plus the row's time_offset lies in [startTime, endTime), and mapped to samples
 * that take their other fields from that row. The cursor is closed by use once every row is read.
 */
class CursorOffsetSampleMapper(
    val useTimeOffset: Boolean,
    val handler: SeriesDataRequestHandler,
    val startTime: Long,
    val endTime: Long,
    val sampleLog: SampleReadSpec,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : Function<Cursor, Iterable<List<SampleData>>> {

    override fun apply(cursor: Cursor): Iterable<List<SampleData>> {
        cursor.use {
            val result = ArrayList<List<SampleData>>()
            while (cursor.moveToNext()) {
                // time_offset is read only when useTimeOffset is set, so the cursor must then
                // project that column. Example: a point at 1000 with offset 3600000 is tested as
                // 3601000 against the range.
                val timeOffset = if (useTimeOffset) cursor.getLong("time_offset") else 0L
                // The lazy sequence is made concrete with toList before moveToNext runs, because
                // SimpleToSampleMapper reads the cursor's current row for each point's common
                // fields.
                result.add(
                    handler.decodeToSeriesData(cursor).asSequence()
                        .filter(TimeRangeFilter(timeOffset, startTime, endTime))
                        .map(SimpleToSampleMapper(sampleLog, cursor, requestParams))
                        .toList()
                )
            }
            return result
        }
    }
}

/**
 * Builds one SampleData per sample row, passing null as the point time and letting
 * SampleBuilderFiller copy the value from the same row; the cursor is closed afterwards.
 */
class CursorSampleMapper(
    val sampleLog: SampleReadSpec,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : Function<Cursor, Iterable<SampleData>> {

    override fun apply(cursor: Cursor): Iterable<SampleData> {
        cursor.use {
            val result = ArrayList<SampleData>()
            while (cursor.moveToNext()) {
                result.add(sampleLog.createSampleData(cursor, null, SampleBuilderFiller(cursor, requestParams)))
            }
            return result
        }
    }
}

/**
 * Adds one value taken from the cursor's current row, so it has to be invoked before the cursor
 * moves on.
 */
class SeriesValueFiller(
    val log: SeriesReadSpec,
    val cursor: Cursor,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SeriesData.Builder) -> Unit {

    override fun invoke(builder: SeriesData.Builder) {
        builder.addValue(SeriesDataRequestHandlerUtil.getSeriesValueBuilderFromCursor(log, cursor, requestParams))
    }
}

/**
 * Adds every point decoded from the cursor's current row to the builder, in decoded order, each
 * converted for the series type held by log.
 */
class SeriesValuesFiller(
    val handler: SeriesDataRequestHandler,
    val cursor: Cursor,
    val log: SeriesReadSpec,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SeriesData.Builder) -> Unit {

    override fun invoke(builder: SeriesData.Builder) {
        val data = handler.decodeToSeriesData(cursor)
        for (entry in data) {
            val dataType: SeriesDataType = log.dataType
            builder.addValue(SeriesDataRequestHandlerUtil.getSeriesValueBuilderFromData(dataType, entry, requestParams))
        }
    }
}

/**
 * Rows that lie fully inside the requested range are read as one aggregate value;
 * other rows are split into their points and filtered by time.
 */
class StatisticalRowsReader(
    val startTime: Long,
    val endTime: Long,
    val handler: SeriesDataRequestHandler,
    val requestParams: SeriesDataRequestHandler.RequestParams,
    val useTimeOffset: Boolean
) : Function<Cursor, Iterable<Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>>> {

    /**
     * Yields one sequence per row, either a single whole-row StatisticalValue or one value per
     * in-range point, and closes the cursor when done.
     */
    override fun apply(cursor: Cursor): Iterable<Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>> {
        cursor.use {
            val result = ArrayList<Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>>()
            while (cursor.moveToNext()) {
                val values: Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>
                // Insert stores end_time at least one past the last point, so a row whose last
                // point is at endTime - 1 still passes this test. Example: range [0, 100), row
                // start 10 and end 100 uses the stored stats.
                if (cursor.getLong("start_time") >= startTime && cursor.getLong("end_time") <= endTime) {
                    // readStatisticalValue returns Long or Double fields depending on isDouble;
                    // the cast only widens the static type to Number.
                    values = sequenceOf(handler.readStatisticalValue(cursor, requestParams.isDouble) as SeriesDataRequestHandler.StatisticalValue<Number>)
                } else {
                    // Partial rows are split into points; the offset puts stored point times into
                    // local time when useTimeOffset is set.
                    val timeOffset = if (useTimeOffset) cursor.getLong("time_offset") else 0L
                    values = handler.decodeToSeriesData(cursor).asSequence()
                        .filter(TimeRangeSimpleFilter(timeOffset, startTime, endTime))
                        .map(StatisticalValueMapper)
                }
                result.add(values)
            }
            return result
        }
    }
}

/**
 * Half-open time test after adding offset: with range [100, 200) a point at 199 passes and one at
 * 200 does not.
 */
class TimeRangeFilter(
    val offset: Long,
    val startTime: Long,
    val endTime: Long
) : (SeriesDataRequestHandler.SimpleData<Number>) -> Boolean {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): Boolean {
        val time = it.time + offset
        return startTime <= time && time < endTime
    }
}

/**
 * Same half-open test as TimeRangeFilter, used by StatisticalRowsReader for rows that only overlap
 * the range.
 */
class TimeRangeSimpleFilter(
    val offset: Long,
    val startTime: Long,
    val endTime: Long
) : (SeriesDataRequestHandler.SimpleData<Number>) -> Boolean {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): Boolean {
        val time = it.time + offset
        return startTime <= time && time < endTime
    }
}

/**
 * Creates a sample at the point's own time; the remaining fields come from the cursor, which must
 * still be on the row the point was decoded from.
 */
class SimpleToSampleMapper(
    val log: SampleReadSpec,
    val cursor: Cursor,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SeriesDataRequestHandler.SimpleData<Number>) -> SampleData {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): SampleData {
        return log.createSampleData(cursor, it.time, SampleValueFiller(it, requestParams))
    }
}

/**
 * Writes the point's value into the sample builder as a double or a long, chosen by
 * requestParams.isDouble.
 */
class SampleValueFiller(
    val data: SeriesDataRequestHandler.SimpleData<Number>,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SampleData.Builder) -> Unit {

    override fun invoke(builder: SampleData.Builder) {
        SeriesDataRequestHandlerUtil.setSampleDataValue(data, builder, requestParams.isDouble)
    }
}

/**
 * Copies the value of the cursor's current sample row into the builder.
 */
class SampleBuilderFiller(
    val cursor: Cursor,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SampleData.Builder) -> Unit {

    override fun invoke(builder: SampleData.Builder) {
        SeriesDataRequestHandlerUtil.setSampleDataValue(cursor, builder, requestParams)
    }
}

/**
 * Epoch milliseconds of a series' start, the same key processSeriesDataReadRequest passes to
 * createDataSet.
 */
object SeriesStartMillis : (SeriesData) -> Long {

    override fun invoke(it: SeriesData): Long {
        return it.startTime.toEpochMilli()
    }
}

/**
 * Epoch milliseconds of a sample's time, matching the key used by processSampleDataReadRequest.
 */
object SampleEpochMillis : (SampleData) -> Long {

    override fun invoke(it: SampleData): Long {
        return it.time.toEpochMilli()
    }
}

/**
 * A single point becomes min = max = sum = value with count 1, so points and whole-row stats can
 * be added together. Example: value 72 gives (72, 72, 72, 1).
 */
object StatisticalValueMapper : (SeriesDataRequestHandler.SimpleData<Number>) -> SeriesDataRequestHandler.StatisticalValue<Number> {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): SeriesDataRequestHandler.StatisticalValue<Number> {
        return SeriesDataRequestHandler.StatisticalValue(it.value, it.value, it.value, 1)
    }
}

/**
 * Shared logic for types whose series rows carry start_time, end_time, time_offset, series_values,
 * the stat_* columns and the optional max, min and avg columns; subclasses only decide how
 * series_values is decoded and which tables and value column are used.
 */
abstract class SeriesDataRequestHandler(
    manifestProvider: ManifestProvider, authorizationResolver: AuthorizationResolver, genericDatabaseProvider: GenericDatabaseProvider, dataTypeMapper: DataTypeMapper
) : CommonDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper) {
    private val logTag = "SeriesDataRequestHandler"

    /**
     * Returns the points of the cursor's current row. Callers keep reading other columns of that
     * row afterwards and move the cursor themselves, so it works on the current row only.
     */
    abstract fun decodeToSeriesData(cursor: Cursor): List<SimpleData<Number>>

    /**
     * Called again at the start of every request; it names the sample and series data types, the
     * sample value column and whether values are doubles.
     */
    abstract fun getRequestParams(): RequestParams

    /**
     * Column placed in the local-time count projections next to series_values; subclasses may
     * override the name.
     */
    open fun getCountColumn(): String {
        return "stat_count"
    }

    /**
     * Splits the group range into durations, computes each duration's min, max, sum and count from
     * series rows in code and from sample rows with SQL GROUP BY, then zips both maps into one
     * cursor row per duration start that has data in either source.
     */
    override fun processTimeGroupStatisticalDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: StatisticalAggregationSpec,
        timeGroupSpec: TimeGroupSpec
    ): Single<Cursor> {
        val requestParams = getRequestParams()
        // getQueryTimeRange gives the overall start, end and whether times are local date times,
        // destructured in that order.
        val (startTime, endTime, isLocalDateTime) = QueryBuilderUtil.getQueryTimeRange(timeGroupSpec)
        val timeColumn = QueryUtil.makeTimeColAlias("start_time", isLocalDateTime)
        val countClause = "${AggregateFunction.COUNT}(start_time)"
        val minClause = "${AggregateFunction.MIN}(${requestParams.valueColumnName})"
        val maxClause = "${AggregateFunction.MAX}(${requestParams.valueColumnName})"
        val sumClause = "${AggregateFunction.SUM}(${requestParams.valueColumnName})"
        val avgClause = "${AggregateFunction.AVG}(${requestParams.valueColumnName})"
        // For local time, start and end are shifted by time_offset in SQL so row-level comparisons
        // happen in local time, while decoded points are shifted in code; time_offset is still
        // projected for that. Otherwise every column is selected.
        val seriesProjection = if (isLocalDateTime) arrayOf("start_time + time_offset AS start_time", "end_time + time_offset AS end_time", "time_offset", "stat_sum", "stat_count", "stat_max", "stat_min", "series_values") else arrayOf(
            "*"
        )
        // The same projection array is passed on to getSampleStatisticalMap together with the
        // grouped cursor.
        val sampleProjection = arrayOf(
            timeColumn,
            minClause,
            maxClause,
            sumClause,
            countClause
        )
        // Sample rows are grouped per duration in SQL, with the zoned variant used when the range
        // is in local date time.
        val sampleGroupBy = if (isLocalDateTime) {
            QueryBuilderUtil.getGroupByForZoned(startTime, timeGroupSpec)
        } else {
            QueryBuilderUtil.getGroupByForStandard(startTime, timeGroupSpec)
        }
        val sampleSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime, endTime, isLocalDateTime)
        val seriesSelection = SeriesDataRequestHandlerUtil.getSeriesSelection(startTime, endTime, isLocalDateTime)
        // Pairs of (start, end) for each duration; the maps built below are keyed by these starts.
        val durationList = TimeUtil.getDurationList(startTime, endTime, QueryBuilderUtil.getTimeGroup(timeGroupSpec), isLocalDateTime, timeGroupSpec.durationMultiplier)

        // Series rows come sorted by start_time ascending, which computeStatsInRange needs so it
        // can stop at the first row starting at or after a bucket's end.
        val seriesStats = if (spec.isSeriesDataIncluded) {
            queryData(caller, requestParams.seriesHealthDataType, seriesProjection, seriesSelection, spec.dataOrigin, localDeviceId, "start_time ASC").map { cursor ->
                cursor.use { statisticsByDuration(cursor, durationList, isLocalDateTime) }
            }
        } else {
            // An empty map keeps Single.zip working when series data is excluded.
            Single.just<Map<Long, StatisticalValue<*>>>(emptyMap())
        }
        val sampleStats = if (spec.isSampleDataIncluded) {
            queryData(caller, requestParams.healthDataType, sampleProjection, sampleSelection, spec.dataOrigin, localDeviceId, "start_time ASC", sampleGroupBy).map { cursor ->
                cursor.use { SeriesDataRequestHandlerUtil.getSampleStatisticalMap(cursor, durationList, sampleProjection) }
            }
        } else {
            // Same empty placeholder for excluded sample data.
            Single.just<Map<Long, StatisticalValue<*>>>(emptyMap())
        }
        // Series and sample results of the same duration end up in the same row
        return Single.zip(seriesStats, sampleStats) { seriesMetrics, sampleMetrics ->
            val allBucketStarts = (seriesMetrics.keys + sampleMetrics.keys).sorted()
            // Missing buckets are filled with MAX_VALUE/MIN_VALUE sentinels
            val emptyAggregate = StatisticalValue(Double.MAX_VALUE, Double.MIN_VALUE, 0.0, 0)
            // Column names reuse the aggregate clause strings, so callers read the merged values
            // under the same names as a plain SQL aggregate result; avgClause is used only as a
            // name here.
            val cursor = MatrixCursor(arrayOf("start_time", minClause, maxClause, avgClause))
            allBucketStarts.forEach { bucketStart ->
                val seriesAgg = seriesMetrics.getOrDefault(bucketStart, emptyAggregate)
                val sampleAgg = sampleMetrics.getOrDefault(bucketStart, emptyAggregate)
                // makeStatObjForTG combines the series and sample aggregates of one bucket into a
                // single StatisticalValue.
                val merged = SeriesDataRequestHandlerUtil.makeStatObjForTG(seriesAgg, sampleAgg, requestParams.isDouble)
                // Average is sum over count; for long types this is integer division, so sum 10
                // and count 4 give 2.
                val bucketAvg: Number = if (requestParams.isDouble) merged.sum!!.toDouble() / merged.count else merged.sum!!.toLong() / merged.count
                cursor.addRow(arrayOf<Any?>(bucketStart, merged.min, merged.max, bucketAvg))
            }
            cursor
        }
    }

    /**
     * Aggregates one range: each series row contributes a whole-row value or per-point values,
     * each sample row one value, and all are merged and folded into max, min and avg = total sum /
     * total count. When nothing matches, only the common range values are set on the builder.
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
        val requestParams = this.getRequestParams()
        val builder = StatisticalData.builder(spec.dataType)
        val sampleSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime, endTime, isLocalDateTime)
        val seriesSelection = SeriesDataRequestHandlerUtil.getSeriesSelection(startTime, endTime, isLocalDateTime)
        val seriesProjection = if (isLocalDateTime) arrayOf("start_time + time_offset AS start_time", "end_time + time_offset AS end_time", "time_offset", "stat_sum", "stat_count", "stat_max", "stat_min", "series_values") else arrayOf(
            "*"
        )
        if (isLocalDateTime) {
            // Common fields are filled first so the result carries the range even when no values
            // are found.
            builder.fillCommonValuesLocalDateTime(startTime, endTime)
        } else {
            builder.fillCommonValues(startTime, endTime)
        }
        val seriesFlow: Flowable<StatisticalValue<*>> = if (spec.isSeriesDataIncluded) {
            // The stat_count > 0 filter drops empty series rows, for which putStatValues writes no
            // stat_max or stat_min.
            queryData(caller, requestParams.seriesHealthDataType, seriesProjection, seriesSelection + " AND stat_count > 0", spec.dataOrigin, localDeviceId).flattenAsFlowable { cursor ->
                cursor.use {
                    val list = ArrayList<Sequence<StatisticalValue<*>>>()
                    while (cursor.moveToNext()) {
                        // Each row gives a sequence that is either one whole-row value or one
                        // value per point inside [startTime, endTime).
                        list.add(readStatisticalValuesInRange(cursor, startTime, endTime, requestParams, isLocalDateTime))
                    }
                    list
                }
            }.flatMap { sequence ->
                Flowable.fromIterable(sequence.toList())
            }
        } else {
            Flowable.empty()
        }
        val sampleFlow: Flowable<StatisticalValue<*>> = if (spec.isSampleDataIncluded) {
            // Only the value column is projected, as readSampleValue reads nothing else.
            val projection = arrayOf(requestParams.valueColumnName)
            queryData(caller, requestParams.healthDataType, projection, sampleSelection, spec.dataOrigin, localDeviceId).flattenAsFlowable { cursor ->
                cursor.use {
                    val list = ArrayList<StatisticalValue<*>>()
                    while (cursor.moveToNext()) {
                        list.add(readSampleValue(cursor, requestParams))
                    }
                    list
                }
            }
        } else {
            Flowable.empty()
        }
        // blockingGet runs both queries on the calling thread; takeIf skips the setters when no
        // value exists, which also keeps totalCount from being zero in the division.
        Flowable.merge(seriesFlow, sampleFlow).toList().blockingGet().takeIf { it.isNotEmpty() }?.let {
            // Running fold over all values. Example: a row (min 60, max 80, sum 700, count 10)
            // plus a sample 90 gives max 90, min 60 and avg 790 / 11, about 71.8.
            var maxTime = Double.MIN_VALUE
            var minTime = Double.MAX_VALUE
            var totalCount = 0L
            var totalSum = 0.0
            it.forEach { statisticalValue ->
                maxTime = max(maxTime, statisticalValue.max!!.toDouble())
                minTime = min(minTime, statisticalValue.min!!.toDouble())
                totalSum += statisticalValue.sum!!.toDouble()
                totalCount += statisticalValue.count.toLong()
            }
            // The double results are converted back to aggregate values for spec.dataType through
            // getAggValueFromData.
            builder.setMax(SeriesDataRequestHandlerUtil.getAggValueFromData(spec.dataType, maxTime, requestParams))
            builder.setMin(SeriesDataRequestHandlerUtil.getAggValueFromData(spec.dataType, minTime, requestParams))
            builder.setAvg(SeriesDataRequestHandlerUtil.getAggValueFromData(spec.dataType, totalSum / totalCount, requestParams))
        }
        return builder.build() as StatisticalData
    }

    /**
     * Per-row logic shared with StatisticalRowsReader: whole rows yield their stored stats,
     * partial rows yield one count-1 value per point in the half-open range after adding the row's
     * time_offset in local time.
     */
    private fun readStatisticalValuesInRange(
        cursor: Cursor,
        startTime: Long,
        endTime: Long,
        requestParams: RequestParams,
        isLocalDateTime: Boolean
    ): Sequence<StatisticalValue<*>> {
        return if (cursor.getLong("start_time") >= startTime && cursor.getLong("end_time") <= endTime) {
            sequenceOf(readStatisticalValue(cursor, requestParams.isDouble))
        } else {
            val timeOffset = if (isLocalDateTime) cursor.getLong("time_offset") else 0L
            decodeToSeriesData(cursor).asSequence()
                .filter { it.time + timeOffset in startTime until endTime }
                .map { StatisticalValue(it.value, it.value, it.value, 1) }
        }
    }

    /**
     * Returns samples from the sample table, queried with the spec's order and limit, plus, when
     * series data is included, one sample per series point inside the range; createDataSet
     * combines the flows keyed by epoch milliseconds.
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
        val requestParams = getRequestParams()
        val orderBy = SeriesDataRequestHandlerUtil.parseOrderBy(spec.ordering)
        val limit = SeriesDataRequestHandlerUtil.parseLimit(spec.limit)
        val sampleSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime, endTime, isLocalDateTime)
        val seriesSelection = SeriesDataRequestHandlerUtil.getSeriesSelection(startTime, endTime, isLocalDateTime)

        val sampleFlow: Flowable<SampleData> =
            queryData(caller, requestParams.healthDataType, timeSelection = sampleSelection, dataOrigin = spec.dataOrigin, localDeviceId = localDeviceId, orderBy = orderBy, limit = limit).flattenAsFlowable { cursor ->
                cursor.use {
                    val list = ArrayList<SampleData>()
                    while (cursor.moveToNext()) {
                        // The builder lambda runs with the sample builder as receiver, so this is
                        // the builder being filled from the current row.
                        list.add(spec.createSampleData(cursor) { SeriesDataRequestHandlerUtil.setSampleDataValue(cursor, this, requestParams) })
                    }
                    list
                }
            }
        val seriesFlow: Flowable<SampleData>? = if (spec.isSeriesDataIncluded) {
            // Order and limit are not passed for the series query, so every matching non-empty
            // series row is expanded into points.
            queryData(caller, requestParams.seriesHealthDataType, timeSelection = seriesSelection + " AND stat_count > 0", dataOrigin = spec.dataOrigin, localDeviceId = localDeviceId).flattenAsFlowable { cursor ->
                cursor.use {
                    val list = ArrayList<List<SampleData>>()
                    while (cursor.moveToNext()) {
                        val timeOffset = if (isLocalDateTime) cursor.getLong("time_offset") else 0L
                        // Points are kept when time plus the row's offset lies in [startTime,
                        // endTime), and each sample keeps the stored point time.
                        list.add(
                            decodeToSeriesData(cursor).filter { it.time + timeOffset in startTime until endTime }
                                .map { spec.createSampleData(cursor, it.time) { SeriesDataRequestHandlerUtil.setSampleDataValue(it, this, requestParams.isDouble) } }
                        )
                    }
                    list
                }
            }.flatMap { list -> Flowable.fromIterable(list) }
        } else {
            null
        }
        return with(SeriesDataRequestHandlerUtil) {
            // seriesFlow is null when series data is excluded, so the array passed may hold a null
            // entry.
            spec.createDataSet(arrayOf(sampleFlow, seriesFlow)) { sampleData ->
                sampleData.time.toEpochMilli()
            }
        }
    }

    /**
     * Reads one series row by its uid, blocking until the cursor arrives, and builds it from the
     * first row; returns null when nothing matches.
     */
    override fun processSingleSeriesDataRequest(
        caller: String,
        request: ReadSeriesDataRequest
    ): SeriesData? {
        val requestParams = this.getRequestParams()
        val resolver = this.dataTypeMapper
        val cursor = processCommonReadRequest(caller, resolver.getInternalDataType(request.dataType)) { genericRequest ->
            genericRequest.read(QueryBuilderUtil.makeBundleForDataUUID(request.uid))
        }.blockingGet()
        return cursor.use {
            if (cursor.moveToFirst()) {
                buildSeriesData(request.dataType, cursor, requestParams)?.build()
            } else {
                null
            }
        }
    }

    /**
     * Inserts each series as one row, first rejecting overlaps inside dataList, then writing each
     * row with a statement built from its start and end times and returning the stored datauuid
     * values in input order.
     */
    override fun processInsertSeriesDataRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        dataList: List<SeriesData>,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Maybe<List<String>> {
        val requestParams = getRequestParams()
        LOG.d(logTag, "Series insert Request for ${requestParams.healthDataType}")
        val inserter = getInsertRequester(caller, type)
        RequestHandlerHelper.checkForOverlapsInSeriesData(dataList)
        val uuidList = dataList.map { seriesData: SeriesData ->
            val updatedTime = System.currentTimeMillis()
            val deviceUuid = DeviceQueryUtil.getVerifiedDeviceId(caller, seriesData.dataOrigin.deviceId, localDeviceId, authorizationResolver, genericDatabaseProvider)
            val initial = seriesData.startTime.toEpochMilli() to seriesData.endTime.toEpochMilli()
            // The stored range is widened to cover every point, with the end one past the last
            // point. Example: start 1000, end 1500, points at 900 and 1600 give start_time 900 and
            // end_time 1601.
            val (minTime, maxTime) = seriesData.values.fold(initial) { acc, value ->
                val time = value.time.toEpochMilli()
                min(acc.first, time) to max(acc.second, time + 1)
            }
            // minTime serves as the common time field; start_time and end_time are then put
            // explicitly from the widened range.
            val vals = DataRequestHandler.createContentValuesWithCommonFields(caller, minTime, updatedTime, deviceUuid).apply {
                put("start_time", minTime)
                put("end_time", maxTime)
            }
            val values = makeContentValuesForSeries(vals, seriesData, requestParams.isDouble)
            // The uid returned is the datauuid held by the content values after they are built.
            val uuid = values.getAsString("datauuid")
            val tableName = DataUtil.getPlainTableName(type)
            val (statement, bindArgs) = RequestHandlerHelper.makeSqlStatementWhereNotExists(caller, tableName, values, values.getAsLong("start_time"), values.getAsLong("end_time"), false)
            // Inserts run synchronously inside the caller's transaction; an exception from
            // checkInsertOverlapping leaves the map, so the remaining series are not inserted.
            inserter.insertWithSql(statement, bindArgs, handle).blockingGet().let { checkInsertOverlapping(it) }
            uuid
        }
        // All inserts are already done when the Maybe is created.
        return Maybe.just(uuidList)
    }

    /**
     * Returns series data from both tables: each sample row becomes a one-point series with equal
     * start and end and its own uid as origin sample uid, and each series row becomes a full
     * series with decoded points and optional aggregates. The series time selection honours
     * isAssociated.
     */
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
        val requestParams = getRequestParams()
        val orderBy = SeriesDataRequestHandlerUtil.parseOrderBy(spec.ordering)
        val limit = SeriesDataRequestHandlerUtil.parseLimit(spec.limit)
        val seriesSelection = QueryBuilderUtil.makeTimeSelection(startTime, endTime, isAssociated, isLocalDateTime)
        val sampleSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime, endTime, isLocalDateTime)

        val sampleFlow: Flowable<SeriesData>? = if (spec.isSampleDataIncluded) {
            queryData(caller, requestParams.healthDataType, timeSelection = sampleSelection, dataOrigin = spec.dataOrigin, localDeviceId = localDeviceId, orderBy = orderBy, limit = limit).flattenAsFlowable { cursor ->
                cursor.use {
                    val list = ArrayList<SeriesData>()
                    while (cursor.moveToNext()) {
                        list.add(spec.toSeriesData(true, cursor, requestParams) { builder ->
                            val value: Number = if (requestParams.isDouble) {
                                cursor.getDouble(requestParams.valueColumnName)
                            } else {
                                cursor.getLong(requestParams.valueColumnName)
                            }
                            val sample = SimpleData(cursor.getLong("start_time"), value)
                            builder.addValue(SeriesDataRequestHandlerUtil.getSeriesValueBuilderFromData(spec.dataType, sample, requestParams))
                        })
                    }
                    list
                }
            }
        } else {
            null
        }
        val seriesFlow: Flowable<SeriesData> =
            queryData(caller, requestParams.seriesHealthDataType, timeSelection = seriesSelection, dataOrigin = spec.dataOrigin, localDeviceId = localDeviceId, orderBy = orderBy, limit = limit).flattenAsFlowable { cursor ->
                cursor.use {
                    val list = ArrayList<SeriesData>()
                    while (cursor.moveToNext()) {
                        // Series rows keep their stored start and end and get every decoded point,
                        // without time filtering.
                        list.add(spec.toSeriesData(false, cursor, requestParams) { builder ->
                            decodeToSeriesData(cursor).forEach {
                                builder.addValue(SeriesDataRequestHandlerUtil.getSeriesValueBuilderFromData(spec.dataType, it, requestParams))
                            }
                        })
                    }
                    list
                }
            }
        return with(SeriesDataRequestHandlerUtil) {
            spec.createDataSet(arrayOf(sampleFlow, seriesFlow)) { seriesData ->
                seriesData.startTime.toEpochMilli()
            }
        }
    }

    /**
     * Counts records in one range: series rows through countValuesInRange, sample rows as the
     * number of matching rows; the total is returned in a one-row cursor named by the COUNT
     * clause.
     */
    override fun processCountDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: CountAggregationSpec,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): Single<Cursor> {
        val requestParams = getRequestParams()
        val countClause = "${AggregateFunction.COUNT}(start_time)"
        // When the requested type is itself a series type, each series row counts as one record;
        // otherwise the individual points are counted.
        val isSeriesType = spec.dataType is SeriesDataType
        val seriesProjection = if (isLocalDateTime) arrayOf("start_time + time_offset AS start_time", "end_time + time_offset AS end_time", "time_offset", "series_values", getCountColumn()) else arrayOf(
            "*"
        )
        val seriesSelection = SeriesDataRequestHandlerUtil.getSeriesSelection(startTime, endTime, isLocalDateTime)
        val sampleSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime, endTime, isLocalDateTime)
        val seriesCount = if (spec.isSeriesDataIncluded) {
            queryData(caller, requestParams.seriesHealthDataType, seriesProjection, seriesSelection, spec.dataOrigin, localDeviceId).map { cursor ->
                cursor.use { countValuesInRange(cursor, startTime, endTime, isSeriesType, isLocalDateTime) }
            }
        } else {
            Single.just(0)
        }
        val sampleCount = if (spec.isSampleDataIncluded) {
            queryData(caller, requestParams.healthDataType, timeSelection = sampleSelection, dataOrigin = spec.dataOrigin, localDeviceId = localDeviceId).map { cursor ->
                cursor.use { cursor.count }
            }
        } else {
            Single.just(0)
        }
        return Single.zip(seriesCount, sampleCount) { c1, c2 ->
            val cursor = MatrixCursor(arrayOf(countClause))
            cursor.addRow(arrayOf<Any>(c1 + c2))
            cursor
        }
    }

    /**
     * Per-duration counts: series rows are walked in code by countByDuration, sample rows are
     * counted with SQL GROUP BY, and both maps are zipped into one row per duration start.
     */
    override fun processTimeGroupCountDataAggregateRequest(
        caller: String,
        type: String,
        localDeviceId: String,
        spec: CountAggregationSpec,
        timeGroupSpec: TimeGroupSpec
    ): Single<Cursor> {
        val requestParams = getRequestParams()
        val isSeriesType = spec.dataType is SeriesDataType
        val (startTime, endTime, isLocalDateTime) = QueryBuilderUtil.getQueryTimeRange(timeGroupSpec)
        val countClause = "${AggregateFunction.COUNT}(start_time)"
        val seriesProjection = if (isLocalDateTime) arrayOf("start_time + time_offset AS start_time", "end_time + time_offset AS end_time", "time_offset", "series_values", getCountColumn()) else arrayOf(
            "*"
        )
        // Count plus the start time alias, grouped per duration by sampleGroupBy.
        val sampleProjection = arrayOf(countClause, QueryUtil.makeTimeColAlias("start_time", isLocalDateTime))
        val sampleGroupBy = if (isLocalDateTime) {
            QueryBuilderUtil.getGroupByForZoned(startTime, timeGroupSpec)
        } else {
            QueryBuilderUtil.getGroupByForStandard(startTime, timeGroupSpec)
        }
        val sampleSelection = SeriesDataRequestHandlerUtil.getSampleSelection(startTime, endTime, isLocalDateTime)
        val seriesSelection = SeriesDataRequestHandlerUtil.getSeriesSelection(startTime, endTime, isLocalDateTime)
        val durationList = TimeUtil.getDurationList(startTime, endTime, QueryBuilderUtil.getTimeGroup(timeGroupSpec), isLocalDateTime, timeGroupSpec.durationMultiplier)
        val seriesCounts = if (spec.isSeriesDataIncluded) {
            // Ascending start_time is required, because countInDuration's series-type path only
            // walks forward through the cursor.
            queryData(caller, requestParams.seriesHealthDataType, seriesProjection, seriesSelection, spec.dataOrigin, localDeviceId, "start_time ASC").map { cursor ->
                cursor.use { countByDuration(cursor, isLocalDateTime, durationList, isSeriesType) }
            }
        } else {
            Single.just<Map<Long, Int>>(emptyMap())
        }
        val sampleCounts = if (spec.isSampleDataIncluded) {
            queryData(caller, requestParams.healthDataType, sampleProjection, sampleSelection, spec.dataOrigin, localDeviceId, "start_time ASC", sampleGroupBy).map { cursor ->
                cursor.use { SeriesDataRequestHandlerUtil.getSampleCountMap(cursor, durationList) }
            }
        } else {
            Single.just<Map<Long, Int>>(emptyMap())
        }
        // A duration missing from one side counts zero there. Example: series {0: 3} and sample
        // {0: 2, 3600000: 1} give rows (0, 5) and (3600000, 1).
        return Single.zip(seriesCounts, sampleCounts) { seriesMap, sampleMap ->
            val availableBucketStarts = (seriesMap.keys + sampleMap.keys).sorted()
            val cursor = MatrixCursor(arrayOf("start_time", countClause))
            availableBucketStarts.forEach { bucketStart ->
                val seriesCount = seriesMap[bucketStart] ?: 0
                val sampleCount = sampleMap[bucketStart] ?: 0
                cursor.addRow(arrayOf<Any>(bucketStart, seriesCount + sampleCount))
            }
            cursor
        }
    }

    /**
     * Sample types are updated by the parent handler. Series types look up the row by uid, require
     * the caller to own it, merge the new points into the stored ones by time, widen the range,
     * recompute stats and write the row; any other type is rejected.
     */
    override fun processUpdateRequest(
        caller: String,
        localDeviceId: String,
        type: String,
        request: UpdateDataRequest,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Single<Int> {
        val requestParams = getRequestParams()
        return if (type == requestParams.healthDataType) {
            super.processUpdateRequest(caller, localDeviceId, type, request, handle)
        } else {
            if (type != requestParams.seriesHealthDataType) {
                throw IllegalArgumentException("Invalid datatype")
            }
            // Only the first series of the request is used; first() throws NoSuchElementException
            // on an empty list.
            val seriesData = request.seriesDataList.first()
            run {
                genericDatabaseProvider.query(type, null, "datauuid = ?", arrayOf(seriesData.uid))
            }.flatMap { cursor ->
                if (cursor.count == 0) {
                    cursor.close()
                    throw InvalidUidException("Invalid uuid")
                }
                val contentValues = cursor.use {
                    if (cursor.moveToFirst()) {
                        // Only the package that stored the row may update it.
                        if (cursor.getString("pkg_name") != caller) {
                            throw NoWriteAccessException("uuid belongs to some other package")
                        }
                        var mergedStart = seriesData.startTime.toEpochMilli()
                        var mergedEnd = seriesData.endTime.toEpochMilli()
                        // Stored points are kept in decoded order, keyed by time; when two stored
                        // points share a time, the later one remains.
                        val existingValues = decodeToSeriesData(cursor).associateByTo(LinkedHashMap()) { it.time }
                        if (existingValues.keys.isNotEmpty()) {
                            mergedStart = min(mergedStart, existingValues.keys.min())
                            // The end is kept one past the last point. Example: stored points 100
                            // to 500 and a request range 200 to 300 give 100 and 501.
                            mergedEnd = max(mergedEnd, existingValues.keys.max() + 1)
                        }

                        seriesData.values.forEach { value ->
                            val time = value.time.toEpochMilli()
                            // A new point at an existing time replaces the value but keeps that
                            // time's position; new times are appended at the end.
                            existingValues[time] = toSimpleData(value, requestParams.isDouble)
                            mergedStart = min(mergedStart, time)
                            mergedEnd = max(mergedEnd, time + 1)
                        }

                        val deviceUuid = DeviceQueryUtil.getVerifiedDeviceId(caller, seriesData.dataOrigin.deviceId, localDeviceId, authorizationResolver, genericDatabaseProvider)
                        val values = SeriesDataRequestHandlerUtil.makeContentValuesForUpdateRequest(seriesData, deviceUuid, mergedStart, mergedEnd)
                        // stat_* columns come from the merged points, while max, min and avg come
                        // from the request's seriesData.
                        putStatValues(values, seriesData, existingValues, requestParams.isDouble)
                        values
                    } else {
                        null
                    }
                }
                contentValues!!.let { values ->
                    val result = getUpdateRequester(caller, type).updateWithSqlTransaction(caller, values, handle, false).blockingGet()
                    // An update that changes no row is reported as an overlap.
                    if (result == 0) {
                        throw OverlappingRangeException("overlapping data")
                    }
                    Single.just(result)
                }
            }
        }
    }

    /**
     * Thin delegate that adds the authorization resolver and database provider; the defaults let
     * callers pass only the arguments they need by name.
     */
    fun queryData(
        caller: String,
        dataType: String,
        projection: Array<String>? = null,
        timeSelection: String,
        dataOrigin: DataOrigin?,
        localDeviceId: String,
        orderBy: String? = null,
        groupBy: String? = null,
        limit: String? = null
    ): Single<Cursor> =
        SeriesDataRequestHandlerUtil.queryData(
            authorizationResolver, genericDatabaseProvider, caller, dataType, projection, timeSelection,
            dataOrigin, localDeviceId, orderBy, groupBy, limit
        )

    /**
     * Builds series data from the current row, or returns null for an empty cursor. time_offset is
     * stored in milliseconds and converted to seconds for the zone offset, so 32400000 becomes
     * +09:00.
     */
    private fun buildSeriesData(
        type: SeriesDataType,
        cursor: Cursor,
        params: RequestParams
    ): SeriesData.Builder? {
        LOG.d(logTag, "buildSeriesData")
        val isEmpty = cursor.count == 0
        if (isEmpty) {
            return null
        } else {
            val uid = cursor.getString("datauuid")
            val startTime = cursor.getLong("start_time")
            val endTime = cursor.getLong("end_time")
            val updatedTime = cursor.getLong("update_time")
            val pkgName = cursor.getString("pkg_name")
            val deviceUuid = cursor.getString("deviceuuid")
            val dataOrigin =
                DataOrigin.Builder().setApplicationId(pkgName).setDeviceId(deviceUuid).build()
            val zoneOffsetTime = cursor.getInt("time_offset")
            val seconds = zoneOffsetTime / 1000
            val zoneOffset = ZoneOffset.ofTotalSeconds(seconds)
            val seriesDataBuilder = SeriesData.builder(type).setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime)).setUpdatedTime(Instant.ofEpochMilli(updatedTime))
                .setDataOrigin(dataOrigin).setUid(uid).setZoneOffset(zoneOffset)
            return addSeriesValues(type, seriesDataBuilder, cursor, params)
        }
    }

    /**
     * Adds every decoded point, then the optional aggregates; a null builder returns null without
     * touching the cursor.
     */
    open fun addSeriesValues(
        type: SeriesDataType,
        builder: SeriesData.Builder?,
        cursor: Cursor,
        params: RequestParams
    ): SeriesData.Builder? {
        return if (builder == null) {
            null
        } else {
            decodeToSeriesData(cursor).forEach {
                val sample = SeriesDataRequestHandlerUtil.getSeriesValueBuilderFromData(type, it, params)
                builder.addValue(sample)
            }
            setOptionalAggregates(cursor, builder, type, params)
            builder
        }
    }

    /**
     * Sets max, min and avg only when their columns are non-null; getColumnIndexOrThrow fails when
     * any of the three columns is absent from the cursor.
     */
    open fun setOptionalAggregates(
        cursor: Cursor,
        builder: SeriesData.Builder,
        type: SeriesDataType,
        params: RequestParams
    ) {
        val maxColIndex = cursor.getColumnIndexOrThrow("max")
        val minColIndex = cursor.getColumnIndexOrThrow("min")
        val avgColIndex = cursor.getColumnIndexOrThrow("avg")
        if (!cursor.isNull(maxColIndex)) {
            builder.setMax(SeriesDataRequestHandlerUtil.getAggValueFromCursor(type, cursor, maxColIndex, params))
        }
        if (!cursor.isNull(minColIndex)) {
            builder.setMin(SeriesDataRequestHandlerUtil.getAggValueFromCursor(type, cursor, minColIndex, params))
        }
        if (!cursor.isNull(avgColIndex)) {
            builder.setAvg(SeriesDataRequestHandlerUtil.getAggValueFromCursor(type, cursor, avgColIndex, params))
        }
    }

    /**
     * Builds series data from the current row. For sample rows (includeOriginSample) the end
     * equals the start and the row's uid is set as origin sample uid; otherwise the stored end and
     * optional aggregates are used. additionalStrategy adds the values before the aggregates are
     * applied.
     */
    fun SeriesReadSpec.toSeriesData(
        includeOriginSample: Boolean,
        cursor: Cursor,
        params: RequestParams,
        additionalStrategy: (SeriesData.Builder) -> Unit
    ): SeriesData {
        val uid = cursor.getString("datauuid")
        val dataOrigin = DataOrigin.builder().setApplicationId(cursor.getString("pkg_name")).setDeviceId(cursor.getString("deviceuuid")).build()
        val seriesDataBuilder = SeriesData.builder(dataType).setUid(uid).setDataOrigin(dataOrigin).setUpdatedTime(Instant.ofEpochMilli(cursor.getLong("update_time"))).setStartTime(
            Instant.ofEpochMilli(cursor.getLong("start_time"))
        ).setEndTime(if (includeOriginSample) Instant.ofEpochMilli(cursor.getLong("start_time")) else Instant.ofEpochMilli(
            cursor.getLong("end_time")
        )).setZoneOffset(ZoneOffset.ofTotalSeconds(cursor.getInt("time_offset") / 1000))
        additionalStrategy(seriesDataBuilder)
        if (includeOriginSample) {
            seriesDataBuilder.setOriginSampleUid(uid)
        } else {
            setOptionalAggregates(cursor, seriesDataBuilder, dataType, params)
        }
        return seriesDataBuilder.build()
    }

    /**
     * Reads the stored whole-row stats, typed by isDouble; the count is always an Int.
     */
    internal fun readStatisticalValue(
        cursor: Cursor,
        isDouble: Boolean
    ): StatisticalValue<*> {
        return if (isDouble) {
            StatisticalValue(
                cursor.getDouble("stat_min"),
                cursor.getDouble("stat_max"),
                cursor.getDouble("stat_sum"),
                cursor.getInt("stat_count")
            )
        } else {
            StatisticalValue(
                cursor.getLong("stat_min"),
                cursor.getLong("stat_max"),
                cursor.getLong("stat_sum"),
                cursor.getInt("stat_count")
            )
        }
    }

    /**
     * A sample row counts as one value with min, max and sum all equal to it.
     */
    private fun readSampleValue(
        cursor: Cursor,
        params: RequestParams
    ): StatisticalValue<*> {
        return if (params.isDouble) {
            val value = cursor.getDouble(params.valueColumnName)
            StatisticalValue(value, value, value, 1)
        } else {
            val value = cursor.getLong(params.valueColumnName)
            StatisticalValue(value, value, value, 1)
        }
    }

    /**
     * T may be nullable, which is why use sites apply !! to min, max and sum.
     */
    data class StatisticalValue<T : Number?>(
        val min: T, val max: T, val sum: T, val count: Int
    )

    /**
     * Builds series content values from the request's points; points with equal times collapse to
     * the last one. Example: two points at 1000 with 5 and 7 leave one point 7 and stat_count 1.
     */
    open fun makeContentValuesForSeries(
        cValues: ContentValues,
        data: SeriesData,
        isDouble: Boolean
    ): ContentValues {
        LOG.d(logTag, "makeContentValuesForSeries")
        val valuesMap = data.values.map { toSimpleData(it, isDouble) }.associateBy { it.time }
        putStatValues(cValues, data, valuesMap, isDouble)
        return cValues
    }

    /**
     * Reads the series value as double or long and keeps its epoch-millisecond time.
     */
    private fun toSimpleData(seriesValue: SeriesValue, isDouble: Boolean): SimpleData<Number> {
        return if (isDouble) {
            SimpleData<Number>(seriesValue.time.toEpochMilli(), seriesValue.doubleValue)
        } else {
            SimpleData<Number>(seriesValue.time.toEpochMilli(), seriesValue.longValue)
        }
    }

    /**
     * Kept from shrinking, with serialized names fixed to time and value so the JSON blob written
     * by putStatValues and the decoded points use the same keys.
     */
    @Keep
    open class SimpleData<T : Number?>(
        @SerializedName("time") val time: Long, @SerializedName("value") val value: T
    ) {
        /**
         * The empty point each decoded subclass starts from; Gson then sets time and value from
         * the stored JSON.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(time: Long, value: Nothing?) : this(time, value as T)
    }

    /**
     * Writes the points as a JSON blob in map order, stat_count as the number of distinct times,
     * stat_sum over all points, and stat_max and stat_min only when the request has values.
     * Example: 3, 5, 4 give sum 12, max 5, min 3, count 3. The values then pass through
     * adjustContentValueForSync.
     */
    private fun putStatValues(
        cValues: ContentValues,
        data: SeriesData,
        valuesMap: Map<Long, SimpleData<Number>>,
        isDouble: Boolean
    ): ContentValues {
        cValues.put("series_values", JsonBlobUtil.getJsonBlob(valuesMap.values.toList()))
        cValues.put("stat_count", valuesMap.size.toLong())
        if (isDouble) {
            cValues.put("max", data.max?.doubleValue)
            cValues.put("min", data.min?.doubleValue)
            cValues.put("avg", data.avg?.doubleValue)
            cValues.put("stat_sum", valuesMap.entries.sumOf { it.value.value.toDouble() })
            if (data.values.isNotEmpty()) {
                cValues.put("stat_max", valuesMap.entries.maxOf { it.value.value.toDouble() })
                cValues.put("stat_min", valuesMap.entries.minOf { it.value.value.toDouble() })
            }
        } else {
            cValues.put("max", data.max?.longValue)
            cValues.put("min", data.min?.longValue)
            cValues.put("avg", data.avg?.longValue)
            cValues.put("stat_sum", valuesMap.entries.sumOf { it.value.value.toLong() })
            if (data.values.isNotEmpty()) {
                cValues.put("stat_max", valuesMap.entries.maxOf { it.value.value.toLong() })
                cValues.put("stat_min", valuesMap.entries.minOf { it.value.value.toLong() })
            }
        }
        adjustContentValueForSync(cValues)
        return cValues
    }

    /**
     * healthDataType names the sample table's data type and seriesHealthDataType the series
     * table's; valueColumnName is the sample value column, also used in aggregate SQL; isDouble
     * picks double or long reads and writes throughout.
     */
    data class RequestParams(
        val healthDataType: String,
        val seriesHealthDataType: String,
        val valueColumnName: String,
        val sampleField: Field,
        val seriesField: Field,
        val isDouble: Boolean
    )

    /**
     * For series types, counts rows whose start_time lies in [startTime, endTime), already shifted
     * to local time by the projection when needed. Otherwise whole rows add their stat_count and
     * partial rows add their points inside the range.
     */
    open fun countValuesInRange(
        cursor: Cursor,
        startTime: Long,
        endTime: Long,
        isSeriesType: Boolean,
        isLocalDateTime: Boolean
    ): Int {
        var count = 0
        if (isSeriesType) {
            while (cursor.moveToNext()) {
                val seriesStartMs = cursor.getLong("start_time")
                if (seriesStartMs in startTime until endTime) {
                    count += 1
                }
            }
        } else {
            while (cursor.moveToNext()) {
                count += if (cursor.getLong("start_time") >= startTime && cursor.getLong("end_time") <= endTime) {
                    cursor.getInt("stat_count")
                } else {
                    val timeOffset = if (isLocalDateTime) cursor.getLong("time_offset") else 0L
                    val pointsOfSeriesInRange =
                        decodeToSeriesData(cursor).filter { it.time + timeOffset in startTime until endTime }
                    pointsOfSeriesInRange.size
                }
            }
        }
        return count
    }

    /**
     * Uses one cursor for every duration, positioned once at the first row. The series-type path
     * continues where the previous window stopped, while the other path rewinds each time. When
     * the cursor has rows, every duration gets an entry, including zero.
     */
    private fun countByDuration(
        cursor: Cursor,
        isLocalDateTime: Boolean,
        durationList: List<Pair<Long, Long>>,
        isSeriesType: Boolean
    ): Map<Long, Int> {
        val allocatedCounts = mutableMapOf<Long, Int>()
        if (cursor.count == 0) {
            return allocatedCounts
        }
        cursor.moveToFirst()
        durationList.forEach {
            val durationStart = it.first
            val durationEnd = it.second
            allocatedCounts[durationStart] = countInDuration(cursor, durationStart, durationEnd, isSeriesType, isLocalDateTime)
        }
        return allocatedCounts
    }

    /**
     * Each bucket rescans the cursor from its first row; buckets with count 0 are left out, so the
     * merged cursor has no row for them unless samples exist there.
     */
    private fun statisticsByDuration(
        cursor: Cursor,
        durationList: List<Pair<Long, Long>>,
        isLocalDateTime: Boolean
    ): Map<Long, StatisticalValue<*>> {
        val statsResult = mutableMapOf<Long, StatisticalValue<*>>()
        if (cursor.count == 0) {
            return statsResult
        }
        durationList.forEach {
            val bucketStart = it.first
            val bucketEnd = it.second
            val partialStatsResult = computeStatsInRange(cursor, bucketStart, bucketEnd, isLocalDateTime)
            if (partialStatsResult.count != 0) {
                statsResult[bucketStart] = partialStatsResult
            }
        }
        return statsResult
    }

    /**
     * Counts the records of one duration window [durationStartMs, durationEndMs).
     *
     * For series data types every row counts as one record, starting at the current cursor position.
     * Otherwise series rows fully inside the window add their stat_count, and rows that only
     * overlap it add the number of their points inside the window.
     */
    open fun countInDuration(
        cursor: Cursor,
        durationStartMs: Long,
        durationEndMs: Long,
        isSeriesType: Boolean,
        isLocalDateTime: Boolean
    ): Int {
        var count = 0
        if (isSeriesType) {
            // Does not advance past a row starting at or after the window end, so the row that ends
            // this window is the first one examined for the next window.
            do {
                if (cursor.isAfterLast) {
                    return count
                }
                val rowStart = cursor.getLong("start_time")
                if (rowStart >= durationEndMs) {
                    return count
                }
                // Rows starting before the window are passed over without being counted; this can
                // only happen in the first window.
                if (rowStart >= durationStartMs) {
                    count += 1
                }
            } while (cursor.moveToNext())
            return count
        }
        // Resets cursor iteration to start from first row for this duration
        cursor.moveToFirst()
        // Relies on ascending start_time: the scan stops at the first row starting at or after the
        // window end.
        while (!cursor.isAfterLast && cursor.getLong("start_time") < durationEndMs) {
            // Rows ending at or before the window start do not overlap it. Example: window
            // [3600000, 7200000) and row 3000000 to 3700000 with points at 3100000 and 3650000
            // count 1.
            if (cursor.getLong("end_time") > durationStartMs) {
                count += if (cursor.getLong("start_time") >= durationStartMs && cursor.getLong("end_time") <= durationEndMs) {
                    cursor.getLong("stat_count").toInt()
                } else {
                    val timeOffset =
                        if (isLocalDateTime) cursor.getLong("time_offset") else 0L
                    val pointsOfSeriesInRange =
                        decodeToSeriesData(cursor).filter {
                            val adjustedTimestamp = it.time + timeOffset
                            adjustedTimestamp in durationStartMs until durationEndMs
                        }
                    pointsOfSeriesInRange.size
                }
            }
            cursor.moveToNext()
        }

        return count
    }

    /**
     * Rewinds to the first row and scans until a row starts at or after rangeEnd, adding stored
     * stats for rows inside the range and decoded points for rows that only overlap it. The result
     * has count 0 when nothing falls in the range.
     */
    private fun computeStatsInRange(
        cursor: Cursor,
        rangeStart: Long,
        rangeEnd: Long,
        isLocalDateTime: Boolean
    ): StatisticalValue<*> {
        cursor.moveToFirst()

        var minTime: Double = Double.MAX_VALUE
        var maxTime: Double = Double.MIN_VALUE
        var totalSum: Double = 0.0
        var totalCount: Int = 0

        while (!cursor.isAfterLast) {
            val rawStartTime = cursor.getLong("start_time")
            if (rawStartTime >= rangeEnd) {
                break
            }
            val rawEndTime = cursor.getLong("end_time")

            if (rawEndTime > rangeStart) {
                if (rawStartTime >= rangeStart && rawEndTime <= rangeEnd) {
                    val statCount = cursor.getLong("stat_count").toInt()
                    // Whole rows with a zero count are skipped, so their stat columns never reach
                    // min or max.
                    if (statCount != 0) {
                        totalCount += statCount
                        minTime = min(minTime, cursor.getDouble("stat_min"))
                        maxTime = max(maxTime, cursor.getDouble("stat_max"))
                        totalSum += cursor.getDouble("stat_sum")
                    }
                } else {
                    val timeOffset =
                        if (isLocalDateTime) cursor.getLong("time_offset") else 0L
                    val pointsInRange =
                        decodeToSeriesData(cursor).filter {
                            val adjustedTimestamp = it.time + timeOffset
                            adjustedTimestamp in rangeStart until rangeEnd
                        }

                    pointsInRange.forEach {
                        totalCount += 1
                        totalSum += it.value.toDouble()
                        minTime = min(minTime, it.value.toDouble())
                        maxTime = max(maxTime, it.value.toDouble())
                    }
                }
            }
            // moveToNext returns false past the last row, which ends the scan.
            if (!cursor.moveToNext()) {
                break
            }
        }

        return StatisticalValue(minTime, maxTime, totalSum, totalCount)
    }
}
