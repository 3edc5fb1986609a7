/*
 * Helpers that turn health read and aggregate requests into database selections, and turn cursor
 * rows or in-memory values into SampleData, SeriesValue and AggregatedValue objects. queryData
 * joins a time clause with the package and device clauses from parsePackageSelection and
 * parseDeviceSelection into one Bundle and hands it to a GenericReadRequest. The two createDataSet
 * extensions merge several Flowables into one list, sorted by a caller-supplied time key, limited,
 * and collected by blocking. The bucket helpers walk one cursor forward across a list of time
 * ranges, so both must be in ascending start-time order. Each value builder picks double or long
 * handling from params.isDouble.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.ContentValues
import android.database.Cursor
import android.os.Bundle

import com.google.android.libraries.healthdata.data.AbstractAggregatedDataBuilder
import com.google.android.libraries.healthdata.data.AggregatedData
import com.google.android.libraries.healthdata.data.AggregatedValue
import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.DoubleField
import com.google.android.libraries.healthdata.data.Field
import com.google.android.libraries.healthdata.data.LongField
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesDataType
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.SeriesValue
import com.google.android.libraries.healthdata.data.StatisticalDataType
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getInt
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.GenericReadRequest
import com.samsung.android.service.health.data.query.QueryUtil
import com.samsung.android.service.health.data.query.TimeUtil

import io.reactivex.Flowable
import io.reactivex.Single

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * Holds no state, so every function depends only on its arguments and the clock or system zone it
 * reads.
 */
object SeriesDataRequestHandlerUtil {

    /**
     * The time_offset is computed from sTime alone, so the whole start-to-end range is stored with
     * the offset in force at its start; update_time is the wall clock at the moment of the call.
     */
    fun makeContentValuesForUpdateRequest(seriesData: SeriesData, deviceId: String, sTime: Long, eTime: Long) : ContentValues {
        val values = ContentValues()
        values.put("datauuid", seriesData.uid)
        values.put("update_time", System.currentTimeMillis())
        values.put("deviceuuid", deviceId)
        values.put("start_time", sTime)
        values.put("end_time", eTime)
        values.put("time_offset", TimeUtil.getZoneOffset(sTime))
        return values
    }

    fun queryData(authorizationResolver: AuthorizationResolver, genericDatabaseProvider: GenericDatabaseProvider,
                  caller:String, dataType:String, projection:Array<String>?,
                  timeSelection:String, dataOrigin: DataOrigin?, localDeviceId: String,
                  orderBy: String?, groupBy: String?, limit: String?): Single<Cursor>  {
        // A new GenericReadRequest is built for each call, and the returned Single is whatever its
        // read produces for the bundle.
        val genericReadRequest = GenericReadRequest(caller,
                dataType, authorizationResolver, genericDatabaseProvider)
        val args = Bundle()
        args.putStringArray("projection", projection)
        // The parse helpers return null when no filter applies, and filterNotNull drops those, so
        // a null DataOrigin leaves only timeSelection; for example, origin app "a" with device
        // "_all_devices" appends just " AND pkg_name = 'a'".
        args.putString("selection",
                sequenceOf(timeSelection, parsePackageSelection(dataOrigin), parseDeviceSelection(dataOrigin, localDeviceId)).filterNotNull().joinToString(" AND "))
        args.putString("ordering", orderBy)
        args.putString("group by", groupBy)
        args.putString("limit", limit)
        return genericReadRequest.read(args)
    }

    // Single quotes are doubled so that the id stays a literal inside the selection.
    fun parsePackageSelection(dataOrigin: DataOrigin?) =
            dataOrigin?.applicationId?.let {
                // A null DataOrigin or applicationId yields null, and so does "_all_applications",
                // so neither adds a package filter; "_platform" is mapped to the service's own
                // package name.
                when (it) {
                    "_platform" -> "pkg_name = 'com.samsung.android.service.health'"
                    "_all_applications" -> null
                    else -> "pkg_name = '${it.replace("'", "''")}'"
                }
            }

