/*
 * Turns the current row of an Android Cursor into health-data library objects: single samples,
 * intervals, cumulative totals and min/max/avg statistics. buildSampleData and buildIntervalData
 * first read the shared metadata columns (uuid, times, package, device, offset). They then pass
 * each of the type's required fields, followed by its optional fields, to addToSampleData or
 * addToIntervalData, which find the field's internal column through DataTypeMapper. The aggregate
 * builders read columns named after those internal fields. The statistical one expects labels of
 * the form aggregate(column). None of the methods move the cursor, so the caller must position it
 * on the row before each call.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.database.Cursor

import com.google.android.libraries.healthdata.data.AggregatedValue
import com.google.android.libraries.healthdata.data.CumulativeData
import com.google.android.libraries.healthdata.data.CumulativeDataType
import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.DoubleField
import com.google.android.libraries.healthdata.data.EnumField
import com.google.android.libraries.healthdata.data.Field
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.IntervalDataType
import com.google.android.libraries.healthdata.data.LongField
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleDataType
import com.google.android.libraries.healthdata.data.StatisticalDataType
import com.google.android.libraries.healthdata.data.StringField
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getInt
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.data.query.TimeUtil

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * Holds no state; every member sits in the companion object, so callers use the methods like
 * static helpers and can share them freely.
 */
