package com.samsung.android.service.health.data.hsp.datatype

import android.database.Cursor
import bc.i_2
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesDataType
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import converter.HealthDataConverter
import cursorutil.CursorColumns

/**
 * Each row gives one list with one sample per point in range. A row with no point in range still
 * adds an empty list, so the result has one entry per row.
 */
class CursorOffsetSampleMapper(
    val useTimeOffset: Boolean,
    val handler: SeriesDataRequestHandler,
    val startTime: Long,
    val endTime: Long,
    val sampleLog: SampleReadSpec,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : i_2<Cursor, Iterable<List<SampleData>>> {

    override fun apply(cursor: Cursor): Iterable<List<SampleData>> {
        cursor.use {
            val result = ArrayList<List<SampleData>>()
            while (cursor.moveToNext()) {
                // Without useTimeOffset, the point times are compared as stored.
                val timeOffset = if (useTimeOffset) CursorColumns.getLong(cursor, "time_offset") else 0L
                // toList() is needed: SimpleToSampleMapper reads the cursor, so the samples must
                // be built while the cursor is still on this row and not yet closed.
                result.add(
                    handler.readSimpleData(cursor).asSequence()
                        .filter(TimeRangeFilter(timeOffset, startTime, endTime))
                        .map(SimpleToSampleMapper(sampleLog, cursor, requestParams))
                        .toList()
                )
            }
            return result
        }
    }
}

class CursorSampleMapper(
    val sampleLog: SampleReadSpec,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : i_2<Cursor, Iterable<SampleData>> {

    override fun apply(cursor: Cursor): Iterable<SampleData> {
        cursor.use {
            val result = ArrayList<SampleData>()
            while (cursor.moveToNext()) {
                // Each row gives exactly one sample.
                result.add(HealthDataConverter.readSample(sampleLog, cursor, null, SampleBuilderFiller(cursor, requestParams)))
            }
            return result
        }
    }
}

class SeriesValueFiller(
    val log: SeriesReadSpec,
    val cursor: Cursor,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SeriesData.Builder) -> Unit {

    override fun invoke(builder: SeriesData.Builder) {
        builder.addValue(HealthDataConverter.readSeriesValue(log, cursor, requestParams))
    }
}

class SeriesValuesFiller(
    val handler: SeriesDataRequestHandler,
    val cursor: Cursor,
    val log: SeriesReadSpec,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SeriesData.Builder) -> Unit {

    override fun invoke(builder: SeriesData.Builder) {
        // Every point in the row becomes a value, and no time filter is applied.
        val data = handler.readSimpleData(cursor)
        for (entry in data) {
            val dataType: SeriesDataType = log.dataType
            builder.addValue(HealthDataConverter.readSeriesValueFromSimple(dataType, entry, requestParams))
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
) : i_2<Cursor, Iterable<Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>>> {

    override fun apply(cursor: Cursor): Iterable<Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>> {
        cursor.use {
            val result = ArrayList<Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>>()
            while (cursor.moveToNext()) {
                val values: Sequence<SeriesDataRequestHandler.StatisticalValue<Number>>
                // A row whose end_time equals endTime counts as inside, while single points use an
                // exclusive end (time < endTime).
                if (CursorColumns.getLong(cursor, "start_time") >= startTime && CursorColumns.getLong(cursor, "end_time") <= endTime) {
                    values = sequenceOf(SeriesDataRequestHandler.readStatisticalValueFromCursor(handler, cursor, requestParams.isDouble()))
                } else {
                    val timeOffset = if (useTimeOffset) CursorColumns.getLong(cursor, "time_offset") else 0L
                    // Only the filter and the mapper stay lazy here, and neither of them uses the
                    // cursor.
                    values = handler.readSimpleData(cursor).asSequence()
                        .filter(TimeRangeSimpleFilter(timeOffset, startTime, endTime))
                        .map(StatisticalValueMapper)
                }
                result.add(values)
            }
            return result
        }
    }
}

class TimeRangeFilter(
    val offset: Long,
    val startTime: Long,
    val endTime: Long
) : (SeriesDataRequestHandler.SimpleData<Number>) -> Boolean {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): Boolean {
        // The offset shifts the stored point time before the check. Example: time 1000, offset
        // 3600000, range [3600000, 3700000) gives 3601000, which is kept.
        val time = it.time + offset
        // The range is half-open: startTime is included and endTime is excluded.
        return startTime <= time && time < endTime
    }
}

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

class SimpleToSampleMapper(
    val log: SampleReadSpec,
    val cursor: Cursor,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SeriesDataRequestHandler.SimpleData<Number>) -> SampleData {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): SampleData {
        // The sample takes the point time as stored, without the offset that the range check
        // added.
        return HealthDataConverter.createSample(log, cursor, it.time, SampleValueFiller(it, requestParams))
    }
}

class SampleValueFiller(
    val data: SeriesDataRequestHandler.SimpleData<Number>,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SampleData.Builder) -> Unit {

    override fun invoke(builder: SampleData.Builder) {
        HealthDataConverter.fillSimpleSample(data, builder, requestParams.isDouble())
    }
}

class SampleBuilderFiller(
    val cursor: Cursor,
    val requestParams: SeriesDataRequestHandler.RequestParams
) : (SampleData.Builder) -> Unit {

    override fun invoke(builder: SampleData.Builder) {
        HealthDataConverter.fillSample(cursor, builder, requestParams)
    }
}

object SeriesStartMillis : (SeriesData) -> Long {

    override fun invoke(it: SeriesData): Long {
        // Any sub-millisecond part of the instant is dropped.
        return it.startTime.toEpochMilli()
    }
}

object SampleEpochMillis : (SampleData) -> Long {

    override fun invoke(it: SampleData): Long {
        return it.time.toEpochMilli()
    }
}

object StatisticalValueMapper : (SeriesDataRequestHandler.SimpleData<Number>) -> SeriesDataRequestHandler.StatisticalValue<Number> {

    override fun invoke(it: SeriesDataRequestHandler.SimpleData<Number>): SeriesDataRequestHandler.StatisticalValue<Number> {
        // A single point fills all three value slots with its own value and has a count of 1.
        return SeriesDataRequestHandler.StatisticalValue(it.value, it.value, it.value, 1)
    }
}