    fun parseDeviceSelection(dataOrigin: DataOrigin?, localDeviceId: String) =
            dataOrigin?.deviceId?.let {
                // "_local_device" is replaced by the caller's localDeviceId, while "_all_devices"
                // and a null id add no device clause; any other id has its single quotes doubled
                // before quoting.
                when (it) {
                    "_local_device" -> "deviceuuid = '$localDeviceId'"
                    "_all_devices" -> null
                    else -> "deviceuuid = '${it.replace("'", "''")}'"
                }
            }

    /**
     * Only 1 selects descending order; 0, 2 or any other value gives "start_time ASC".
     */
    fun parseOrderBy(orderingSpec: Int) =
            "start_time ${if (orderingSpec == 1) "DESC" else "ASC"}"

    /**
     * Zero or a negative limit gives null, which queryData stores as the bundle's limit, i.e. no
     * row limit is passed on.
     */
    fun parseLimit(limitSpec: Int) = if (limitSpec > 0) limitSpec.toString() else null

    /**
     * Null entries are dropped before the merge; ordering 0 sorts ascending by sortBy, any other
     * value descending, and only a positive limit trims the result. Example: keys 5, 1, 3 with
     * ordering 1 give 5, 3, 1, and limit 2 then keeps 5, 3. blockingGet waits on the calling
     * thread until every source completes.
     */
    fun <T> SampleReadSpec.createDataSet(dataFlowables: Array<Flowable<T>?>, sortBy: (T) -> Long)
            = Flowable.merge(dataFlowables.filterNotNull()).sorted { o1, o2 ->
                val isAscending = ordering == 0
                // Descending order is made by swapping the operands instead of negating the
                // result.
                val l = sortBy.invoke(if (isAscending) o1 else o2)
                val r = sortBy.invoke(if (isAscending) o2 else o1)
                when {
                    // Longs are compared explicitly instead of subtracted, so a large time
                    // difference cannot overflow the Int result.
                    l < r -> -1
                    l == r -> 0
                    else -> 1
                }
            }
            .let{ if (limit > 0) it.take(limit.toLong()) else it }
            .toList().blockingGet()

    /**
     * Same merge, sort and limit as the SampleReadSpec version, reading ordering and limit from
     * the SeriesReadSpec; keep the two in step when changing either.
     */
    fun <T> SeriesReadSpec.createDataSet(dataFlowables: Array<Flowable<T>?>, sortBy: (T) -> Long)
            = Flowable.merge(dataFlowables.filterNotNull()).sorted { o1, o2 ->
                val isAscending = ordering == 0
                val l = sortBy.invoke(if (isAscending) o1 else o2)
                val r = sortBy.invoke(if (isAscending) o2 else o1)
                when {
                    l < r -> -1
                    l == r -> 0
                    else -> 1
                }
            }
            .let{ if (limit > 0) it.take(limit.toLong()) else it }
            .toList().blockingGet()

    /**
     * Handles additional fields within SampleData builder using [additionalStrategy] function.
     */
    fun SampleReadSpec.createSampleData(cursor: Cursor, time: Long? = null,
                                        additionalStrategy: SampleData.Builder.() -> Unit) =
            (SampleData.builder(dataType)
                    .apply {
                        // The row's uuid is kept in a local so it can also serve as the origin
                        // series uid below.
                        val uuid = cursor.getString("datauuid")
                        setUid(uuid)

                        setDataOrigin(DataOrigin.builder()
                                .setApplicationId(
                                        cursor.getString("pkg_name"))
                                .setDeviceId(
                                        cursor.getString("deviceuuid"))
                                .build()
                        )
                        setUpdateTime(
                                Instant.ofEpochMilli(
                                        cursor.getLong("update_time")))

                        // The stored offset is in milliseconds and ZoneOffset wants seconds, so
                        // 32400000 becomes 32400, i.e. +09:00; an offset beyond 18 hours makes
                        // ofTotalSeconds throw.
                        val offset = cursor.getInt("time_offset") / 1000
                        setZoneOffset(ZoneOffset.ofTotalSeconds(offset))

                        // An explicit time overrides the row's start_time, which lets one series
                        // row yield samples at its individual points.
                        setTime(Instant.ofEpochMilli(time
                                ?: cursor.getLong("start_time")))

                        // The strategy runs after the common fields are set, so it may overwrite
                        // any of them, but not the origin series uid set next.
                        additionalStrategy()
                        // Only samples given an explicit time are linked back to the row they came
                        // from.
                        if(time != null){
                            setOriginSeriesUid(uuid)
                        }
                    })
                    .build()


