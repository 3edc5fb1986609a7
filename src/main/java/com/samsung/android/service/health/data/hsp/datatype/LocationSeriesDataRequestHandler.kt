/*
 * Reads, writes, counts and aggregates location data kept in two tables: com.samsung.hsp.location
 * holds one point per row, and com.samsung.hsp.location.series holds many points per row as a JSON
 * list in series_values, together with stat_ columns (count, min, max, sum) and the max, min and
 * avg columns supplied with the series. Writes pass through putAggregateStats, which encodes the
 * points and recomputes the stat_ columns. Counting and aggregation can then use the stored
 * statistics for rows lying wholly inside a requested range, and decode points only for rows that
 * cross a bound. Read and aggregate requests query both tables as RxJava Singles, turn each cursor
 * into items through the private Function classes at the end, and merge the two streams.
 * Statistics travel as lists of four LocationAggValues, one per field, and are folded into max,
 * min, sum and count.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.ContentValues
import android.database.Cursor
import androidx.annotation.Keep
import com.google.android.libraries.healthdata.data.AggregatedValue
import com.google.android.libraries.healthdata.data.DoubleField
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesDataType
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.SeriesValue
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.StatisticalData
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import android.database.MatrixCursor
import com.google.android.libraries.healthdata.data.SampleData
import com.google.gson.annotations.SerializedName as FieldKey
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider.TransactionHandle as TransactionContext
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.ktx.getBlob as getBlobByName
import com.samsung.android.service.health.base.ktx.getDouble as getDoubleByName
import com.samsung.android.service.health.base.ktx.getInt as getIntByName
import com.samsung.android.service.health.base.ktx.getLong as getLongByName
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.JsonBlobUtil.getJsonBlob as toJson
import com.samsung.android.service.health.base.util.JsonBlobUtil.getStructuredDataList as parseJsonList
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.datatype.LocationLiterals as LocationField
import com.samsung.android.service.health.data.hsp.datatype.LocationSeriesDataRequestHandler.LocationAggValues as StatSample
import com.samsung.android.service.health.data.hsp.datatype.LocationSeriesDataRequestHandler.LocationAggValues as StatsAccumulator
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandler.RequestParams as LibraryDescriptorBase
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.createDataSet
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.createSampleData
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.fillCommonValuesLocalDateTime
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.getDoubleFieldForSeriesOrSample as statisticalFieldOf
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.getSampleSelection as sampleTimeSelection
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.getSeriesSelection as seriesTimeSelection
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.parseLimit as limitClause
import com.samsung.android.service.health.data.hsp.datatype.SeriesDataRequestHandlerUtil.parseOrderBy as orderByClause
import com.samsung.android.service.health.data.hsp.device.DeviceQueryUtil
import com.samsung.android.service.health.data.hsp.request.InvalidUidException
import com.samsung.android.service.health.data.hsp.request.NoWriteAccessException
import com.samsung.android.service.health.data.hsp.request.OverlappingRangeException
import com.samsung.android.service.health.data.query.TimeUtil
import io.reactivex.Flowable as ResultStream
import io.reactivex.Single as SingleResult
import io.reactivex.functions.Function
import java.time.Instant

/**
 * Serves both location tables through the SeriesDataRequestHandler hooks; the file-level helpers
 * below do the per-row work. Slot order differs by path: the plain statistical request uses
 * altitude, latitude, longitude, accuracy, while groupFieldsByRange numbers accuracy, altitude,
 * latitude, longitude as 0 to 3, following buildColumnNames.
 */