class ResponseBuilderUtil {
    companion object {
        /**
         * Builds one SampleData from the current row: a point in time taken from start_time, plus
         * update time, origin, uid and zone offset, then every field value the type declares and
         * the row has non-null.
         */
        fun buildSampleData(
            type: SampleDataType,
            cursor: Cursor,
            dataTypeMapper: DataTypeMapper
        ): SampleData {
            val id = cursor.getString("datauuid")
            val time = cursor.getLong("start_time")
            val updatedTime = cursor.getLong("update_time")
            val pkgName = cursor.getString("pkg_name")
            val deviceUuid = cursor.getString("deviceuuid")
            val dataOrigin = DataOrigin.Builder().setApplicationId(pkgName).setDeviceId(deviceUuid).build()
            // time_offset holds milliseconds and is turned into whole seconds by integer division,
            // e.g. 32400000 becomes 32400, which is +09:00. ZoneOffset.ofTotalSeconds throws
            // DateTimeException if the result lies outside ±18 hours.
            val zoneOffset = ZoneOffset.ofTotalSeconds((cursor.getInt("time_offset")) / 1000)

            // All times in the row are epoch milliseconds, so they go through Instant.ofEpochMilli
            // unchanged.
            val builder = SampleData.builder(type)
                .setTime(Instant.ofEpochMilli(time))
                .setUpdateTime(Instant.ofEpochMilli(updatedTime))
                .setDataOrigin(dataOrigin)
                .setUid(id)
                .setZoneOffset(zoneOffset)

            // Set required fields if present
            type.requiredFields.forEach { field ->
                addToSampleData(type, builder, cursor, field, dataTypeMapper)
            }
            // Set optional fields if present
            type.optionalFields.forEach { field ->
                addToSampleData(type, builder, cursor, field, dataTypeMapper)
            }

            return builder.build()
        }

        /**
         * Same steps as buildSampleData, except that it also reads end_time so the record covers a
         * span rather than a single instant.
         */
        fun buildIntervalData(
            type: IntervalDataType,
            cursor: Cursor,
            dataTypeMapper: DataTypeMapper
        ): IntervalData {
            val id = cursor.getString("datauuid")
            val startTime = cursor.getLong("start_time")
            val endTime = cursor.getLong("end_time")
            val updatedTime = cursor.getLong("update_time")
            val pkgName = cursor.getString("pkg_name")
            val deviceUuid = cursor.getString("deviceuuid")
            val dataOrigin = DataOrigin.Builder().setApplicationId(pkgName).setDeviceId(deviceUuid).build()
            val zoneOffset = ZoneOffset.ofTotalSeconds((cursor.getInt("time_offset")) / 1000)

            val builder = IntervalData.builder(type)
                .setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
                .setUpdateTime(Instant.ofEpochMilli(updatedTime))
                .setDataOrigin(dataOrigin)
                .setUid(id)
                .setZoneOffset(zoneOffset)

            // Set required fields if present
            type.requiredFields.forEach { field ->
                addToIntervalData(type, builder, cursor, field, dataTypeMapper)
            }
            // Set optional fields if present
            type.optionalFields.forEach { field ->
                addToIntervalData(type, builder, cursor, field, dataTypeMapper)
            }
            return builder.build()
        }

        /**
         * Builds one CumulativeData bucket from an aggregated row. The bucket bounds come from
         * start_time and end_time, and the total holds only the numeric fields whose column value
         * is above zero.
         */
        fun makeCumulativeDataResponse(cursor: Cursor, type: CumulativeDataType, dataTypeMapper: DataTypeMapper, isLocalDateTime: Boolean): CumulativeData {
            val startTime = cursor.getLong("start_time")
            val endTime = cursor.getLong("end_time")

            val builder = CumulativeData.builder(type)
            // In local mode, the value TimeUtil.getZoneOffset returns for each timestamp is
            // subtracted from it. The result is then rendered as a LocalDateTime in the device's
            // default zone rather than stored as an Instant.
            if (isLocalDateTime) {
                builder.setStartLocalDateTime(
                    Instant.ofEpochMilli(startTime - TimeUtil.getZoneOffset(startTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                ).setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - TimeUtil.getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
            } else {
                builder.setStartTime(Instant.ofEpochMilli(startTime)).setEndTime(Instant.ofEpochMilli(endTime))
            }

            val aggregatedDataBuilder = AggregatedValue.builder(type)
            // Stays true until some field contributes a value. If it is still true, no total is
            // attached, so a bucket whose numbers are all zero, negative or null-as-zero comes
            // back with bounds only.
            var canMakeEmpty = true
            //   Set required fields if present
            val requiredNumberFields: List<Field> = type.requiredFields.filter { it is DoubleField || it is LongField }

            // Only DoubleField and LongField survive the filter above, so each field handled here
            // is one of those two kinds.
            requiredNumberFields.forEach { field ->
                val internalField = dataTypeMapper.getInternalField(type, field)
                // The test reads the column as a double for both kinds. For example, a LongField
                // column holding 0 fails the test and is skipped, while 1250 passes and is then
                // read again with getLong.
                if (cursor.getDouble(internalField) > 0) {
                    when (field) {
                        is DoubleField -> aggregatedDataBuilder.setDoubleValue(field, cursor.getDouble(internalField))
                        is LongField -> aggregatedDataBuilder.setLongValue(field, cursor.getLong(internalField))
                        else -> Unit
                    }
                    canMakeEmpty = false
                }
            }

            //  Set optional fields if present
            val optionalNumberFields: List<Field> = type.optionalFields.filter { it is DoubleField || it is LongField }

            // Optional fields follow the same positive-value rule as required ones; there is no
            // separate null check here.
            optionalNumberFields.forEach { field ->
                val internalField = dataTypeMapper.getInternalField(type, field)
                if (cursor.getDouble(internalField) > 0) {
                    when (field) {
                        is DoubleField -> aggregatedDataBuilder.setDoubleValue(field, cursor.getDouble(internalField))
                        is LongField -> aggregatedDataBuilder.setLongValue(field, cursor.getLong(internalField))
                        else -> Unit
                    }
                    canMakeEmpty = false
                }
            }

            // Setting the total only after both loops means one positive field anywhere is enough
            // to attach it.
            if (!canMakeEmpty) {
                builder.setTotal(aggregatedDataBuilder.build())
            }

            return builder.build()
        }

        /**
         * Returns (min, max, avg) in that order for one statistical row. For a field mapped to
         * column c, it reads columns labelled with the aggregate's string form followed by (c), so
         * the query must name its result columns exactly that way.
         */
        fun makeStatisticalDataResponse(cursor: Cursor, type: StatisticalDataType, dataTypeMapper: DataTypeMapper): Triple<AggregatedValue, AggregatedValue, AggregatedValue> {
            val minAggregatedDataBuilder = AggregatedValue.builder(type)
            val maxAggregatedDataBuilder = AggregatedValue.builder(type)
            val avgAggregatedDataBuilder = AggregatedValue.builder(type)
            //  Set required fields if present
            type.requiredFields.forEach { field ->
                when (field) {
                    is DoubleField -> {
                        // Required fields are read without a null check, so the row must carry a
                        // value for each of the three aggregates.
                        minAggregatedDataBuilder.setDoubleValue(field, cursor.getDouble("${AggregateFunction.MIN}(${dataTypeMapper.getInternalField(type, field)})"))
                        maxAggregatedDataBuilder.setDoubleValue(field, cursor.getDouble("${AggregateFunction.MAX}(${dataTypeMapper.getInternalField(type, field)})"))
                        avgAggregatedDataBuilder.setDoubleValue(field, cursor.getDouble("${AggregateFunction.AVG}(${dataTypeMapper.getInternalField(type, field)})"))
                    }
                    is LongField -> {
                        minAggregatedDataBuilder.setLongValue(field, cursor.getLong("${AggregateFunction.MIN}(${dataTypeMapper.getInternalField(type, field)})"))
                        maxAggregatedDataBuilder.setLongValue(field, cursor.getLong("${AggregateFunction.MAX}(${dataTypeMapper.getInternalField(type, field)})"))
                        avgAggregatedDataBuilder.setLongValue(field, cursor.getLong("${AggregateFunction.AVG}(${dataTypeMapper.getInternalField(type, field)})"))
                    }
                    else -> return@forEach
                }
            }

            //  Set optional fields if present
            type.optionalFields.forEach { field ->
                val minAgg = "${AggregateFunction.MIN}(${dataTypeMapper.getInternalField(type, field)})"
                // These labels are built for every optional field, including non-numeric ones,
                // which the when below then skips.
                val maxAgg = "${AggregateFunction.MAX}(${dataTypeMapper.getInternalField(type, field)})"
                val avgAgg = "${AggregateFunction.AVG}(${dataTypeMapper.getInternalField(type, field)})"

                when (field) {
                    is DoubleField -> {
                        // Each optional aggregate is set only when its column is non-null, so one
                        // builder can hold a field while another lacks it. getColumnIndexOrThrow
                        // throws IllegalArgumentException if the labelled column is absent.
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow(minAgg))) minAggregatedDataBuilder.setDoubleValue(field, cursor.getDouble(minAgg))
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow(maxAgg))) maxAggregatedDataBuilder.setDoubleValue(field, cursor.getDouble(maxAgg))
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow(avgAgg))) avgAggregatedDataBuilder.setDoubleValue(field, cursor.getDouble(avgAgg))
                    }
                    is LongField -> {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow(minAgg))) minAggregatedDataBuilder.setLongValue(field, cursor.getLong(minAgg))
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow(maxAgg))) maxAggregatedDataBuilder.setLongValue(field, cursor.getLong(maxAgg))
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow(avgAgg))) avgAggregatedDataBuilder.setLongValue(field, cursor.getLong(avgAgg))
                    }
                    else -> return@forEach
                }
            }

            // The three builders are independent, so each AggregatedValue contains only the fields
            // that were set on it.
            return Triple(minAggregatedDataBuilder.build(), maxAggregatedDataBuilder.build(), avgAggregatedDataBuilder.build())
        }

        /**
         * Copies one field from the current row into a SampleData builder. A null column leaves
         * the field unset, and a field type other than double, long, string or enum throws
         * IllegalArgumentException.
         */
        fun addToSampleData(
            dataType: DataType,
            sampleData: SampleData.Builder,
            cursor: Cursor,
            field: Field,
            dataTypeMapper: DataTypeMapper
        ) {
            // A field with no matching column in the cursor fails here with
            // IllegalArgumentException, not silently.
            val columnIndex = cursor.getColumnIndexOrThrow(dataTypeMapper.getInternalField(dataType, field))
            if (!cursor.isNull(columnIndex)) {
                // Fields flagged read-only are written through the Unchecked setters, while all
                // other fields go through the plain setters. Enum values are read from the column
                // as strings in both paths.
                if (field.isReadOnly) {
                    when (field) {
                        is DoubleField -> sampleData.setDoubleValueUnchecked(field, cursor.getDouble(columnIndex))
                        is LongField -> sampleData.setLongValueUnchecked(field, cursor.getLong(columnIndex))
                        is StringField -> sampleData.setStringValueUnchecked(field, cursor.getString(columnIndex))
                        is EnumField -> sampleData.setEnumValueUnchecked(field, cursor.getString(columnIndex))
                        else -> throw IllegalArgumentException("Invalid field : $field")
                    }
                } else {
                    when (field) {
                        is DoubleField -> sampleData.setDoubleValue(field, cursor.getDouble(columnIndex))
                        is LongField -> sampleData.setLongValue(field, cursor.getLong(columnIndex))
                        is StringField -> sampleData.setStringValue(field, cursor.getString(columnIndex))
                        is EnumField -> sampleData.setEnumValue(field, cursor.getString(columnIndex))
                        else -> throw IllegalArgumentException("Invalid field : $field")
                    }
                }
            }
        }

        /**
         * Mirror of addToSampleData for IntervalData builders, with the same null skipping,
         * read-only split and exception for unsupported field types.
         */
        fun addToIntervalData(
            dataType: DataType,
            intervalDataBuilder: IntervalData.Builder,
            cursor: Cursor,
            field: Field,
            dataTypeMapper: DataTypeMapper
        ) {
            val columnIndex = cursor.getColumnIndexOrThrow(dataTypeMapper.getInternalField(dataType, field))
            if (!cursor.isNull(columnIndex)) {
                if (field.isReadOnly) {
                    when (field) {
                        is DoubleField -> intervalDataBuilder.setDoubleValueUnchecked(field, cursor.getDouble(columnIndex))
                        is LongField -> intervalDataBuilder.setLongValueUnchecked(field, cursor.getLong(columnIndex))
                        is StringField -> intervalDataBuilder.setStringValueUnchecked(field, cursor.getString(columnIndex))
                        is EnumField -> intervalDataBuilder.setEnumValueUnchecked(field, cursor.getString(columnIndex))
                        else -> throw IllegalArgumentException("Invalid field : $field")
                    }
                } else {
                    when (field) {
                        is DoubleField -> intervalDataBuilder.setDoubleValue(field, cursor.getDouble(columnIndex))
                        is LongField -> intervalDataBuilder.setLongValue(field, cursor.getLong(columnIndex))
                        is StringField -> intervalDataBuilder.setStringValue(field, cursor.getString(columnIndex))
                        is EnumField -> intervalDataBuilder.setEnumValue(field, cursor.getString(columnIndex))
                        else -> throw IllegalArgumentException("Invalid field : $field")
                    }
                }
            }
        }
    }
}