    /* utils for aggregate API */

    fun getSampleCountMap(cursor: Cursor, durationList: List<Pair<Long, Long>>): Map<Long, Int> {
        // This name must match the aggregate column produced by the query's projection, or getInt
        // cannot find it.
        val valueColName = "${AggregateFunction.COUNT}(start_time)"
        val map = mutableMapOf<Long, Int>()
        // An empty cursor returns an empty map, whereas a non-empty cursor gives every bucket an
        // entry, zero when no row falls inside it.
        if (cursor.count == 0)
            return map
        var count: Int
        cursor.moveToFirst()
        for (duration in durationList) {
            val durationStartTime = duration.first
            val durationEndTime = duration.second
            count = 0
            // The cursor only advances while its row lies in the current bucket, so a row starting
            // before the first bucket is never consumed and every bucket counts zero. Example:
            // buckets [0,10) and [10,20) with rows at 2 (count 3), 5 (count 1) and 12 (count 4)
            // give {0: 4, 10: 4}.
            while (!cursor.isAfterLast && isSampleDurationCorrect(cursor, durationStartTime, durationEndTime)) {
                count += cursor.getInt(valueColName)
                cursor.moveToNext()
            }
            map[durationStartTime] = count
        }
        return map
    }

    fun getSeriesSelection(startTime: Long, endTime: Long, isLocalDateTime: Boolean): String {
        // Overlap test: a series is selected when it ends after the window opens and starts before
        // it closes, so a series from 5 to 15 matches a window from 10 to 20.
        return "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} > $startTime" +
                " AND ${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime"
    }

    fun getSampleSelection(startTime: Long, endTime: Long, isLocalDateTime: Boolean): String {
        // Samples are selected by start time alone, over the half-open range where the start is
        // included and the end excluded.
        return "${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} >= $startTime" +
                " AND ${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime"
    }

    fun isSampleDurationCorrect(cursor: Cursor, start: Long, end: Long): Boolean {
        val time = cursor.getLong("start_time")
        // Half-open like getSampleSelection, so a row at 10 belongs to [10,20) and not to [0,10).
        return start <= time && end > time
    }

    /**
     * Combines the min, max, sum and count of [arg1] and [arg2].
     */
    fun makeStatObjForTG(arg1: SeriesDataRequestHandler.StatisticalValue<*>, arg2: SeriesDataRequestHandler.StatisticalValue<*>,
                         isDouble: Boolean): SeriesDataRequestHandler.StatisticalValue<*> {
        return if (isDouble) {
            // Every min, max and sum must be non-null, or the !! throws; counts are simply added.
            SeriesDataRequestHandler.StatisticalValue(Math.min(arg1.min!!.toDouble(), arg2.min!!.toDouble()),
                    Math.max(arg1.max!!.toDouble(), arg2.max!!.toDouble()),
                    (arg1.sum!!.toDouble() + arg2.sum!!.toDouble()),
                    arg1.count + arg2.count)
        } else {
            // The long branch truncates each value through toLong before combining, so a double
            // 2.7 would count as 2.
            SeriesDataRequestHandler.StatisticalValue(Math.min(arg1.min!!.toLong(), arg2.min!!.toLong()),
                    Math.max(arg1.max!!.toLong(), arg2.max!!.toLong()),
                    (arg1.sum!!.toLong() + arg2.sum!!.toLong()),
                    arg1.count + arg2.count)
        }
    }