class LocationSeriesDataRequestHandler(
    manifestProvider: ManifestProvider, authorizationResolver: AuthorizationResolver, genericDatabaseProvider: GenericDatabaseProvider, dataTypeMapper: DataTypeMapper
) : SeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper) {

    /**
     * Series rows are counted by their latitude statistic; every stored point carries a latitude
     * (non-nullable in SimpleLocation), while altitude and accuracy may be absent.
     */
    override fun getCountColumn(): String = "stat_latitude_count"

    /**
     * Names the sample table and the series table handled here, with the altitude field of each
     * data type; the remaining arguments go to the base class as they stand.
     */
    override fun getRequestParams(): LibraryDescriptorBase {
        return LibraryDescriptorBase(
            "com.samsung.hsp.location",
            "com.samsung.hsp.location.series",
            "",
            SampleDataTypes.LOCATION.altitude,
            SeriesDataTypes.LOCATION.altitude,
            true
        )
    }

    /**
     * Encodes the incoming points and their statistics into cv for a new series row; tzCalc is not
     * used. Points are keyed by epoch-millisecond time, so two values with the same time collapse
     * into one: the later value wins but keeps the first one's position. Example: values at 1000,
     * 2000, 1000 store two points, and stat_latitude_count becomes 2.
     */
    override fun makeContentValuesForSeries(cv: ContentValues, data: SeriesData, tzCalc: Boolean): ContentValues {
        val simpleMap = data.values
            .map { it.toSimpleLocation() }
            .associateByTo(LinkedHashMap()) { it.time }

        putAggregateStats(cv, data, simpleMap)
        return cv
    }

    /**
     * Rows must arrive in ascending start_time. The record branch counts from the cursor's current
     * row, passes rows starting before from and stops at the first row starting at or after until. The other branch uses the stored count
     * for rows lying fully inside the range and counts decoded points for rows that cross a bound.
     */
    override fun countInDuration(
        cursor: Cursor,
        from: Long,
        until: Long,
        isRecord: Boolean,
        tzCalc: Boolean
    ): Int {
        var total = 0
        // Record mode looks only at start_time and leaves the cursor on the first row starting at
        // or after until, or past the last row.
        if (isRecord) {
            while (!cursor.isAfterLast) {
                val st = cursor.getLongByName("start_time")
                if (st >= until) break
                if (st >= from) total++
                cursor.moveToNext()
            }
        } else {
            // This branch rewinds to the first row, wherever the cursor stood before.
            cursor.moveToFirst()
            while (!cursor.isAfterLast && cursor.getLongByName("start_time") < until) {
                // A row overlaps the range when it starts before until (the loop condition) and
                // ends after from; a row ending exactly at from adds nothing.
                if (cursor.getLongByName("end_time") > from) {
                    // Example with from 1000 and until 2000: a row spanning 1200 to 1800 adds its
                    // stored stat_latitude_count, while a row spanning 900 to 1100 is decoded and
                    // adds only its points whose shifted time falls in [1000, 2000).
                    val count = if (cursor.getLongByName("start_time") >= from &&
                        cursor.getLongByName("end_time") <= until) {
                        cursor.getLongByName("stat_latitude_count").toInt()
                    } else {
                        // In local mode, point times are compared after adding the row's
                        // time_offset, so they match bounds given in local time.
                        val offset = if (tzCalc) cursor.getLongByName("time_offset") else 0L
                        readLocations(cursor).count { from <= it.time + offset && it.time + offset < until }
                    }
                    total += count
                }
                cursor.moveToNext()
            }
        }
        return total
    }

    /**
     * Builds one statistics row per time bucket over the grouping's range. Series rows are folded
     * bucket by bucket in aggregateFieldStats, sample rows come back aggregated and are filed by
     * groupFieldsByRange, and StatColumns joins both maps into a MatrixCursor. A side that the
     * spec excludes yields an empty map.
     */
    override fun processTimeGroupStatisticalDataAggregateRequest(
        caller: String,
        dt: String,
        localDeviceId: String,
        builder: StatisticalAggregationSpec,
        grouping: TimeGroupSpec
    ): SingleResult<Cursor> {
        val desc = getRequestParams()
        val unit = grouping
        // The triple gives the range start, the range end, and whether times are taken in local
        // form by adding time_offset.
        val span = QueryBuilderUtil.getQueryTimeRange(unit)
        val from = span.first
        val until = span.second
        val tz2 = span.third

        val startExpr = if (tz2) "(start_time + time_offset) AS start_time" else "start_time"
        // Each call yields four aggregate expressions, one per field in the order accuracy,
        // altitude, latitude, longitude, with the function that aggregateFunctionName gives for
        // the number. constName, constExpr and constStart later become StatColumns' min, max and
        // avg headers.
        val constName = buildColumnNames(2)
        val constExpr = buildColumnNames(3)
        val constVal = buildColumnNames(1)
        val constStart = buildColumnNames(4)
        val constEnd = buildColumnNames(5)

        // In local mode the series projection shifts start_time and end_time by time_offset under
        // their own names, so the range checks in aggregateFieldStats see local times. It keeps
        // time_offset itself for shifting decoded points.
        val vL = if (tz2) {
            arrayOf(
                "start_time + time_offset AS start_time",
                "end_time + time_offset AS end_time",
                "time_offset",
                "stat_accuracy_count",
                "stat_accuracy_max",
                "stat_accuracy_min",
                "stat_accuracy_sum",
                "stat_altitude_count",
                "stat_altitude_max",
                "stat_altitude_min",
                "stat_altitude_sum",
                "stat_latitude_count",
                "stat_latitude_max",
                "stat_latitude_min",
                "stat_latitude_sum",
                "stat_longitude_count",
                "stat_longitude_max",
                "stat_longitude_min",
                "stat_longitude_sum",
                "series_values"
            )
        } else {
            arrayOf("*")
        }

        // Sample projection: the min, max, sum and count expressions for each field plus the
        // start_time, shifted in local mode. The avg expressions are used only as output headers.
        val vA = constName + constExpr + constVal + constEnd + arrayOf(startExpr)
        // Clause built from the range start and unit for the sample query; groupFieldsByRange then
        // reads each returned row's aggregate columns and files the row under the range containing
        // its start_time.
        val where1 = if (tz2) QueryBuilderUtil.getGroupByForZoned(from, unit) else QueryBuilderUtil.getGroupByForStandard(from, unit)
        val rangeW = sampleTimeSelection(from, until, tz2)
        val utcW = seriesTimeSelection(from, until, tz2)

        // Bucket boundaries as (start, end) pairs. Both folding helpers key their results by each
        // pair's start, which StatColumns writes as the row's start_time.
        val ranges = TimeUtil.getDurationList(from, until, QueryBuilderUtil.getTimeGroup(unit), tz2, unit.durationMultiplier)

        val dataStatsSeriesRes: SingleResult<Map<Long, Map<Int, StatsAccumulator>>> =
            if (builder.isSeriesDataIncluded) {
                // Ascending start_time is needed: aggregateFieldStats stops scanning a bucket at
                // the first row that starts at or after the bucket's end.
                val base = queryData(caller, desc.seriesHealthDataType, vL, utcW, builder.dataOrigin, localDeviceId, "start_time ASC")
                base.map { cursor -> aggregateFieldStats(cursor, ranges, tz2) }
            } else {
                SingleResult.just(emptyMap())
            }

        val dataStatsSampleRes: SingleResult<Map<Long, Map<Int, StatsAccumulator>>> =
            if (builder.isSampleDataIncluded) {
                // groupFieldsByRange walks rows and buckets together, so the rows must also come
                // in ascending start_time.
                val cur2 = queryData(caller, desc.healthDataType, vA, rangeW, builder.dataOrigin, localDeviceId, "start_time ASC", where1)
                cur2.map { cursor -> groupFieldsByRange(cursor, ranges) }
            } else {
                SingleResult.just(emptyMap())
            }

        val unit3 = StatColumns(constName, constExpr, constStart)
        // zip emits once both Singles have succeeded; if either query fails, the combined Single
        // fails too.
        return SingleResult.zip(dataStatsSeriesRes, dataStatsSampleRes) { series, sample -> unit3(series, sample) }
    }

    /**
     * Sample-table updates go to the base class. A series-table update merges points into the row
     * named by the first SeriesData's uid, through UpdateSource. Any other table updates nothing
     * and yields 0.
     */
    override fun processUpdateRequest(
        caller: String,
        dt: String,
        table: String,
        request: UpdateDataRequest,
        txn: TransactionContext
    ): SingleResult<Int> {
        return if (table == "com.samsung.hsp.location") {
            super.processUpdateRequest(caller, dt, table, request, txn)
        } else if (table == "com.samsung.hsp.location.series") {
            // Only the first SeriesData of the request is used; first() throws
            // NoSuchElementException when the list is empty.
            val data = request.seriesDataList.first()
            val list = arrayOf(data.uid)
            // Looks up the stored row by datauuid; UpdateSource turns an empty result into
            // InvalidUidException.
            val existing = genericDatabaseProvider.query(table, selection = "datauuid = ?", selectionArgs = list)
            val op = UpdateSource(caller, data, this, dt, table, txn)
            existing.flatMap { op(it) }
        } else {
            SingleResult.just(0)
        }
    }

    /**
     * Computes one StatisticalData holding max, min and avg per field over startTime to endTime
     * from both tables, blocking until both queries finish. warmups selects local-time mode with
     * time_offset. When neither source yields a value, only the start and end times are set.
     */
    override fun processStatisticalDataAggregateRequest(
        caller: String,
        dt: String,
        localDeviceId: String,
        spec: StatisticalAggregationSpec,
        startTime: Long,
        endTime: Long,
        warmups: Boolean
    ): StatisticalData {
        val outBuilder = StatisticalData.builder(spec.dataType)
        val rangeW = sampleTimeSelection(startTime, endTime, warmups)
        val utcW = seriesTimeSelection(startTime, endTime, warmups)

        // Local mode sets the times through fillCommonValuesLocalDateTime; otherwise the epoch
        // milliseconds become Instants directly.
        if (warmups) {
            outBuilder.fillCommonValuesLocalDateTime(startTime, endTime)
        } else {
            outBuilder.setStartTime(Instant.ofEpochMilli(startTime)).setEndTime(Instant.ofEpochMilli(endTime))
        }

        val vL = if (warmups) {
            arrayOf(
                "start_time + time_offset AS start_time",
                "end_time + time_offset AS end_time",
                "time_offset",
                "stat_accuracy_count",
                "stat_accuracy_max",
                "stat_accuracy_min",
                "stat_accuracy_sum",
                "stat_altitude_count",
                "stat_altitude_max",
                "stat_altitude_min",
                "stat_altitude_sum",
                "stat_latitude_count",
                "stat_latitude_max",
                "stat_latitude_min",
                "stat_latitude_sum",
                "stat_longitude_count",
                "stat_longitude_max",
                "stat_longitude_min",
                "stat_longitude_sum",
                "series_values"
            )
        } else {
            arrayOf("*")
        }

        // lowest finite value, so that negative values can still become the maximum
        val cap = DoubleArray(4) { -Double.MAX_VALUE }
        // Running minima start at the largest finite value; flow holds sums and reg holds counts.
        // All four arrays use slots altitude 0, latitude 1, longitude 2, accuracy 3, as built by
        // readAggregateSeries and RowMapper case 9.
        val map = DoubleArray(4) { Double.MAX_VALUE }
        val flow = DoubleArray(4)
        val reg = IntArray(4)

        val seriesStream = if (spec.isSeriesDataIncluded) {
            // The stat_ count filter drops series rows without any latitude or longitude statistic
            // before any decoding.
            val base = queryData(caller, "com.samsung.hsp.location.series", vL, "$utcW AND stat_latitude_count > 0 AND stat_longitude_count > 0", spec.dataOrigin, localDeviceId)
            // Each series row becomes one sequence of four-slot lists; concatMapEager flattens
            // these sequences into one stream of lists, keeping the row order.
            val req = base.flattenAsFlowable(SeriesStatsSource(this, startTime, endTime, warmups))
            req.concatMapEager({ rows -> ResultStream.fromIterable(rows.asIterable()) }, ResultStream.bufferSize(), ResultStream.bufferSize())
        } else {
            ResultStream.empty()
        }

        val sampleStream = if (spec.isSampleDataIncluded) {
            val cur = queryData(caller, "com.samsung.hsp.location", arrayOf("altitude", "latitude", "longitude", "accuracy"), rangeW, spec.dataOrigin, localDeviceId)
            // Each sample row becomes one four-slot list, where altitude and accuracy count only
            // when not null.
            cur.flattenAsFlowable(RowMapper<List<StatSample>>(9, this))
        } else {
            ResultStream.empty()
        }

        // concatMapEager subscribes to both streams but emits the series lists before the sample
        // lists; blockingGet then waits for the complete list.
        val streamResult = ResultStream.fromArray(seriesStream, sampleStream).concatMapEager({ it }, 2, ResultStream.bufferSize())
        val availableRes = streamResult.toList().blockingGet()

        // The let yields no useful value; statRes is non-null only when at least one list arrived,
        // which decides the early return below. Example: sample rows with altitudes 10.0 and null
        // give cap[0] 10.0, map[0] 10.0, flow[0] 10.0 and reg[0] 1, because nullableStat(null) has
        // null extremes and count 0.
        val statRes = availableRes.takeIf { it.isNotEmpty() }?.let { rows ->
            for (row in rows) {
                for (i in row.indices) {
                    row[i].max?.let { cap[i] = Math.max(it, cap[i]) }
                    row[i].min?.let { map[i] = Math.min(it, map[i]) }
                    row[i].sum?.let { flow[i] = flow[i] + it }
                    reg[i] = reg[i] + row[i].count
                }
            }
        }

        // No value from either source: return the StatisticalData with only its start and end set.
        statRes ?: return outBuilder.build() as StatisticalData
        val reqQuery = AggregatedValue.builder(spec.dataType)
        val altField = SampleDataTypes.LOCATION.altitude
        val latField = SampleDataTypes.LOCATION.latitude

        val longField = SampleDataTypes.LOCATION.longitude
        val accField = SampleDataTypes.LOCATION.accuracy

        // Altitude and accuracy maxima are set only when some value moved them off the sentinel;
        // latitude and longitude maxima are always set.
        val maxAltitudeField = statisticalFieldOf(spec.dataType, altField)
        if (cap[0] != -Double.MAX_VALUE) reqQuery.setDoubleValue(maxAltitudeField, cap[0])
        reqQuery.setDoubleValue(statisticalFieldOf(spec.dataType, latField), cap[1])
        reqQuery.setDoubleValue(statisticalFieldOf(spec.dataType, longField), cap[2])
        val maxAccuracyField = statisticalFieldOf(spec.dataType, accField)
        if (cap[3] != -Double.MAX_VALUE) reqQuery.setDoubleValue(maxAccuracyField, cap[3])
        outBuilder.setMax(reqQuery.build())

        val valuesList = AggregatedValue.builder(spec.dataType)
        val minAltitudeField = statisticalFieldOf(spec.dataType, altField)
        // Minima follow the same rule, with the largest finite value as the untouched sentinel.
        if (map[0] != Double.MAX_VALUE) valuesList.setDoubleValue(minAltitudeField, map[0])
        valuesList.setDoubleValue(statisticalFieldOf(spec.dataType, latField), map[1])
        valuesList.setDoubleValue(statisticalFieldOf(spec.dataType, longField), map[2])
        val minAccuracyField = statisticalFieldOf(spec.dataType, accField)
        if (map[3] != Double.MAX_VALUE) valuesList.setDoubleValue(minAccuracyField, map[3])
        outBuilder.setMin(valuesList.build())

        val builderV2 = AggregatedValue.builder(spec.dataType)
        // Averages divide the summed values by their counts, and altitude and accuracy are skipped
        // when no value had them. Example: altitude sum 30.0 over 3 values gives 10.0.
        if (reg[0] != 0) {
            builderV2.setDoubleValue(statisticalFieldOf(spec.dataType, altField), flow[0] / reg[0])
        }
        builderV2.setDoubleValue(statisticalFieldOf(spec.dataType, latField), flow[1] / reg[1])
        builderV2.setDoubleValue(statisticalFieldOf(spec.dataType, longField), flow[2] / reg[2])
        if (reg[3] != 0) {
            builderV2.setDoubleValue(statisticalFieldOf(spec.dataType, accField), flow[3] / reg[3])
        }
        outBuilder.setAvg(builderV2.build())

        return outBuilder.build() as StatisticalData
    }

    /**
     * Returns no values; location points are decoded from series_values by readLocations, in
     * addSeriesValues and in the read sources.
     */
    @Keep
    override fun decodeToSeriesData(cursor: Cursor): List<SeriesDataRequestHandler.SimpleData<Number>> {
        return emptyList()
    }


    /**
     * Unlike countInDuration, this goes on from the cursor's current position with moveToNext, so
     * it counts from the first row only when the cursor starts before it, and it never stops
     * early. Record mode counts the rows whose start_time lies in [from, until). Otherwise a row
     * inside the range adds its stored latitude count, and any other row adds its decoded points
     * in range, which is zero for a row wholly outside.
     */
    override fun countValuesInRange(
        cursor: Cursor,
        from: Long,
        until: Long,
        isRecord: Boolean,
        tzCalc: Boolean
    ): Int {
        var total = 0
        if (isRecord) {
            while (cursor.moveToNext()) {
                val st = cursor.getLongByName("start_time")
                if (st in from..<until)
                    total++
            }
        } else {
            while (cursor.moveToNext()) {
                val count = if (cursor.getLongByName("start_time") >= from &&
                    cursor.getLongByName("end_time") <= until) {
                    cursor.getIntByName("stat_latitude_count")
                } else {
                    val offset = if (tzCalc) cursor.getLongByName("time_offset") else 0L
                    readLocations(cursor).count { from <= it.time + offset && it.time + offset < until }
                }
                total += count
            }
        }
        return total
    }

    /**
     * Copies the stored *_max, *_min and *_avg columns written by putAggregateStats back onto the
     * series. Each of max, min and avg is set only when at least one of its four columns is not
     * null. The fields always come from SeriesDataTypes.LOCATION, whatever source is given.
     */
    override fun setOptionalAggregates(
        cursor: Cursor,
        builder: SeriesData.Builder,
        source: SeriesDataType,
        params: LibraryDescriptorBase
    ) {
        val colorsSrc = SeriesDataTypes.LOCATION

        val maxBuilder = AggregatedValue.builder(source)
        // setBuilderValueIfPresent returns 1 for each column it wrote, so the running total counts
        // the non-null columns.
        var maximum = 0.let {
            it + setBuilderValueIfPresent(cursor, colorsSrc.accuracy, "accuracy_max", maxBuilder)
        }
        maximum = maximum + setBuilderValueIfPresent(cursor, colorsSrc.altitude, "altitude_max", maxBuilder)
        maximum = maximum + setBuilderValueIfPresent(cursor, colorsSrc.latitude, "latitude_max", maxBuilder)
        maximum = maximum + setBuilderValueIfPresent(cursor, colorsSrc.longitude, "longitude_max", maxBuilder)

        if (maximum > 0) builder.setMax(maxBuilder.build())

        val minBuilder = AggregatedValue.builder(source)
        var minimum2 = 0.let {
            it + setBuilderValueIfPresent(cursor, colorsSrc.accuracy, "accuracy_min", minBuilder)
        }
        minimum2 = minimum2 + setBuilderValueIfPresent(cursor, colorsSrc.altitude, "altitude_min", minBuilder)
        minimum2 = minimum2 + setBuilderValueIfPresent(cursor, colorsSrc.latitude, "latitude_min", minBuilder)
        minimum2 = minimum2 + setBuilderValueIfPresent(cursor, colorsSrc.longitude, "longitude_min", minBuilder)
        if (minimum2 > 0) builder.setMin(minBuilder.build())

        val avgBuilder = AggregatedValue.builder(source)
        var average = 0.let {
            it + setBuilderValueIfPresent(cursor, colorsSrc.accuracy, "accuracy_avg", avgBuilder)
        }
        average = average + setBuilderValueIfPresent(cursor, colorsSrc.altitude, "altitude_avg", avgBuilder)
        average = average + setBuilderValueIfPresent(cursor, colorsSrc.latitude, "latitude_avg", avgBuilder)
        average = average + setBuilderValueIfPresent(cursor, colorsSrc.longitude, "longitude_avg", avgBuilder)
        if (average > 0) builder.setAvg(avgBuilder.build())
    }

    /**
     * A null builder is returned as null. Otherwise every stored point becomes a SeriesValue with
     * its epoch-millisecond time, with altitude and accuracy set only when the point has them, and
     * the stored aggregates are attached afterwards.
     */
    override fun addSeriesValues(
        source: SeriesDataType,
        builder: SeriesData.Builder?,
        cursor: Cursor,
        params: LibraryDescriptorBase
    ): SeriesData.Builder? {
        builder ?: return null
        for (item in readLocations(cursor)) {
            val ev = SeriesValue.builder(source)
            item.altitude?.let { ev.setDoubleValue(SeriesDataTypes.LOCATION.altitude, it) }
            item.accuracy?.let { ev.setDoubleValue(SeriesDataTypes.LOCATION.accuracy, it) }
            ev.setDoubleValue(SeriesDataTypes.LOCATION.latitude, item.latitude)
            ev.setDoubleValue(SeriesDataTypes.LOCATION.longitude, item.longitude)
            ev.setTime(Instant.ofEpochMilli(item.time))
            builder.addValue(ev.build())
        }
        setOptionalAggregates(cursor, builder, source, params)
        return builder
    }

    /**
     * Reads location samples over start to end. Rows of the sample table are always read, ordered
     * and limited as the spec asks. When series data is included, each series point in range is
     * added as its own SampleData, from a query with neither ordering nor limit. createDataSet
     * combines both streams, keyed by each item's epoch-millisecond time.
     */
    override fun processSampleDataReadRequest(caller: String, dt: String, localDeviceId: String, builder: SampleReadSpec, start: Long, end: Long, timeSpecs: Boolean, hsp: Boolean): List<SampleData> {
        val order = orderByClause(builder.ordering)
        val limit = limitClause(builder.limit)
        val rangeW = sampleTimeSelection(start, end, hsp)
        val utcW = seriesTimeSelection(start, end, hsp)

        val query1 = queryData(
            caller,
            "com.samsung.hsp.location",
            timeSelection = rangeW,
            dataOrigin = builder.dataOrigin,
            localDeviceId = localDeviceId,
            orderBy = order,
            limit = limit
        )
        val sampleStream = query1.flattenAsFlowable(RowMapper<SampleData>(8, builder))

        val seriesStream = if (builder.isSeriesDataIncluded) {
            val query2 = queryData(
                caller,
                "com.samsung.hsp.location.series",
                timeSelection = "$utcW AND stat_latitude_count > 0 AND stat_longitude_count > 0",
                dataOrigin = builder.dataOrigin,
                localDeviceId = localDeviceId
            )
            // One list of SampleData per series row; concatMapEager flattens the lists in row
            // order.
            val cb = query2.flattenAsFlowable(SeriesSampleSource(hsp, this, start, end, builder))
            cb.concatMapEager({ items -> ResultStream.fromIterable(items) }, ResultStream.bufferSize(), ResultStream.bufferSize())
        } else {
            null
        }
        return builder.createDataSet(arrayOf(sampleStream, seriesStream)) { it.time.toEpochMilli() }
    }

    /**
     * Reads location series: series rows as stored, plus each sample row as a one-point series
     * when sample data is included. Series rows use the selection from makeTimeSelection over all
     * four flags, and sample rows use the plain sample selection with generateItem. Both queries
     * apply the spec's ordering and limit, and createDataSet combines them keyed by start time.
     */
    override fun processSeriesDataReadRequest(caller: String, dt: String, localDeviceId: String, builder: SeriesReadSpec, compareWith: Long, scrollSpec: Long, findDict: Boolean, generateItem: Boolean): List<SeriesData> {
        val desc = getRequestParams()
        val order = orderByClause(builder.ordering)
        val limit = limitClause(builder.limit)

        val rangeW = QueryBuilderUtil.makeTimeSelection(compareWith, scrollSpec, findDict, generateItem)
        val utcW = sampleTimeSelection(compareWith, scrollSpec, generateItem)

        val sampleStream = if (builder.isSampleDataIncluded) {
            val streamSample = queryData(
                caller,
                "com.samsung.hsp.location",
                timeSelection = utcW,
                dataOrigin = builder.dataOrigin,
                localDeviceId = localDeviceId,
                orderBy = order,
                limit = limit
            )
            streamSample.flattenAsFlowable(SeriesReadSource(this, builder, desc, 1))
        } else {
            null
        }

        val streamSeries = queryData(
            caller,
            "com.samsung.hsp.location.series",
            timeSelection = rangeW,
            dataOrigin = builder.dataOrigin,
            localDeviceId = localDeviceId,
            orderBy = order,
            limit = limit
        )
        val series = streamSeries.flattenAsFlowable(SeriesReadSource(this, builder, desc, 0))

        return builder.createDataSet(arrayOf(sampleStream, series)) { it.startTime.toEpochMilli() }
    }

    companion object {
        @JvmStatic
        fun readLocations(cursor: Cursor): ArrayList<SimpleLocation> {
            val list = ArrayList<SimpleLocation>()
            list.addAll(parseJsonList(cursor.getBlobByName("series_values"), SimpleLocation::class.java))
            return list
        }
    }

    /**
     * One stored point with its time in epoch milliseconds; the field keys fix the JSON names used
     * in series_values. Altitude and accuracy may be null because a point can lack them, while
     * latitude and longitude are required.
     */
    @Keep
    data class SimpleLocation(
        @field:FieldKey("time") val time: Long,
        @field:FieldKey("altitude") val altitude: Double?,
        @field:FieldKey("latitude") val latitude: Double,
        @field:FieldKey("longitude") val longitude: Double,
        @field:FieldKey("accuracy") val accuracy: Double?
    )

    /**
     * Min, max, sum and count of one location field over some points; index is the field's slot
     * in a row of four, and avg is set when two of them are merged.
     */
    class LocationAggValues(
        var min: Double? = null,
        var max: Double? = null,
        var sum: Double? = null,
        var count: Int = 0
    ) {
        /**
         * avg and index are set after construction; index records the field's slot, so lists of
         * these can be turned into maps keyed by slot.
         */
        var avg: Double? = null
        var index = 0
    }
}

