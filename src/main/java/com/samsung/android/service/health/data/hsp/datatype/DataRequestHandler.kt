package com.samsung.android.service.health.data.hsp.datatype

import android.content.ContentValues
import android.database.Cursor

import com.google.android.libraries.healthdata.data.CountAggregationSpec
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.StatisticalData
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.data.query.TimeUtil

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Interface for HSP data requests.
 *
 */
interface DataRequestHandler {
    /**
     * Process expecting data insertion request for sample data(non-series) and receive the expected UUID list.
     *
     * @param   caller      The package name of requester
     * @param   type        The data type
     * @param   data        The list of data to insert
     *
     */
    fun processInsertSampleDataRequest(caller: String, type: String, localDeviceId: String, data: List<SampleData>, handle: GenericDatabaseProvider.TransactionHandle): Maybe<List<String>>

    /**
     * Process expecting data reading sample data request and receive data.
     *
     * @param   caller      The package name of requester
     * @param   type        The data type
     * @param   startTime   The start time in millis when interval is closed
     * @param   endTime     The end time in millis when interval is closed
     */
    fun processSampleDataReadRequest(caller: String, type: String,  localDeviceId: String,  spec: SampleReadSpec, startTime: Long, endTime: Long,  isAssociated: Boolean, isLocalDateTime: Boolean): List<SampleData>

    /**
     * Process expecting data aggregation request and receive aggregation data.
     *
     * @param   type        The data type
     * @param   startTime   The start time in millis when interval is closed
     * @param   endTime     The end time in millis when interval is closed
     */
    fun processCumulativeDataAggregateRequest(caller: String,   type: String,  localDeviceId: String, spec: CumulativeAggregationSpec, startTime: Long, endTime: Long,  isLocalDateTime: Boolean): Single<Cursor>

    /**
     * Process expecting data insertion request for series data and receive the expected UUID list.
     *
     * @param   caller        The package name of requester
     * @param   type          The data type
     * @param   data          The list of data to insert
     */
    fun processInsertSeriesDataRequest(caller: String, type: String, localDeviceId: String, data: List<SeriesData>, handle: GenericDatabaseProvider.TransactionHandle): Maybe<List<String>>

    /**
     * Process expecting interval data insertion request and receive the expected UUID list.
     *
     * @param   caller      The package name of requester
     * @param   type        The data type
     * @param   data        The list of data to insert
     */
    fun processInsertIntervalDataRequest(caller: String, type: String, localDeviceId: String, data: List<IntervalData>, handle: GenericDatabaseProvider.TransactionHandle): Maybe<List<String>>

    /**
     * Processes a single data request.
     *
     * @param   caller              the participant package name.
     * @param   request the source request object.
     */
    fun processSingleSampleDataRequest(caller: String, request: ReadSampleDataRequest): Single<Cursor>

    /**
     * Unlike the sample and interval single reads, this returns the decoded SeriesData, which may
     * be null, instead of a Cursor.
     */
    fun processSingleSeriesDataRequest(caller: String, request: ReadSeriesDataRequest): SeriesData?

    /**
     * Processes a single data request.
     *
     * @param   caller              the participant package name.
     * @param   request     the source request object.
     */
    fun processSingleIntervalDataRequest(caller: String, request: ReadIntervalDataRequest): Single<Cursor>

    /**
     * Process expecting data reading series data request and receive data.
     *
     * @param   caller          The package name of requester
     * @param   spec
     * @param startTime
     * @param endTime
     */
    fun processSeriesDataReadRequest(caller: String, type: String, localDeviceId: String, spec: SeriesReadSpec, startTime: Long, endTime: Long, isAssociated: Boolean, isLocalDateTime: Boolean): List<SeriesData>

    /**
     * Process expecting data reading interval data request and receive data.
     *
     * @param   caller      The package name of requester
     * @param   type        The data type
     * @param   startTime   The start time in millis when interval is closed
     * @param   endTime     The end time in millis when interval is closed
     * @param   spec
     */
    fun processIntervalDataReadRequest(caller: String, type: String, localDeviceId: String, spec: IntervalReadSpec, startTime: Long, endTime: Long, isAssociated: Boolean, isLocalDateTime: Boolean): Single<Cursor>

    /**
     * Counts records of `type` between startTime and endTime and returns the result as a Cursor.
     */
    fun processCountDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: CountAggregationSpec, startTime: Long, endTime: Long, isLocalDateTime: Boolean): Single<Cursor>

    /**
     * Returns StatisticalData directly, possibly null, while the time-group statistical variant
     * returns a Cursor.
     */
    fun processStatisticalDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: StatisticalAggregationSpec, startTime: Long, endTime: Long, isLocalDateTime: Boolean): StatisticalData?

    fun processTimeGroupCountDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: CountAggregationSpec, timeGroupSpec: TimeGroupSpec): Single<Cursor>

    /**
     * Time-group variants take no explicit start or end. The range, bucket unit and multiplier are
     * all carried by timeGroupSpec.
     */
    fun processTimeGroupCumulativeDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: CumulativeAggregationSpec, timeGroupSpec: TimeGroupSpec): Single<Cursor>

    fun processTimeGroupStatisticalDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: StatisticalAggregationSpec, timeGroupSpec: TimeGroupSpec): Single<Cursor>

    /**
     * localDeviceId comes before type here, unlike the insert and read methods, where type comes
     * first.
     */
    fun processUpdateRequest(caller: String, localDeviceId: String, type: String, request: UpdateDataRequest, handle: GenericDatabaseProvider.TransactionHandle): Single<Int>

    /**
     * Delete requests take no localDeviceId, so device is not a parameter of the lookup.
     */
    fun processDeleteRequest(caller: String, type: String, request: DeleteDataRequest, handle: GenericDatabaseProvider.TransactionHandle): Single<Int>


    /**
     * Process delete data request for all data points in given time range
     * @param request
     * @param handle
     */
    fun processDeleteRangeRequest(caller: String, type: String, request: DeleteDataRangeRequest, handle: GenericDatabaseProvider.TransactionHandle): Single<Int>


    /**
     * Shared helpers for building rows that every data kind stores.
     */
    companion object {
        // Builds the columns that every inserted row shares. startTime is used only to derive the
        // zone offset, and currentTime stamps both creation and update.
        fun createContentValuesWithCommonFields(caller: String, startTime: Long, currentTime: Long, deviceId: String): ContentValues{
            val values = ContentValues()
            // A fresh id is generated on every call, so building values twice for the same data
            // gives two distinct rows.
            values.put("datauuid", DataUtil.generateDataUuid())
            values.put("pkg_name", caller)
            // create_time and update_time start equal, so a row that was never updated has
            // matching timestamps.
            values.put("create_time", currentTime)
            values.put("update_time", currentTime)
            // The offset is taken at the record's start, not at insertion time. A record that
            // began before a daylight-saving change keeps the offset in force when it began.
            values.put("time_offset", TimeUtil.getZoneOffset(startTime))
            // Stored exactly as given. No sentinel device ids are translated here.
            values.put("deviceuuid" , deviceId)
            return values
        }
    }

}