    fun makeLocationValueObj(arg1: LocationSeriesDataRequestHandler.LocationAggValues,
                             arg2: LocationSeriesDataRequestHandler.LocationAggValues): LocationSeriesDataRequestHandler.LocationAggValues {
        // A new object is returned and neither argument is changed.
        val value = LocationSeriesDataRequestHandler.LocationAggValues()
        val totalCnt = (arg1.count + arg2.count)
        // With a combined count of zero the result keeps its defaults, and no division by zero
        // takes place.
        if (totalCnt != 0) {
            value.min = Math.min(arg1.min!!, arg2.min!!)
            value.max = Math.max(arg1.max!!, arg2.max!!)
            // The average is pooled from both sums, e.g. sums 10 and 20 with counts 2 and 3 give
            // 30 / 5 = 6.
            value.avg = (arg1.sum!! + arg2.sum!!) / totalCnt
        }
        return value
    }

    fun getSampleStatisticalMap(cursor: Cursor, durationList: List<Pair<Long, Long>>,
                                colList: Array<String>): MutableMap<Long, SeriesDataRequestHandler.StatisticalValue<*>> {
        var durationStartTime: Long
        var durationEndTime: Long
        val map = mutableMapOf<Long, SeriesDataRequestHandler.StatisticalValue<*>>()

        if (cursor.count == 0)
            return map

        cursor.moveToFirst()

        for (duration in durationList) {
            durationStartTime = duration.first
            durationEndTime = duration.second
            // Each row in a bucket overwrites that bucket's entry, so the last such row is what
            // remains, and buckets with no row get no entry; the same ascending-order rule as
            // getSampleCountMap applies.
            while (!cursor.isAfterLast && isSampleDurationCorrect(cursor, durationStartTime, durationEndTime)) {
                map[durationStartTime] = getTGStatisticalValueFromCursor(cursor, colList)
                cursor.moveToNext()
            }
        }
        return map
    }

    /**
     * colList needs at least five names: indices 1 to 4 are read in constructor order as min, max,
     * sum and count, and index 0 is not read here.
     */
    fun getTGStatisticalValueFromCursor(cursor: Cursor, colList: Array<String>): SeriesDataRequestHandler.StatisticalValue<Double> =
            SeriesDataRequestHandler.StatisticalValue<Double>(cursor.getDouble(colList[1]),
                    cursor.getDouble(colList[2]),
                    cursor.getDouble(colList[3]),
                    cursor.getInt(colList[4]))

    fun getAggValueFromData(type: StatisticalDataType,
                            value: Double,
                            params: SeriesDataRequestHandler.RequestParams): AggregatedValue {
        // The long branch truncates the value, so 7.9 becomes 7.
        return if (params.isDouble) {
            AggregatedValue.builder(type)
                    .setDoubleValue(getDoubleFieldForSeriesOrSample(type, params.sampleField),
                            value)
                    .build()
        } else {
            AggregatedValue.builder(type)
                    .setLongValue(getLongFieldForSeriesOrSample(type, params.sampleField),
                            value.toLong())
                    .build()
        }
    }

    /**
     * The field is looked up by name on the statistical type; a missing name or a field of another
     * kind makes the cast throw.
     */
    fun getDoubleFieldForSeriesOrSample(type: StatisticalDataType, field: Field) =
            type.getFieldFromName(field.name) as DoubleField

    fun getLongFieldForSeriesOrSample(type: StatisticalDataType, field: Field) =
            type.getFieldFromName(field.name) as LongField

    fun getAggValueFromCursor(type: SeriesDataType,
                              cursor: Cursor, col: Int,
                              params: SeriesDataRequestHandler.RequestParams): AggregatedValue {
        // The value is read by column index, and params.seriesField must be the field kind that
        // isDouble says, or the cast throws.
        return if (params.isDouble) {
            AggregatedValue.builder(type)
                    .setDoubleValue(params.seriesField as DoubleField,
                            cursor.getDouble(col))
                    .build()
        } else {
            AggregatedValue.builder(type)
                    .setLongValue(params.seriesField as LongField, cursor.getLong(col))
                    .build()
        }
    }