/**
 * Files grouped sample rows under the range that contains their start_time. The cursor and the
 * ranges are walked together, so rows must be in ascending start_time. A range's loop ends at the
 * first row starting outside it, including one starting before it, and that row stays current for
 * the next range. A second row in the same range replaces the first.
 */
private fun groupFieldsByRange(
    desc: Cursor,
    entry: List<Pair<Long, Long>>
): LinkedHashMap<Long, Map<Int, StatsAccumulator>> {
    val dataSource = LinkedHashMap<Long, Map<Int, StatsAccumulator>>()
    if (desc.count == 0) return dataSource
    desc.moveToFirst()
    for (data in entry) {
        val pair = data
        while (!desc.isAfterLast) {
            val startTime = desc.getLongByName("start_time")
            if (pair.first > startTime || startTime >= pair.second) break
            // Accuracy and altitude may be null, so they go through nullableDouble; latitude and
            // longitude are read as plain doubles. Slots 0 to 3 follow buildColumnNames, so they
            // line up with StatColumns' output columns.
            val curValue = arrayOf(
                StatsAccumulator(
                    nullableDouble(desc, LocationField.ACCURACY.minColumn),
                    nullableDouble(desc, LocationField.ACCURACY.maxColumn),
                    nullableDouble(desc, LocationField.ACCURACY.sumColumn),
                    desc.getIntByName(LocationField.ACCURACY.countColumn)
                ).apply { index = 0 },
                StatsAccumulator(
                    nullableDouble(desc, LocationField.ALTITUDE.minColumn),
                    nullableDouble(desc, LocationField.ALTITUDE.maxColumn),
                    nullableDouble(desc, LocationField.ALTITUDE.sumColumn),
                    desc.getIntByName(LocationField.ALTITUDE.countColumn)
                ).apply { index = 1 },
                StatsAccumulator(
                    desc.getDoubleByName(LocationField.LATITUDE.minColumn),
                    desc.getDoubleByName(LocationField.LATITUDE.maxColumn),
                    desc.getDoubleByName(LocationField.LATITUDE.sumColumn),
                    desc.getIntByName(LocationField.LATITUDE.countColumn)
                ).apply { index = 2 },
                StatsAccumulator(
                    desc.getDoubleByName(LocationField.LONGITUDE.minColumn),
                    desc.getDoubleByName(LocationField.LONGITUDE.maxColumn),
                    desc.getDoubleByName(LocationField.LONGITUDE.sumColumn),
                    desc.getIntByName(LocationField.LONGITUDE.countColumn)
                ).apply { index = 3 }
            )
            dataSource[pair.first] = curValue.associateBy { it.index }
            desc.moveToNext()
        }
    }
    return dataSource
}

/**
 * Folds series rows into per-bucket statistics. Each field's accumulator starts at min MAX, max
 * -MAX, sum 0 and count 0. A row overlapping the range adds its stored stat_ columns when it lies
 * wholly inside; otherwise it adds its decoded points whose time plus offset (local mode only)
 * falls in the range.
 */
private fun aggregateFieldStats(
    base: Cursor,
    tasks: List<Pair<Long, Long>>,
    maps: Boolean
): LinkedHashMap<Long, Map<Int, StatsAccumulator>> {
    val dataSource = LinkedHashMap<Long, Map<Int, StatsAccumulator>>()

    if (base.count == 0) return dataSource
    for (data in tasks) {
        val pair = data
        // The cursor is rewound for every range, so a row spanning a boundary is seen again and
        // can add to both buckets.
        base.moveToFirst()
        val field1 = StatsAccumulator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.0).apply {
            index = LocationField.ACCURACY.ordinal
        }
        val field2 = StatsAccumulator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.0).apply {
            index = LocationField.ALTITUDE.ordinal
        }
        val field3 = StatsAccumulator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.0).apply {
            index = LocationField.LATITUDE.ordinal
        }
        val field4 = StatsAccumulator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.0).apply {
            index = LocationField.LONGITUDE.ordinal
        }
        // Rows come in ascending start_time, so the scan for this range ends at the first row
        // starting at or after its end. A row is used only if it also ends after the range start.
        while (!base.isAfterLast && base.getLongByName("start_time") < pair.second) {
            if (base.getLongByName("end_time") > pair.first) {
                if (base.getLongByName("start_time") >= pair.first &&
                    base.getLongByName("end_time") <= pair.second) {
                    accumulateStats(LocationField.ACCURACY, field1, base)
                    accumulateStats(LocationField.ALTITUDE, field2, base)
                    accumulateStats(LocationField.LATITUDE, field3, base)
                    accumulateStats(LocationField.LONGITUDE, field4, base)
                } else {
                    // Example: for the range 0 to 3600000 and a row from 3000000 to 4000000, the
                    // row is decoded and only its points with time plus offset below 3600000 are
                    // added here; the rest count toward the next bucket.
                    val offset = if (maps) base.getLongByName("time_offset") else 0L
                    val list = LocationSeriesDataRequestHandler.readLocations(base)
                    val filtered = list.filter { item -> pair.first <= item.time + offset && item.time + offset < pair.second }
                    for (v in filtered) {
                        accumulateValue(v.accuracy, field1)
                        accumulateValue(v.altitude, field2)
                        accumulateValue(v.latitude, field3)
                        accumulateValue(v.longitude, field4)
                    }
                }
            }
            base.moveToNext()
        }
        val counter = field1.count + field2.count + field3.count + field4.count
        val fieldList = listOf(field1, field2, field3, field4)
        val pairs = fieldList.associateBy { it.index }
        // A bucket in which no field counted a value is left out, so StatColumns writes no row for
        // it unless the sample side has one.
        if (counter != 0) {
            dataSource[pair.first] = pairs
        }
    }
    return dataSource
}