    /* utils for read API */

    fun getSeriesValueBuilderFromData(type: SeriesDataType,
                                      data: SeriesDataRequestHandler.SimpleData<Number>,
                                      params: SeriesDataRequestHandler.RequestParams): SeriesValue {
        // The number is converted to the kind chosen by isDouble, and data.time is taken as epoch
        // milliseconds.
        return if (params.isDouble) {
            SeriesValue.builder(type)
                    .setDoubleValue(params.seriesField as DoubleField, data.value.toDouble())
                    .setTime(Instant.ofEpochMilli(data.time))
                    .build()
        } else {
            SeriesValue.builder(type)
                    .setLongValue(params.seriesField as LongField, data.value.toLong())
                    .setTime(Instant.ofEpochMilli(data.time))
                    .build()
        }
    }

    fun getSeriesValueBuilderFromCursor(spec: SeriesReadSpec,
                                        cursor: Cursor, params: SeriesDataRequestHandler.RequestParams): SeriesValue {
        // The value comes from params.valueColumnName and the point's time from the row's
        // start_time in epoch milliseconds.
        return if (params.isDouble) {
            SeriesValue.builder(spec.dataType)
                    .setDoubleValue(params.seriesField as DoubleField,
                            cursor.getDouble(params.valueColumnName))
                    .setTime(Instant.ofEpochMilli(
                            cursor.getLong("start_time")))
                    .build()
        } else {
            SeriesValue.builder(spec.dataType)
                    .setLongValue(params.seriesField as LongField,
                            cursor.getLong(params.valueColumnName))
                    .setTime(Instant.ofEpochMilli(
                            cursor.getLong("start_time")))
                    .build()
        }
    }

    /**
     * Returns whatever the chosen setter returns; the column must hold a value of the kind
     * isDouble selects.
     */
    fun setSampleDataValue(cursor: Cursor, builder: SampleData.Builder, params: SeriesDataRequestHandler.RequestParams) =
        if (params.isDouble) {
            builder.setDoubleValue(cursor.getDouble(params.valueColumnName))
        } else {
            builder.setLongValue(cursor.getLong(params.valueColumnName))
        }

    /**
     * Same choice as the cursor overload, but for an in-memory value, with the flag passed
     * directly.
     */
    fun setSampleDataValue(data: SeriesDataRequestHandler.SimpleData<Number>, builder: SampleData.Builder, isDouble: Boolean) =
            if (isDouble) {
                builder.setDoubleValue(data.value.toDouble())
            } else {
                builder.setLongValue(data.value.toLong())
            }

    /* utils for aggregate API */

    fun <B: AbstractAggregatedDataBuilder<B, D, T>, D: DataType, T: AggregatedData<D>>
            /**
             * Both bounds are epoch milliseconds and are set as plain instants with no offset
             * applied.
             */
            B.fillCommonValues(startTime: Long,
                               endTime: Long) =
            setStartTime(Instant.ofEpochMilli(startTime))
            .setEndTime(Instant.ofEpochMilli(endTime))

    fun <B: AbstractAggregatedDataBuilder<B, D, T>, D: DataType, T: AggregatedData<D>>
            /**
             * Each bound first has its own TimeUtil offset subtracted and is then rendered in the
             * system default zone; for example, if the offset for startTime is 3600000, that start
             * is moved back one hour before conversion.
             */
            B.fillCommonValuesLocalDateTime(startTime: Long,
                               endTime: Long) =
            setStartLocalDateTime(Instant.ofEpochMilli(startTime- TimeUtil.getZoneOffset(startTime)).atZone(
                    ZoneId.systemDefault()).toLocalDateTime())
                    .setEndLocalDateTime(Instant.ofEpochMilli(endTime- TimeUtil.getZoneOffset(endTime)).atZone(
                            ZoneId.systemDefault()).toLocalDateTime())
}