/**
 * Turns one series row into four-slot lists (altitude, latitude, longitude, accuracy). A row
 * inside from to until yields one list from its stored statistics, with altitude and accuracy
 * counts of 0 when those columns are null. A row crossing a bound yields one list per point whose
 * time plus offset lies in [from, until). The points and the offset are read eagerly, so the
 * returned sequence no longer needs the cursor.
 */
private fun readAggregateSeries(
    cursor: Cursor,
    from: Long,
    until: Long,
    data: Boolean
): Sequence<List<StatSample>> {
    val samples = if (cursor.getLongByName("start_time") >= from && cursor.getLongByName("end_time") <= until) {
        val min = nullableDouble(cursor, "stat_altitude_min")
        val max = nullableDouble(cursor, "stat_altitude_max")
        val sum = nullableDouble(cursor, "stat_altitude_sum")
        val count = if (!cursor.isNull(cursor.getColumnIndexOrThrow("stat_altitude_count"))) cursor.getIntByName("stat_altitude_count") else 0
        val min2 = nullableDouble(cursor, "stat_accuracy_min")
        val max2 = nullableDouble(cursor, "stat_accuracy_max")
        val sum2 = nullableDouble(cursor, "stat_accuracy_sum")
        val count2 = if (!cursor.isNull(cursor.getColumnIndexOrThrow("stat_accuracy_count"))) cursor.getIntByName("stat_accuracy_count") else 0
        sequenceOf(
            listOf(
                StatSample(min, max, sum, count),
                StatSample(
                    cursor.getDoubleByName("stat_latitude_min"),
                    cursor.getDoubleByName("stat_latitude_max"),
                    cursor.getDoubleByName("stat_latitude_sum"),
                    cursor.getIntByName("stat_latitude_count")
                ),
                StatSample(
                    cursor.getDoubleByName("stat_longitude_min"),
                    cursor.getDoubleByName("stat_longitude_max"),
                    cursor.getDoubleByName("stat_longitude_sum"),
                    cursor.getIntByName("stat_longitude_count")
                ),
                StatSample(min2, max2, sum2, count2)
            )
        )
    } else {
        val offset = if (data) cursor.getLongByName("time_offset") else 0L
        LocationSeriesDataRequestHandler.readLocations(cursor).asSequence()
            .filter { item -> from <= item.time + offset && item.time + offset < until }
            // each location counts as a single sample of its own values
            .map { item ->
                listOf(
                    StatSample(item.altitude, item.altitude, item.altitude, if (item.altitude != null) 1 else 0),
                    StatSample(item.latitude, item.latitude, item.latitude, 1),
                    StatSample(item.longitude, item.longitude, item.longitude, 1),
                    StatSample(item.accuracy, item.accuracy, item.accuracy, if (item.accuracy != null) 1 else 0)
                )
            }
    }
    return samples
}

/**
 * Writes series_values and every derived column for one series row. The *_max, *_min and *_avg
 * columns copy the SeriesData's own aggregates: altitude and accuracy only when set, latitude and
 * longitude always, as null when that aggregate is absent. The stat_ columns are computed from
 * entry: latitude and longitude count every point, and altitude and accuracy count only non-null
 * values.
 */
private fun putAggregateStats(
    vI: ContentValues,
    desc: SeriesData,
    entry: LinkedHashMap<Long, LocationSeriesDataRequestHandler.SimpleLocation>
) {
    vI.put("series_values", toJson(entry.values.toList()))
    val type = SeriesDataTypes.LOCATION
    putAggregatedField(vI, desc.max, type.altitude, "altitude_max")
    putAggregatedField(vI, desc.min, type.altitude, "altitude_min")
    putAggregatedField(vI, desc.avg, type.altitude, "altitude_avg")
    putAggregatedField(vI, desc.max, type.accuracy, "accuracy_max")
    putAggregatedField(vI, desc.min, type.accuracy, "accuracy_min")
    putAggregatedField(vI, desc.avg, type.accuracy, "accuracy_avg")
    vI.put("latitude_max", desc.max?.getDoubleValue(type.latitude))
    vI.put("latitude_min", desc.min?.getDoubleValue(type.latitude))
    vI.put("latitude_avg", desc.avg?.getDoubleValue(type.latitude))
    vI.put("longitude_max", desc.max?.getDoubleValue(type.longitude))
    vI.put("longitude_min", desc.min?.getDoubleValue(type.longitude))
    vI.put("longitude_avg", desc.avg?.getDoubleValue(type.longitude))
    vI.put("stat_latitude_sum", entry.values.sumOf { item -> item.latitude })
    vI.put("stat_latitude_count", entry.size.toLong())
    vI.put("stat_longitude_sum", entry.values.sumOf { item -> item.longitude })
    vI.put("stat_longitude_count", entry.size.toLong())
    // The check is on desc.values, not entry. In both callers entry then holds at least those
    // points, so maxOf and minOf, which throw on an empty collection, get data.
    if (desc.values.isNotEmpty()) {
        vI.put("stat_latitude_max", entry.values.maxOf { item -> item.latitude })
        vI.put("stat_latitude_min", entry.values.minOf { item -> item.latitude })
        vI.put("stat_longitude_max", entry.values.maxOf { item -> item.longitude })
        vI.put("stat_longitude_min", entry.values.minOf { item -> item.longitude })
    }
    val dataSource2 = extractFieldValues(entry.values, SeriesDataTypes.LOCATION.altitude)
    if (dataSource2.isNotEmpty()) {
        vI.put("stat_altitude_max", dataSource2.max())
        vI.put("stat_altitude_min", dataSource2.min())
    }
    // Sum and count are always written, as 0.0 and 0 when no point has an altitude; only min and
    // max are left unwritten then.
    vI.put("stat_altitude_sum", dataSource2.sum())
    vI.put("stat_altitude_count", dataSource2.size.toLong())
    val dataSource3 = extractFieldValues(entry.values, SeriesDataTypes.LOCATION.accuracy)
    if (dataSource3.isNotEmpty()) {
        vI.put("stat_accuracy_max", dataSource3.max())
        vI.put("stat_accuracy_min", dataSource3.min())
    }
    vI.put("stat_accuracy_sum", dataSource3.sum())
    vI.put("stat_accuracy_count", dataSource3.size.toLong())
}

/**
 * Wraps each field name in the aggregate function for prefix, in the order accuracy, altitude,
 * latitude, longitude; groupFieldsByRange's slots and StatColumns' columns follow this order.
 */
private fun buildColumnNames(prefix: Int): Array<String> {
    return arrayOf(
        aggregateFunctionName(prefix) + "(accuracy)",
        aggregateFunctionName(prefix) + "(altitude)",
        aggregateFunctionName(prefix) + "(latitude)",
        aggregateFunctionName(prefix) + "(longitude)"
    )
}

/**
 * getColumnIndexOrThrow throws IllegalArgumentException for a missing column; a present column
 * holding SQL NULL gives null instead of a number.
 */
private fun nullableDouble(cursor: Cursor, col: String): Double? {
    return if (!cursor.isNull(cursor.getColumnIndexOrThrow(col))) {
        cursor.getDoubleByName(col)
    } else {
        null
    }
}

/**
 * Adds one wholly inside series row's stored statistics for field to acc. A row with a stored
 * count of 0 is skipped entirely, and a null min or max column leaves that running extreme
 * unchanged. acc must have non-null min, max and sum, as aggregateFieldStats gives it, or the !!
 * operators throw.
 */
private fun accumulateStats(
    field: LocationField,
    acc: StatsAccumulator,
    cursor: Cursor
) {
    val count = cursor.getLongByName(field.statCountColumn()).toInt()
    if (count != 0) {
        acc.count += count
        nullableDouble(cursor, field.statMinColumn())?.let { acc.min = minOf(acc.min!!, it) }
        nullableDouble(cursor, field.statMaxColumn())?.let { acc.max = maxOf(acc.max!!, it) }
        acc.sum = cursor.getDoubleByName(field.statSumColumn()) + acc.sum!!
    }
}

/**
 * Adds one decoded point value; null means the point lacks the field, and it is not counted. The
 * accumulator must have non-null min, max and sum, as in accumulateStats.
 */
private fun accumulateValue(value: Double?, supply: StatsAccumulator) {
    value ?: return
    supply.count++
    supply.sum = supply.sum!! + value
    supply.min = minOf(supply.min!!, value)
    supply.max = maxOf(supply.max!!, value)
}

/**
 * Collects the non-null accuracy or altitude values; any other field gives an empty list.
 */
private fun extractFieldValues(collection: Collection<LocationSeriesDataRequestHandler.SimpleLocation>, field: DoubleField): ArrayList<Double> {
    val list = ArrayList<Double>()
    val type = SeriesDataTypes.LOCATION
    if (field == type.accuracy) {
        list.addAll(collection.filter { it.accuracy != null }.map { it.accuracy!! })
    } else if (field == type.altitude) {
        list.addAll(collection.filter { it.altitude != null }.map { it.altitude!! })
    }
    return list
}

/**
 * Converts an incoming series value to a stored point with epoch-millisecond time. An unset
 * altitude or accuracy becomes null, while latitude and longitude are read as given.
 */
private fun com.google.android.libraries.healthdata.data.SeriesValue.toSimpleLocation(): LocationSeriesDataRequestHandler.SimpleLocation {
    val ms = time.toEpochMilli()
    val type = SeriesDataTypes.LOCATION
    return LocationSeriesDataRequestHandler.SimpleLocation(
        ms,
        if (this.isFieldSet(type.altitude)) this.getDoubleValue(type.altitude) else null,
        this.getDoubleValue(type.latitude).toDouble(),
        this.getDoubleValue(type.longitude).toDouble(),
        if (this.isFieldSet(type.accuracy)) this.getDoubleValue(type.accuracy) else null
    )
}

/**
 * When the aggregate or its field is missing, the key is left out of vI instead of being put as
 * null.
 */
private fun putAggregatedField(
    vI: ContentValues,
    aggregated: AggregatedValue?,
    field: DoubleField,
    key: String
) {
    aggregated?.takeIf { it.isFieldSet(field) }?.let {
        vI.put(key, it.getDoubleValue(field))
    }
}

/**
 * Returns 1 when the column held a value and was copied into builder, else 0, so callers can add
 * up how many were set.
 */
private fun setBuilderValueIfPresent(
    cursor: Cursor,
    field: DoubleField,
    column: String,
    builder: AggregatedValue.Builder
): Int {
    return if (!cursor.isNull(cursor.getColumnIndexOrThrow(column))) {
        builder.setDoubleValue(field, cursor.getDoubleByName(column))
        1
    } else {
        0
    }
}

/** The SQL name of the aggregate function numbered from 1 (1 SUM, 2 MIN, 3 MAX, 4 AVG, 5 COUNT). */
private fun aggregateFunctionName(number: Int): String = AggregateFunction.values()[number - 1].toString()

// Column names of a location field: the aggregates of a grouped sample query and the stored stat_ columns.
private val LocationField.minColumn get() = aggMin
private val LocationField.maxColumn get() = aggMax
private val LocationField.sumColumn get() = aggSum
private val LocationField.countColumn get() = aggCount
private fun LocationField.statMinColumn() = min
private fun LocationField.statMaxColumn() = max
private fun LocationField.statSumColumn() = sum
private fun LocationField.statCountColumn() = count

/**
 * One value as a statistic: min, max and sum all equal it and it counts once, or an empty
 * statistic with count 0 when the value is null.
 */
private fun nullableStat(value: Double?) = StatSample(value, value, value, if (value != null) 1 else 0)

/** Sets the four location fields of a sample or series value, altitude and accuracy only when known. */
private fun setLocationValues(
    setter: (DoubleField, Double) -> Unit,
    type: com.google.android.libraries.healthdata.data.DataType,
    latitude: Double,
    longitude: Double,
    altitude: Double?,
    accuracy: Double?
) {
    // Fields are looked up by name on the given type, so the same helper serves SampleData and
    // SeriesValue builders alike.
    setter(type.getFieldFromName("latitude") as DoubleField, latitude)
    setter(type.getFieldFromName("longitude") as DoubleField, longitude)
    altitude?.let { setter(type.getFieldFromName("altitude") as DoubleField, it) }
    accuracy?.let { setter(type.getFieldFromName("accuracy") as DoubleField, it) }
}

/**
 * Maps the rows of a location sample query: case 8 gives one SampleData per row of the read
 * spec; case 9 gives the row's four values as statistics (altitude, latitude, longitude,
 * accuracy), each counted once when present.
 */
private class RowMapper<T>(val id: Int, val target: Any) : Function<Cursor, Iterable<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(cursor: Cursor): Iterable<T> = cursor.use {
        val result = ArrayList<Any>()
        // All four columns are read for both cases before branching; altitude and accuracy may be
        // null.
        while (cursor.moveToNext()) {
            val altitude = nullableDouble(cursor, "altitude")
            val accuracy = nullableDouble(cursor, "accuracy")
            val latitude = cursor.getDoubleByName("latitude")
            val longitude = cursor.getDoubleByName("longitude")
            if (id == 8) {
                val spec = target as SampleReadSpec
                result.add(spec.createSampleData(cursor) {
                    setLocationValues({ field, value -> setDoubleValue(field, value) }, spec.dataType, latitude, longitude, altitude, accuracy)
                })
            } else {
                result.add(listOf(nullableStat(altitude), nullableStat(latitude), nullableStat(longitude), nullableStat(accuracy)))
            }
        }
        // The unchecked cast relies on id matching T: 8 yields SampleData, any other id yields
        // four-slot statistic lists.
        result as Iterable<T>
    }
}

/** One sequence of statistics rows per series row of the statistics query (see readAggregateSeries). */
private class SeriesStatsSource(
    val handler: LocationSeriesDataRequestHandler,
    val startTime: Long,
    val endTime: Long,
    val isLocalDateTime: Boolean
) : Function<Cursor, Iterable<Sequence<List<StatSample>>>> {
    /**
     * The cursor is closed after the loop; the sequences stay usable because readAggregateSeries
     * reads every column it needs before returning.
     */
    override fun apply(cursor: Cursor): Iterable<Sequence<List<StatSample>>> = cursor.use {
        val result = ArrayList<Sequence<List<StatSample>>>()
        while (cursor.moveToNext()) {
            result.add(readAggregateSeries(cursor, startTime, endTime, isLocalDateTime))
        }
        result
    }
}

/**
 * Splits each series row into one SampleData per point whose time, shifted by the row's offset in
 * local mode, lies in [startTime, endTime).
 */
private class SeriesSampleSource(
    val isLocalDateTime: Boolean,
    val handler: LocationSeriesDataRequestHandler,
    val startTime: Long,
    val endTime: Long,
    val spec: SampleReadSpec
) : Function<Cursor, Iterable<List<SampleData>>> {
    override fun apply(cursor: Cursor): Iterable<List<SampleData>> = cursor.use {
        val result = ArrayList<List<SampleData>>()
        while (cursor.moveToNext()) {
            // The offset is per row and comes from time_offset only in local mode.
            val offset = if (isLocalDateTime) cursor.getLongByName("time_offset") else 0L
            result.add(LocationSeriesDataRequestHandler.readLocations(cursor)
                .filter { startTime <= it.time + offset && it.time + offset < endTime }
                .map { point ->
                    spec.createSampleData(cursor, point.time) {
                        setLocationValues({ field, value -> setDoubleValue(field, value) }, spec.dataType, point.latitude, point.longitude, point.altitude, point.accuracy)
                    }
                })
        }
        result
    }
}

/**
 * Maps rows to SeriesData: case 1 turns each sample row into a series of its one point, case 0
 * reads a series row with its decoded points and stored aggregates.
 */
private class SeriesReadSource(
    val handler: LocationSeriesDataRequestHandler,
    val spec: SeriesReadSpec,
    val params: LibraryDescriptorBase,
    val id: Int
) : Function<Cursor, Iterable<SeriesData>> {
    override fun apply(cursor: Cursor): Iterable<SeriesData> = cursor.use {
        val result = ArrayList<SeriesData>()
        while (cursor.moveToNext()) {
            result.add(with(handler) {
                if (id == 1) {
                    // Case 1: the sample row's start_time becomes the time of its single point,
                    // and toSeriesData is told true.
                    spec.toSeriesData(true, cursor, params) { builder ->
                        val value = SeriesValue.builder(spec.dataType).setTime(Instant.ofEpochMilli(cursor.getLongByName("start_time")))
                        setLocationValues({ field, v -> value.setDoubleValue(field, v) }, spec.dataType, cursor.getDoubleByName("latitude"),
                            cursor.getDoubleByName("longitude"), nullableDouble(cursor, "altitude"), nullableDouble(cursor, "accuracy"))
                        builder.addValue(value.build())
                    }
                } else {
                    // Case 0: every stored point becomes a value, and toSeriesData is told false.
                    spec.toSeriesData(false, cursor, params) { builder ->
                        for (point in LocationSeriesDataRequestHandler.readLocations(cursor)) {
                            val value = SeriesValue.builder(spec.dataType).setTime(Instant.ofEpochMilli(point.time))
                            setLocationValues({ field, v -> value.setDoubleValue(field, v) }, spec.dataType, point.latitude, point.longitude, point.altitude, point.accuracy)
                            builder.addValue(value.build())
                        }
                    }
                }
            })
        }
        result
    }
}

/**
 * Updates the stored series row that the cursor found: only the caller's own row, with the new
 * points merged into the stored ones by time and the range and stat_ columns written anew.
 */
private class UpdateSource(
    val caller: String,
    val data: SeriesData,
    val handler: LocationSeriesDataRequestHandler,
    val localDeviceId: String,
    val table: String,
    val txn: TransactionContext
) {
    /**
     * Reads and merges inside cursor.use, so the query cursor is closed before the update runs. A
     * missing row throws InvalidUidException, and a row whose pkg_name is not the caller throws
     * NoWriteAccessException. These throws happen inside processUpdateRequest's flatMap, so they
     * reach the subscriber as errors of that Single.
     */
    operator fun invoke(cursor: Cursor): SingleResult<Int> {
        val values = cursor.use {
            if (!cursor.moveToFirst()) {
                throw InvalidUidException("Invalid uuid")
            }
            if (cursor.getString("pkg_name") != caller) {
                throw NoWriteAccessException("uuid belongs to some other package")
            }
            // Stored points keyed by time; each new value replaces a stored point at the same
            // millisecond or is appended at the end.
            val points = LocationSeriesDataRequestHandler.readLocations(cursor).associateByTo(LinkedHashMap()) { it.time }
            val type = SeriesDataTypes.LOCATION
            data.values.forEach { value ->
                val time = value.time.toEpochMilli()
                points[time] = LocationSeriesDataRequestHandler.SimpleLocation(
                    time,
                    if (value.isFieldSet(type.altitude)) value.getDoubleValue(type.altitude) else null,
                    value.getDoubleValue(type.latitude),
                    value.getDoubleValue(type.longitude),
                    if (value.isFieldSet(type.accuracy)) value.getDoubleValue(type.accuracy) else null
                )
            }
            // The written range grows to cover every merged point, and end is one past the last
            // point's time, so that point lies inside a half-open range. Example: stored points at
            // 1000 and 2000 with new data spanning 1500 to 1600 give start 1000 and end 2001.
            var start = data.startTime.toEpochMilli()
            var end = data.endTime.toEpochMilli()
            points.keys.forEach {
                start = minOf(start, it)
                end = maxOf(end, it + 1)
            }
            // The device id is resolved through DeviceQueryUtil from the caller, the data's origin
            // and the local device before the update values are built.
            val deviceUuid = DeviceQueryUtil.getVerifiedDeviceId(caller, data.dataOrigin.deviceId, localDeviceId,
                handler.authorizationResolver, handler.genericDatabaseProvider)
            SeriesDataRequestHandlerUtil.makeContentValuesForUpdateRequest(data, deviceUuid, start, end).also {
                putAggregateStats(it, data, points)
            }
        }
        // blockingGet waits for the update within the given transaction; zero updated rows throws
        // OverlappingRangeException.
        val result = handler.getUpdateRequester(caller, table).updateWithSqlTransaction(caller, values, txn, false).blockingGet()
        if (result == 0) {
            throw OverlappingRangeException("overlapping data")
        }
        return SingleResult.just(result)
    }
}

/**
 * Builds the grouped statistics cursor: one row per bucket that either source filled, with the
 * start_time and then the MIN, MAX and AVG columns of the four fields. Series and sample values of
 * a bucket are merged; a field without values gets nulls.
 */
private class StatColumns(val minColumns: Array<String>, val maxColumns: Array<String>, val avgColumns: Array<String>) {
    operator fun invoke(
        series: Map<Long, Map<Int, StatsAccumulator>>,
        sample: Map<Long, Map<Int, StatsAccumulator>>
    ): Cursor {
        // Bucket starts from both maps are joined as a set and sorted ascending, so a bucket
        // filled by both sides gives a single row.
        val cursor = MatrixCursor(arrayOf("start_time") + minColumns + maxColumns + avgColumns)
        (series.keys + sample.keys).sorted().forEach { bucketStart ->
            val merged = (0 until 4).map { index ->
                SeriesDataRequestHandlerUtil.makeLocationValueObj(
                    orEmpty(series[bucketStart]?.get(index)),
                    orEmpty(sample[bucketStart]?.get(index))
                )
            }
            // Row layout: start_time, then four min values, four max values and four avg values,
            // each group in field slot order.
            cursor.addRow(listOf<Any?>(bucketStart) + merged.map { it.min } + merged.map { it.max } + merged.map { it.avg })
        }
        return cursor
    }

    /**
     * A missing side or one with count 0 becomes an empty accumulator with sentinel min and max
     * and count 0, so makeLocationValueObj always receives two accumulators.
     */
    private fun orEmpty(values: StatsAccumulator?): StatsAccumulator =
        if (values == null || values.count == 0) StatsAccumulator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.0, 0) else values
}
