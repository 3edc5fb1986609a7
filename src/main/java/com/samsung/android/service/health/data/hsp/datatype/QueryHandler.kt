/*
 * Answers health-data read requests that arrive with a binder callback, and reports each result to
 * the caller through either onSuccess or onError. Each entry point checks the caller's read
 * permission for every requested type. It then asks the DataRequestHandler stored under that
 * type's name for rows or built records and fills the library's response builders. The
 * collect*FromRequest methods fan a request out over its specs. The collect*FromSpec methods do
 * the per-type work and are also reused by the associated-data path, which first reads one session
 * record to obtain a time window and data origin. After answering, every entry point logs one
 * analytics event per requested type.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.database.Cursor
import android.os.Bundle

import com.google.android.libraries.healthdata.data.CountAggregationSpec
import com.google.android.libraries.healthdata.data.CountData
import com.google.android.libraries.healthdata.data.CountDataSet
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.CumulativeData
import com.google.android.libraries.healthdata.data.CumulativeDataSet
import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.IntervalDataSet
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest
import com.google.android.libraries.healthdata.data.ReadAssociatedDataResponse
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.ReadDataResponse
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest
import com.google.android.libraries.healthdata.data.ReadIntervalDataResponse
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest
import com.google.android.libraries.healthdata.data.ReadSampleDataResponse
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.ReadSeriesDataResponse
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest
import com.google.android.libraries.healthdata.data.SampleDataSet
import com.google.android.libraries.healthdata.data.ReadSpec
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.gson.Gson
import java.util.Base64
import com.google.android.libraries.healthdata.data.SeriesDataSet
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.StatisticalData
import com.google.android.libraries.healthdata.data.StatisticalDataSet
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback
import com.google.android.libraries.healthdata.service.IReadDataCallback
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.ktx.getInt
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.datatype.QueryBuilderUtil.Companion.getQueryTimeRange
import com.samsung.android.service.health.data.hsp.datatype.QueryBuilderUtil.Companion.getTimeGroup
import com.samsung.android.service.health.data.hsp.datatype.ResponseBuilderUtil.Companion.buildIntervalData
import com.samsung.android.service.health.data.hsp.datatype.ResponseBuilderUtil.Companion.buildSampleData
import com.samsung.android.service.health.data.hsp.datatype.ResponseBuilderUtil.Companion.makeCumulativeDataResponse
import com.samsung.android.service.health.data.hsp.datatype.ResponseBuilderUtil.Companion.makeStatisticalDataResponse
import com.samsung.android.service.health.data.hsp.request.GenericReadRequest
import com.samsung.android.service.health.data.hsp.request.InvalidUidException
import com.samsung.android.service.health.data.hsp.request.RequestAdapter
import com.samsung.android.service.health.data.query.TimeUtil.getDurationList
import com.samsung.android.service.health.data.query.TimeUtil.getZoneOffset

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.time.Instant
import java.time.ZoneId

/**
 * Adds no mutable state of its own; each method works only on its arguments and the injected
 * collaborators. dataHandlerMap is keyed by the public data type name, and getValue throws
 * NoSuchElementException for a type with no handler. Inside the entry points that exception ends
 * in onError like any other failure. manifestProvider and genericDatabaseProvider are used only by
 * the session lookup in getSession.
 */
class QueryHandler(
    @JvmField val manifestProvider: ManifestProvider,
    @JvmField val authorizationResolver: AuthorizationResolver,
    @JvmField val genericDatabaseProvider: GenericDatabaseProvider,
    @JvmField val dataTypeMapper: DataTypeMapper,
    @JvmField val dataHandlerMap: Map<String, DataRequestHandler>,
    @JvmField val samsungAnalyticsProvider: SamsungAnalyticsProvider
) : BaseHandler() {

    /**
     * Resolves the time spec once and uses the same range for every sample, interval and series
     * spec, so all data sets in the response cover one window. Any exception from any spec ends
     * the whole build, whether it comes from a permission check, a missing handler, a handler
     * error or a rejected page token. It is reported as a single onError, with no partial
     * response.
     */
    fun processReadDataRequest(
        caller: String,
        localDeviceId: String,
        request: ReadDataRequest,
        callback: IReadDataCallback
    ) {
        Result.runCatching {
            // The Triple carries the start and end in epoch milliseconds and a flag telling
            // whether those bounds are meant as local date-times; all three are passed unchanged
            // to every collector below.
            val queryTimeRange = QueryBuilderUtil.getQueryTimeRange(request.timeSpec)
            val startTime = queryTimeRange.first
            val endTime = queryTimeRange.second
            val isLocalDateTime = queryTimeRange.third

            // Sections are filled in sample, interval, series order, and each spec contributes
            // exactly one data set, which may hold no data.
            ReadDataResponse.builder().apply {
                collectSampleDataFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    startTime,
                    endTime,
                    isLocalDateTime
                ).forEach { addSampleDataSet(it) }
                collectIntervalDataFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    startTime,
                    endTime,
                    isLocalDateTime
                ).forEach { addIntervalDataSet(it) }
                collectSeriesDataFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    startTime,
                    endTime,
                    isLocalDateTime
                ).forEach { addSeriesDataSet(it) }
            }.build()
        }.onSuccess {
            callback.onSuccess(it)
        }.onFailure {
            // Every failure inside the runCatching block reaches the caller only here, converted
            // to a status by errorStatusAsPerThrowable.
            callback.onError(it.errorStatusAsPerThrowable())
        }

        // Analytics run after the callback and off the calling thread. The three spec lists are
        // merged, each spec's public type is mapped to its internal name, and one event is logged
        // per spec on the io scheduler. A type requested by two specs is therefore logged twice.
        // The returned Disposable is not kept.
        Observable.merge(
            Observable.fromIterable(request.intervalReadSpecs),
            Observable.fromIterable(request.sampleReadSpecs),
            Observable.fromIterable(request.seriesReadSpecs)
        ).map { readSpec ->
            dataTypeMapper.getInternalDataType(readSpec.dataType)
        }.subscribeOn(Schedulers.io())
            .subscribe { internalDataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1002",
                    caller, internalDataType
                )
            }
    }

    /**
     * Maps each interval spec, in order, to one IntervalDataSet over the shared window;
     * isAssociated keeps its default of false on this path.
     */
    fun collectIntervalDataFromRequest(
        request: ReadDataRequest,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): List<IntervalDataSet> {
        return request.intervalReadSpecs.map { intervalReadSpec ->
            collectIntervalDataFromSpec(
                intervalReadSpec,
                caller,
                localDeviceId,
                startTime,
                endTime,
                isLocalDateTime = isLocalDateTime
            )
        }
    }

    /**
     * Builds one IntervalDataSet in a fixed order: the permission check first, so a caller without
     * access never reaches the handler, then the set's bounds, then a blocking cursor read, then
     * paging. isAssociated is only forwarded to the handler. isLocalDateTime chooses how the
     * bounds are written and is forwarded as well.
     */
    fun collectIntervalDataFromSpec(
        intervalReadSpec: IntervalReadSpec,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isAssociated: Boolean = false,
        isLocalDateTime: Boolean = false
    ): IntervalDataSet {
        val intervalDataType = intervalReadSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            intervalDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val dataSetBuilder = IntervalDataSet.builder(intervalDataType)
        // In the local case each bound has the offset getZoneOffset returns for that same instant
        // subtracted, and the result is rendered as wall-clock time in the system default zone.
        // For example, if the helper returned 3,600,000 for a bound, the instant moves back one
        // hour before conversion.
        if (isLocalDateTime) {
            dataSetBuilder.setStartLocalDateTime(
                Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
            )
                .setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
        } else {
            // For absolute requests the bounds are plain instants and no zone arithmetic is done.
            dataSetBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }

        // blockingGet holds the calling thread until the handler's Single emits, and an error it
        // emits is rethrown here. use closes the cursor on every exit, including when building a
        // row throws.
        val intervalDataList = dataHandlerMap.getValue(intervalDataType.name)
            .processIntervalDataReadRequest(
                caller, dataTypeMapper.getInternalDataType(intervalDataType), localDeviceId,
                intervalReadSpec, startTime, endTime, isAssociated, isLocalDateTime
            )
            .blockingGet()
            .use { cursor ->
                val dataList = mutableListOf<IntervalData?>()
                // moveToNext from the initial position before the first row visits every row. An
                // empty cursor yields an empty list and a data set that carries only its bounds.
                while (cursor.moveToNext()) {
                    val data = ResponseBuilderUtil.buildIntervalData(
                        intervalDataType,
                        cursor,
                        dataTypeMapper
                    )
                    // Rows that buildIntervalData turns into null are kept for now and removed
                    // just before paging.
                    dataList.add(data)
                }
                dataList
            }

        // Nulls are dropped before paging, so page size and skip counts refer only to records that
        // were actually built. The builder's setPageToken is passed as a function, which lets
        // pageOf attach a continuation token only when more records remain.
        pageOf(intervalDataList.filterNotNull(), intervalReadSpec, startTime, endTime, isLocalDateTime, dataSetBuilder::setPageToken)
            .forEach { dataSetBuilder.addData(it) }

        return dataSetBuilder.build()
    }

    /**
     * Same fan-out as the interval variant: one SeriesDataSet per series spec, in spec order, over
     * the shared window.
     */
    fun collectSeriesDataFromRequest(
        request: ReadDataRequest,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): List<SeriesDataSet> {
        return request.seriesReadSpecs.map { seriesReadSpec ->
            collectSeriesDataFromSpec(
                seriesReadSpec,
                caller,
                localDeviceId,
                startTime,
                endTime,
                isLocalDateTime = isLocalDateTime
            )
        }
    }

    /**
     * Follows the interval sequence of permission check, bounds, handler read and paging. The
     * difference is that the handler returns finished series records instead of a cursor, so there
     * is no row loop, cursor to close or null filtering here.
     */
    fun collectSeriesDataFromSpec(
        seriesReadSpec: SeriesReadSpec,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isAssociated: Boolean = false,
        isLocalDateTime: Boolean = false
    ): SeriesDataSet {
        val seriesDataType = seriesReadSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            seriesDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val dataSetBuilder = SeriesDataSet.builder(seriesDataType)
        if (isLocalDateTime) {
            dataSetBuilder.setStartLocalDateTime(
                Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
            )
                .setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
        } else {
            dataSetBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }

        // The handler call is synchronous; the list it returns is paged exactly as given.
        val seriesDataList = dataHandlerMap.getValue(seriesDataType.name)
            .processSeriesDataReadRequest(
                caller,
                dataTypeMapper.getInternalDataType(seriesDataType),
                localDeviceId,
                seriesReadSpec,
                startTime,
                endTime,
                isAssociated,
                isLocalDateTime
            )

        pageOf(seriesDataList, seriesReadSpec, startTime, endTime, isLocalDateTime, dataSetBuilder::setPageToken)
            .forEach { dataSetBuilder.addData(it) }
        return dataSetBuilder.build()
    }

    /**
     * One SampleDataSet per sample spec, in spec order; as with the other plain reads, any failing
     * spec aborts the caller's whole response.
     */
    fun collectSampleDataFromRequest(
        request: ReadDataRequest,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): List<SampleDataSet> {
        return request.sampleReadSpecs.map { sampleReadSpec ->
            collectSampleDataFromSpec(
                sampleReadSpec,
                caller,
                localDeviceId,
                startTime,
                endTime,
                isLocalDateTime = isLocalDateTime
            )
        }
    }

    /**
     * Mirrors the series variant: the permission check, then the bounds, then a synchronous
     * handler call that returns the built sample records, then paging.
     */
    fun collectSampleDataFromSpec(
        sampleReadSpec: SampleReadSpec,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isAssociated: Boolean = false,
        isLocalDateTime: Boolean = false
    ): SampleDataSet {
        val sampleDataType = sampleReadSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            sampleDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val dataSetBuilder = SampleDataSet.builder(sampleDataType)
        if (isLocalDateTime) {
            dataSetBuilder.setStartLocalDateTime(
                Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
            )
                .setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
        } else {
            dataSetBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }

        // forwards isAssociated and isLocalDateTime unchanged so the handler can narrow its own
        // query; this method only sets the set's bounds from them.
        val sampleDataList = dataHandlerMap.getValue(sampleDataType.name)
            .processSampleDataReadRequest(
                caller,
                dataTypeMapper.getInternalDataType(sampleDataType),
                localDeviceId,
                sampleReadSpec,
                startTime,
                endTime,
                isAssociated,
                isLocalDateTime
            )

        pageOf(sampleDataList, sampleReadSpec, startTime, endTime, isLocalDateTime, dataSetBuilder::setPageToken)
            .forEach { dataSetBuilder.addData(it) }
        return dataSetBuilder.build()
    }

    /**
     * A read spec with a page size is answered one page at a time. Its page token (the PageToken
     * as Base64 JSON) says where the next page starts and which request it belongs to; a token of
     * another request is invalid input. The last page carries no token.
     */
    fun <T> pageOf(
        items: List<T>,
        spec: ReadSpec<*>,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean,
        setPageToken: (String) -> Any
    ): List<T> {
        // A page size of zero or less means unpaged. The full list is returned and no token is
        // set, even if the spec carries a token.
        if (spec.pageSize <= 0) {
            return items
        }
        // The reference token describes this request with a leading constant 1 and skipCount 0.
        // Its other fields are the spec's type name, the window and local flag, the origin's
        // device and application ids, the page size, the ordering and the two inclusion flags.
        // Changing any of these between pages makes an earlier token fail the check below.
        val request = PageToken(
            1, spec.dataType.name, startTime, endTime, isLocalDateTime, spec.dataOrigin.deviceId,
            spec.dataOrigin.applicationId, spec.pageSize, 0, spec.ordering,
            (spec as? SampleReadSpec)?.isSeriesDataIncluded ?: false, (spec as? SeriesReadSpec)?.isSampleDataIncluded ?: false
        )
        // A supplied token is Base64-decoded and then parsed as JSON by Gson. A decoding error, a
        // parse error or a null parse result all become IllegalArgumentException. When no token is
        // supplied, the reference token is used, which means the first page.
        val token = spec.pageToken?.let {
            runCatching { Gson().fromJson(String(Base64.getDecoder().decode(it)), PageToken::class.java) }.getOrNull()
                ?: throw IllegalArgumentException("Invalid page token")
        } ?: request
        // Comparison uses PageToken's generated equality with skipCount reset, so only the skip
        // position may differ from the reference; a mismatch throws IllegalArgumentException.
        require(token.copy(skipCount = 0) == request) { "Invalid page token" }
        // A next token is set only if records remain after this page. With 25 items and a page
        // size of 10: skip 0 returns items 0 to 9 and sets a token with skip 10. Skip 10 returns
        // items 10 to 19 and sets a token with skip 20. Skip 20 returns items 20 to 24 and sets no
        // token, because 25 is not greater than 30.
        if (items.size > token.skipCount + spec.pageSize) {
            setPageToken(Base64.getEncoder().encodeToString(Gson().toJson(token.copy(skipCount = token.skipCount + spec.pageSize)).toByteArray()))
        }
        // The full result is fetched for every page and sliced here. A skip position at or beyond
        // the list size gives an empty page, and a negative one makes drop throw
        // IllegalArgumentException.
        return items.drop(token.skipCount).take(spec.pageSize)
    }

    /**
     * Reads one sample record through the handler's single-record query and uses only the first
     * cursor row. An empty cursor produces no response, which is reported as
     * RequestAdapter.errorInvalidUid rather than as an empty success.
     */
    fun processReadSampleDataRequests(
        caller: String,
        request: ReadSampleDataRequest,
        callback: IReadSampleDataCallback
    ) {
        Result.runCatching {
            val dataType = request.dataType
            checkAndThrowErrorForReadPermission(
                caller,
                dataType,
                authorizationResolver,
                dataTypeMapper
            )

            // blockingGet holds the binder thread until the handler's Single emits; an emitted
            // error is rethrown and reported through onFailure.
            val cursor = dataHandlerMap.getValue(dataType.name).processSingleSampleDataRequest(
                caller,
                request
            ).blockingGet()

            // The record is built inside use, so buildSampleData reads the row while the cursor is
            // still open; only the built value outlives the close.
            val sampleDataBuilder = cursor.use { mCursor ->
                if (mCursor.moveToFirst()) {
                    buildSampleData(
                        dataType,
                        mCursor,
                        dataTypeMapper
                    )
                } else {
                    null
                }
            }

            sampleDataBuilder?.let {
                ReadSampleDataResponse.builder().setData(it).build()
            }
        }.onSuccess { response ->
            if (response == null) {
                // No row for the request is treated as an unknown identifier, the same status the
                // interval and series single reads use.
                callback.onError(RequestAdapter.errorInvalidUid)
            } else {
                callback.onSuccess(response)
            }
        }.onFailure {
            callback.onError(it.errorStatusAsPerThrowable())
        }

        // Logged synchronously on the calling thread once the callback has run, whether the read
        // succeeded or failed.
        samsungAnalyticsProvider.addPeriodicDataSdkLog(
            "HPB1002", caller,
            dataTypeMapper.getInternalDataType(request.dataType)
        )
    }

    /**
     * Same steps as the single sample read, but for one interval record: a permission check, a
     * blocking single-record query, the first row only, and the invalid-UID error when there is
     * none.
     */
    fun processReadIntervalDataRequests(
        caller: String,
        request: ReadIntervalDataRequest,
        callback: IReadIntervalDataCallback
    ) {
        Result.runCatching {
            val dataType = request.dataType
            checkAndThrowErrorForReadPermission(
                caller,
                dataType,
                authorizationResolver,
                dataTypeMapper
            )

            val cursor = dataHandlerMap.getValue(dataType.name).processSingleIntervalDataRequest(
                caller,
                request
            ).blockingGet()

            // Only the first row matters here; further rows in the cursor are ignored, and use
            // closes the cursor before the response is built.
            val intervalDataBuilder = cursor.use { mCursor ->
                if (mCursor.moveToFirst()) {
                    buildIntervalData(
                        dataType,
                        mCursor,
                        dataTypeMapper
                    )
                } else {
                    null
                }
            }
            intervalDataBuilder?.let {
                ReadIntervalDataResponse.Builder().setData(it).build()
            }
        }.onSuccess { response ->
            if (response == null) {
                // A missing interval record gets the same invalid-UID status as a missing sample
                // record.
                callback.onError(RequestAdapter.errorInvalidUid)
            } else {
                callback.onSuccess(response)
            }
        }.onFailure {
            callback.onError(it.errorStatusAsPerThrowable())
        }

        // Runs after the callback on the calling thread, for both success and failure.
        samsungAnalyticsProvider.addPeriodicDataSdkLog(
            "HPB1002", caller,
            dataTypeMapper.getInternalDataType(request.dataType)
        )
    }

    /**
     * Unlike the sample and interval single reads, the handler returns the series record, or null,
     * directly, so there is no cursor to open or close here.
     */
    fun processReadSeriesDataRequest(
        caller: String,
        request: ReadSeriesDataRequest,
        callback: IReadSeriesDataCallback
    ) {
        Result.runCatching {
            val dataType = request.dataType
            checkAndThrowErrorForReadPermission(
                caller,
                dataType,
                authorizationResolver,
                dataTypeMapper
            )

            // A null result from the handler is the only way this path reports a missing record.
            val seriesData = dataHandlerMap.getValue(dataType.name).processSingleSeriesDataRequest(
                caller,
                request
            )
            seriesData?.let { seriesData ->
                ReadSeriesDataResponse.Builder()
                    .setData(seriesData)
                    .build()
            }
        }.onSuccess { response ->
            if (response == null) {
                // Null means no record matched, reported with the shared invalid-UID status.
                callback.onError(RequestAdapter.errorInvalidUid)
            } else {
                callback.onSuccess(response)
            }
        }.onFailure {
            callback.onError(it.errorStatusAsPerThrowable())
        }

        // One synchronous analytics event for the requested type, logged regardless of the
        // outcome.
        samsungAnalyticsProvider.addPeriodicDataSdkLog(
            "HPB1002", caller,
            dataTypeMapper.getInternalDataType(request.dataType)
        )
    }

    /**
     * Answers each aggregation spec with one data set split into the time buckets of
     * timeGroupSpec, with count sets first, then cumulative, then statistical. Every spec resolves
     * the same group spec separately. Any failure in any spec aborts the whole response and
     * becomes one onError.
     */
    fun processTimeGroupAggregatedDataRequest(
        caller: String,
        localDeviceId: String,
        request: ReadTimeGroupAggregatedDataRequest,
        callback: IReadGroupAggregatedDataCallback
    ) {
        Result.runCatching {
            val timeGroupSpec = request.timeGroupSpec
            ReadGroupAggregatedDataResponse.builder().apply {
                collectTimeGroupCountAggregateFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    timeGroupSpec
                ).forEach { countDataSet ->
                    addCountDataSet(countDataSet)
                }
                collectTimeGroupCumulativeAggregateFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    timeGroupSpec
                ).forEach { cumulativeAggregateSet ->
                    addCumulativeDataSet(cumulativeAggregateSet)
                }
                collectTimeGroupStatisticalAggregateFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    timeGroupSpec
                ).forEach { statisticalAggregateSet ->
                    addStatisticalDataSet(statisticalAggregateSet)
                }
            }.build()
        }.onSuccess {
            callback.onSuccess(it)
        }.onFailure {
            callback.onError(it.errorStatusAsPerThrowable())
        }

        // One asynchronous analytics event per aggregation spec, mapped to its internal type on
        // the io scheduler after the callback has run.
        Observable.merge(
            Observable.fromIterable(request.countAggregationSpecs),
            Observable.fromIterable(request.cumulativeAggregationSpecs),
            Observable.fromIterable(request.statisticalAggregationSpecs)
        ).map { readSpec ->
            dataTypeMapper.getInternalDataType(readSpec.dataType)
        }.subscribeOn(Schedulers.io())
            .subscribe { internalDataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1002",
                    caller, internalDataType
                )
            }
    }

    /**
     * One StatisticalDataSet per statistical spec, in spec order, all sharing the request's group
     * spec.
     */
    fun collectTimeGroupStatisticalAggregateFromRequest(
        request: ReadTimeGroupAggregatedDataRequest,
        caller: String,
        localDeviceId: String,
        timeGroupSpec: TimeGroupSpec
    ): List<StatisticalDataSet> {
        return request.statisticalAggregationSpecs.map { statisticalAggregationSpec ->
            collectTimeGroupStatisticalAggregateFromSpec(
                statisticalAggregationSpec,
                caller,
                localDeviceId,
                timeGroupSpec
            )
        }
    }

    /**
     * Produces one StatisticalData per bucket of the duration list, whether or not the database
     * returned a row for it. It does this by walking the bucket list and the cursor side by side.
     */
    fun collectTimeGroupStatisticalAggregateFromSpec(
        statisticalAggregationSpec: StatisticalAggregationSpec,
        caller: String,
        localDeviceId: String,
        timeGroupSpec: TimeGroupSpec
    ): StatisticalDataSet {
        val statisticalDataType = statisticalAggregationSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            statisticalDataType,
            authorizationResolver,
            dataTypeMapper
        )

        // The window and local flag come from the group spec itself, not from the caller, so every
        // spec in the request derives the same range.
        val queryTimeRange = getQueryTimeRange(timeGroupSpec)
        val startTime = queryTimeRange.first
        val endTime = queryTimeRange.second
        val isLocalDateTime = queryTimeRange.third
        // getDurationList receives the window, the group unit from getTimeGroup, the local flag
        // and durationMultiplier. It returns the ordered start and end pairs that serve as
        // buckets, and their order is the order of data in the set.
        val durationList = getDurationList(
            startTime,
            endTime,
            getTimeGroup(timeGroupSpec),
            isLocalDateTime,
            timeGroupSpec.durationMultiplier
        )

        // The handler does the grouping in its query. This method only reads its rows and matches
        // each to a bucket by the row's start_time.
        val aggregatedDataList = dataHandlerMap.getValue(statisticalDataType.name)
            .processTimeGroupStatisticalDataAggregateRequest(
                caller,
                dataTypeMapper.getInternalDataType(statisticalDataType),
                localDeviceId,
                statisticalAggregationSpec,
                timeGroupSpec
            )
            .blockingGet()
            .use { cursor ->
                cursor.moveToFirst()
                // The cursor is moved to its first row before the walk. On an empty cursor
                // isAfterLast is already true, so every bucket is emitted without values.
                mutableListOf<StatisticalData>().apply {
                    // The walk expects rows in ascending start_time, at most one per bucket. With
                    // buckets 0 to 10, 10 to 20 and 20 to 30, and rows starting at 10 and 25: the
                    // first bucket gets no values, the second takes the row at 10 and advances,
                    // and the third takes the row at 25.
                    durationList.forEach { duration ->
                        val dataBuilder = StatisticalData.builder(statisticalDataType)
                        if (isLocalDateTime) {
                            dataBuilder.setStartLocalDateTime(
                                Instant.ofEpochMilli(
                                    duration.first - getZoneOffset(
                                        duration.first
                                    )
                                )
                                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
                            )
                                .setEndLocalDateTime(
                                    Instant.ofEpochMilli(duration.second - getZoneOffset(duration.second))
                                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                                )
                        } else {
                            dataBuilder.setStartTime(Instant.ofEpochMilli(duration.first))
                                .setEndTime(Instant.ofEpochMilli(duration.second))
                        }

                        val startTimeInCursor =
                            if (!cursor.isAfterLast) cursor.getLong("start_time") else 0L

                        // Only consume the current row when it starts inside this bucket
                        if (duration.first <= startTimeInCursor && duration.second > startTimeInCursor) {
                            // makeStatisticalDataResponse reads min, max and average from the
                            // current row and returns them for destructuring. Buckets without a
                            // row never set them.
                            val (minVal, maxVal, avgVal) = makeStatisticalDataResponse(
                                cursor,
                                statisticalDataType,
                                dataTypeMapper,
                            )
                            dataBuilder.setMin(minVal).setMax(maxVal)
                                .setAvg(avgVal)
                            // The cursor advances only after a match, so a row that starts in a
                            // later bucket stays current until that bucket is reached.
                            cursor.moveToNext()
                        }
                        // Each bucket adds exactly one element, so the data list is as long as
                        // durationList.
                        add(dataBuilder.build())
                    }
                }
            }

        // The set's own bounds span the whole group window and are converted in the same way as
        // each bucket's bounds.
        val dataSetBuilder = StatisticalDataSet.builder(statisticalDataType)

        if (isLocalDateTime) {
            dataSetBuilder.setStartLocalDateTime(
                Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
            )
                .setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
        } else {
            dataSetBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }

        aggregatedDataList.forEach {
            dataSetBuilder.addData(it)
        }

        return dataSetBuilder.build()
    }

    /**
     * One CumulativeDataSet per cumulative spec, in spec order, over the shared group spec.
     */
    fun collectTimeGroupCumulativeAggregateFromRequest(
        request: ReadTimeGroupAggregatedDataRequest,
        caller: String,
        localDeviceId: String,
        timeGroupSpec: TimeGroupSpec
    ): List<CumulativeDataSet> {
        return request.cumulativeAggregationSpecs.map { cumulativeAggregationSpec ->
            collectTimeGroupCumulativeAggregateFromSpec(
                cumulativeAggregationSpec,
                caller,
                localDeviceId,
                timeGroupSpec
            )
        }
    }

    /**
     * Unlike the count and statistical variants, this one never builds durationList. It emits one
     * CumulativeData per cursor row, so buckets with no row are simply absent. Each element comes
     * from makeCumulativeDataResponse, which receives the row and the local flag.
     */
    fun collectTimeGroupCumulativeAggregateFromSpec(
        cumulativeAggregationSpec: CumulativeAggregationSpec,
        caller: String,
        localDeviceId: String,
        timeGroupSpec: TimeGroupSpec
    ): CumulativeDataSet {
        val cumulativeDataType = cumulativeAggregationSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            cumulativeDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val queryTimeRange = getQueryTimeRange(timeGroupSpec)
        val startTime = queryTimeRange.first
        val endTime = queryTimeRange.second
        val isLocalDateTime = queryTimeRange.third

        val aggregatedDataList = dataHandlerMap.getValue(cumulativeDataType.name)
            .processTimeGroupCumulativeDataAggregateRequest(
                caller,
                dataTypeMapper.getInternalDataType(cumulativeDataType),
                localDeviceId,
                cumulativeAggregationSpec,
                timeGroupSpec
            )
            .blockingGet()
            .use { cursor ->
                mutableListOf<CumulativeData>().apply {
                    // Starting from before the first row, moveToNext visits every row. An empty
                    // cursor yields a set with bounds and no data.
                    while (cursor.moveToNext()) {
                        add(
                            makeCumulativeDataResponse(
                                cursor,
                                cumulativeDataType,
                                dataTypeMapper,
                                isLocalDateTime
                            )
                        )
                    }
                }
            }

        // The set's bounds are the group window, written as local date-times or as instants
        // according to the flag from getQueryTimeRange.
        val dataSetBuilder = CumulativeDataSet.builder(cumulativeDataType)

        if (isLocalDateTime) {
            dataSetBuilder.setStartLocalDateTime(
                Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
            )
                .setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
        } else {
            dataSetBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }

        aggregatedDataList.forEach {
            dataSetBuilder.addData(it)
        }

        return dataSetBuilder.build()
    }

    /**
     * One CountDataSet per count spec, in spec order.
     */
    fun collectTimeGroupCountAggregateFromRequest(
        request: ReadTimeGroupAggregatedDataRequest,
        caller: String,
        localDeviceId: String,
        timeGroupSpec: TimeGroupSpec
    ): List<CountDataSet> {
        return request.countAggregationSpecs.map { countAggregationSpec ->
            collectTimeGroupCountAggregateFromSpec(
                countAggregationSpec,
                caller,
                localDeviceId,
                timeGroupSpec
            )
        }
    }

    /**
     * Uses the same bucket walk as the statistical variant. The difference is that a bucket with
     * no matching row gets a count of 0 instead of having no value, so the set always holds one
     * count per bucket.
     */
    fun collectTimeGroupCountAggregateFromSpec(
        countAggregationSpec: CountAggregationSpec,
        caller: String,
        localDeviceId: String,
        timeGroupSpec: TimeGroupSpec
    ): CountDataSet {
        val cumulativeDataType = countAggregationSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            cumulativeDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val queryTimeRange = getQueryTimeRange(timeGroupSpec)
        val startTime = queryTimeRange.first
        val endTime = queryTimeRange.second
        val isLocalDateTime = queryTimeRange.third
        // Same bucket list as the statistical path: the group window, unit, local flag and
        // durationMultiplier passed to getDurationList.
        val durationList = getDurationList(
            startTime,
            endTime,
            getTimeGroup(timeGroupSpec),
            isLocalDateTime,
            timeGroupSpec.durationMultiplier
        )

        val aggregatedDataList = dataHandlerMap.getValue(cumulativeDataType.name)
            .processTimeGroupCountDataAggregateRequest(
                caller,
                dataTypeMapper.getInternalDataType(cumulativeDataType),
                localDeviceId,
                countAggregationSpec,
                timeGroupSpec
            ).blockingGet().use { cursor ->
                cursor.moveToFirst()
                // The cursor is already on its first row, or past the end if empty. In the empty
                // case every bucket reports 0.
                mutableListOf<CountData>().apply {
                    durationList.forEach { duration ->
                        val dataBuilder = CountData.builder(cumulativeDataType)

                        if (isLocalDateTime) {
                            dataBuilder.setStartLocalDateTime(
                                Instant.ofEpochMilli(
                                    duration.first -
                                        getZoneOffset(
                                            duration.first
                                        )
                                )
                                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
                            )
                                .setEndLocalDateTime(
                                    Instant.ofEpochMilli(duration.second - getZoneOffset(duration.second))
                                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                                )
                        } else {
                            dataBuilder.setStartTime(Instant.ofEpochMilli(duration.first))
                                .setEndTime(Instant.ofEpochMilli(duration.second))
                        }

                        // With buckets 0 to 10 and 10 to 20 and one row starting at 12 with a
                        // count of 4, the buckets report 0 and 4. The row is consumed only in the
                        // second bucket.
                        val startTimeInCursor =
                            if (!cursor.isAfterLast) cursor.getLong("start_time") else 0L
                        var count = 0
                        if (duration.first <= startTimeInCursor && duration.second > startTimeInCursor) {
                            // The value is read from the column named after the COUNT aggregate
                            // over start_time, the same column the ungrouped count reads.
                            count = cursor.getInt("${AggregateFunction.COUNT}(start_time)")
                            cursor.moveToNext()
                        }
                        dataBuilder.setCount(count)
                        add(dataBuilder.build())
                    }
                }
            }

        // Bounds of the whole group window; each contained CountData carries its own bucket
        // bounds.
        val dataSetBuilder = CountDataSet.builder(cumulativeDataType)

        if (isLocalDateTime) {
            dataSetBuilder.setStartLocalDateTime(
                Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()
            )
                .setEndLocalDateTime(
                    Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                )
        } else {
            dataSetBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                .setEndTime(Instant.ofEpochMilli(endTime))
        }

        aggregatedDataList.forEach {
            dataSetBuilder.addData(it)
        }

        return dataSetBuilder.build()
    }

    /**
     * Answers each aggregation spec with a single value over the whole time spec window, unlike
     * the time-group path. Results are added as count first, then cumulative, then statistical.
     * Count and statistical specs that yield no result are dropped, so the response can hold fewer
     * values than there were specs.
     */
    fun processAggregatedDataRequests(
        caller: String,
        localDeviceId: String,
        request: ReadAggregatedDataRequest,
        callback: IReadAggregatedDataCallback
    ) {
        Result.runCatching {
            // The window is resolved once from the request's time spec and shared by every spec.
            val queryTimeRange = getQueryTimeRange(request.timeSpec)
            val startTime = queryTimeRange.first
            val endTime = queryTimeRange.second
            val isLocalDateTime = queryTimeRange.third

            ReadAggregatedDataResponse.Builder().apply {
                collectCountAggregateFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    startTime,
                    endTime,
                    isLocalDateTime
                ).forEach { addCountData(it) }
                collectCumulativeAggregateFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    startTime,
                    endTime,
                    isLocalDateTime
                ).forEach { addCumulativeData(it) }
                collectStatisticalAggregateFromRequest(
                    request,
                    caller,
                    localDeviceId,
                    startTime,
                    endTime,
                    isLocalDateTime
                ).forEach { addStatisticalData(it) }
            }.build()
        }.onSuccess {
            callback.onSuccess(it)
        }.onFailure {
            callback.onError(it.errorStatusAsPerThrowable())
        }

        Observable.merge(
            Observable.fromIterable(request.countAggregationSpecs),
            Observable.fromIterable(request.cumulativeAggregationSpecs),
            Observable.fromIterable(request.statisticalAggregationSpecs)
        ).map { readSpec ->
            dataTypeMapper.getInternalDataType(readSpec.dataType)
        }.subscribeOn(Schedulers.io())
            .subscribe { internalDataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1002",
                    caller, internalDataType
                )
            }
    }

    /**
     * mapNotNull drops specs whose count query returned no row, rather than reporting them as
     * zero.
     */
    fun collectCountAggregateFromRequest(
        request: ReadAggregatedDataRequest,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): List<CountData> {
        return request.countAggregationSpecs.mapNotNull { countAggregationSpec ->
            collectCountAggregateFromSpec(
                countAggregationSpec,
                caller,
                localDeviceId,
                startTime,
                endTime,
                isLocalDateTime
            )
        }
    }

    /**
     * Returns null when the handler's cursor has no row; callers drop that value. The bounds
     * written on the result come from the arguments, not from the row.
     */
    fun collectCountAggregateFromSpec(
        countAggregationSpec: CountAggregationSpec,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean = false
    ): CountData? {
        val countDataType = countAggregationSpec.dataType
        checkAndThrowErrorForReadPermission(
            caller,
            countDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val countData = dataHandlerMap.getValue(countDataType.name)
            .processCountDataAggregateRequest(
                caller,
                dataTypeMapper.getInternalDataType(countDataType),
                localDeviceId,
                countAggregationSpec,
                startTime,
                endTime,
                isLocalDateTime
            )
            .blockingGet().use { cursor ->
                if (!cursor.moveToFirst()) {
                    // This return leaves the use block early, and use still closes the cursor on
                    // the way out.
                    return null
                }
                val dataBuilder = CountData.builder(countDataType)

                // Local requests carry zone-shifted bounds as local date-times
                if (isLocalDateTime) {
                    dataBuilder.setStartLocalDateTime(
                        Instant.ofEpochMilli(startTime - getZoneOffset(startTime))
                            .atZone(ZoneId.systemDefault()).toLocalDateTime()
                    )
                        .setEndLocalDateTime(
                            Instant.ofEpochMilli(endTime - getZoneOffset(endTime))
                                .atZone(ZoneId.systemDefault()).toLocalDateTime()
                        )
                } else {
                    dataBuilder.setStartTime(Instant.ofEpochMilli(startTime))
                        .setEndTime(Instant.ofEpochMilli(endTime))
                }

                // Reads the count from the column named after the COUNT aggregate over start_time
                // in the first row.
                val count = cursor.getInt("${AggregateFunction.COUNT}(start_time)")
                dataBuilder.setCount(count)
                cursor.close()
                dataBuilder.build()
            }
        return countData
    }

    fun collectCumulativeAggregateFromRequest(
        request: ReadAggregatedDataRequest,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): List<CumulativeData> {
        // The collector always returns a value here, so every cumulative spec appears in the
        // result.
        return request.cumulativeAggregationSpecs.mapNotNull { cumulativeAggregationSpec ->
            collectCumulativeAggregateFromSpec(
                cumulativeAggregationSpec,
                caller,
                localDeviceId,
                startTime,
                endTime,
                isLocalDateTime
            )
        }
    }

    /**
     * Builds the result from the cursor's first row through makeCumulativeDataResponse. The window
     * bounds themselves go only to the handler, and the local flag also goes to the response
     * builder.
     */
    fun collectCumulativeAggregateFromSpec(
        cumulativeAggregationSpec: CumulativeAggregationSpec,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean = false
    ): CumulativeData {
        val cumulativeDataType = cumulativeAggregationSpec.dataType

        checkAndThrowErrorForReadPermission(
            caller,
            cumulativeDataType,
            authorizationResolver,
            dataTypeMapper
        )

        val cumulativeData = dataHandlerMap.getValue(cumulativeDataType.name)
            .processCumulativeDataAggregateRequest(
                caller,
                dataTypeMapper.getInternalDataType(cumulativeDataType),
                localDeviceId,
                cumulativeAggregationSpec,
                startTime,
                endTime,
                isLocalDateTime
            )
            .blockingGet().use { cursor ->
                cursor.moveToFirst()
                makeCumulativeDataResponse(
                    cursor,
                    cumulativeDataType,
                    dataTypeMapper,
                    isLocalDateTime
                )
            }

        return cumulativeData
    }

    /**
     * Keeps only the statistical specs for which the handler produced a value, in spec order.
     */
    fun collectStatisticalAggregateFromRequest(
        request: ReadAggregatedDataRequest,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean
    ): List<StatisticalData> {
        return request.statisticalAggregationSpecs.mapNotNull { statisticalAggregationSpec ->

            collectStatisticalAggregateFromSpec(
                statisticalAggregationSpec,
                caller,
                localDeviceId,
                startTime,
                endTime,
                isLocalDateTime
            )
        }
    }

    /**
     * The handler returns the finished StatisticalData, or null, directly; only the permission
     * check and the type mapping happen here.
     */
    fun collectStatisticalAggregateFromSpec(
        statisticalAggregationSpec: StatisticalAggregationSpec,
        caller: String,
        localDeviceId: String,
        startTime: Long,
        endTime: Long,
        isLocalDateTime: Boolean = false
    ): StatisticalData? {
        val statisticalDataType = statisticalAggregationSpec.dataType

        checkAndThrowErrorForReadPermission(
            caller,
            statisticalDataType,
            authorizationResolver,
            dataTypeMapper
        )

        return dataHandlerMap.getValue(statisticalDataType.name)
            .processStatisticalDataAggregateRequest(
                caller,
                dataTypeMapper.getInternalDataType(statisticalDataType),
                localDeviceId,
                statisticalAggregationSpec,
                startTime,
                endTime,
                isLocalDateTime
            )
    }

    /**
     * Reads the data linked to one session record. The record found by sourceDataUid supplies the
     * window and data origin. Each requested type is then read through the per-spec collectors,
     * restricted to that origin and window. An unknown UID raises InvalidUidException, which is
     * reported through onError.
     */
    fun processReadAssociatedDataRequests(
        caller: String,
        localDeviceId: String,
        request: ReadAssociatedDataRequest,
        callback: IReadAssociatedDataCallback
    ) {
        Result.runCatching {
            val sourceDataType = request.sourceDataType

            // getSession checks the caller's permission on the source type and hands a read
            // request to this lambda. The lambda queries the record by UID and blocks for the
            // cursor, which use closes.
            getSession(
                caller, dataTypeMapper.getInternalDataType(sourceDataType)
            ) { subRequest ->
                subRequest
                    .read(makeBundleForSessionUid(request.sourceDataUid))
                    .blockingGet()
            }.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Only the first matching row is used. Its pkg_name and deviceuuid form the
                    // DataOrigin, and its start and end times become both the response's bounds
                    // and every sub-read's window.
                    Triple(
                        cursor.getLong("start_time"),
                        cursor.getLong("end_time"),
                        DataOrigin.from(
                            cursor.getString("pkg_name"),
                            cursor.getString("deviceuuid")
                        )
                    )
                } else {
                    null
                }
            }?.let { (startTime, endTime, dataOrigin) ->
                ReadAssociatedDataResponse.builder().apply {
                    // The bounds are absolute instants: no sub-read on this path passes
                    // isLocalDateTime, so it keeps its default of false throughout.
                    setStartTime(Instant.ofEpochMilli(startTime))
                    setEndTime(Instant.ofEpochMilli(endTime))

                    // Every associated read is restricted to the session's data origin
                    request.sampleDataTypes.asSequence()
                        .map { SampleReadSpec.builder(it).setDataOrigin(dataOrigin).build() }
                        .map {
                            // The positional true fills isAssociated, which is forwarded to the
                            // handler; each requested sample type becomes one SampleDataSet.
                            collectSampleDataFromSpec(
                                it,
                                caller,
                                localDeviceId,
                                startTime,
                                endTime,
                                true
                            )
                        }
                        .forEach { addSampleDataSet(it) }

                    request.intervalDataTypes.asSequence()
                        .map { IntervalReadSpec.builder(it).setDataOrigin(dataOrigin).build() }
                        .map {
                            // Each requested interval type becomes one IntervalDataSet, read with
                            // isAssociated set and the session's origin.
                            collectIntervalDataFromSpec(
                                it,
                                caller,
                                localDeviceId,
                                startTime,
                                endTime,
                                true
                            )
                        }
                        .forEach { addIntervalDataSet(it) }

                    request.seriesDataTypes.asSequence()
                        .map { SeriesReadSpec.builder(it).setDataOrigin(dataOrigin).build() }
                        .map {
                            // Each requested series type becomes one SeriesDataSet under the same
                            // origin and window.
                            collectSeriesDataFromSpec(
                                it,
                                caller,
                                localDeviceId,
                                startTime,
                                endTime,
                                true
                            )
                        }
                        .forEach { addSeriesDataSet(it) }

                    request.countDataTypes.asSequence()
                        .map { CountAggregationSpec.builder(it).setDataOrigin(dataOrigin).build() }
                        .mapNotNull {
                            // The aggregate collectors take no isAssociated flag. A count with no
                            // row yields null and is skipped by mapNotNull.
                            collectCountAggregateFromSpec(
                                it,
                                caller,
                                localDeviceId,
                                startTime,
                                endTime
                            )
                        }
                        .forEach { addCountData(it) }

                    request.cumulativeDataTypes.asSequence()
                        .map { CumulativeAggregationSpec.builder(it).setDataOrigin(dataOrigin).build() }
                        .mapNotNull {
                            // Every cumulative type produces a value, since this collector never
                            // returns null.
                            collectCumulativeAggregateFromSpec(
                                it,
                                caller,
                                localDeviceId,
                                startTime,
                                endTime
                            )
                        }
                        .forEach { addCumulativeData(it) }

                    request.statisticalDataTypes.asSequence()
                        .map { StatisticalAggregationSpec.builder(it).setDataOrigin(dataOrigin).build() }
                        .mapNotNull {
                            // Statistical types whose handler returns null are left out of the
                            // response.
                            collectStatisticalAggregateFromSpec(
                                it,
                                caller,
                                localDeviceId,
                                startTime,
                                endTime
                            )
                        }
                        .forEach { addStatisticalData(it) }
                }.build()
            } ?: throw InvalidUidException("Invalid Session UID")
        }.onSuccess {
            callback.onSuccess(it)
        }.onFailure {
            callback.onError(it.errorStatusAsPerThrowable())
        }

        // The six requested type lists are logged in two merged batches on the io scheduler, with
        // one event per listed type. The two batches together cover every requested type.
        Observable.merge(
            Observable.fromIterable(request.countDataTypes),
            Observable.fromIterable(request.cumulativeDataTypes),
            Observable.fromIterable(request.intervalDataTypes)
        ).map { dataType ->
            dataTypeMapper.getInternalDataType(dataType)
        }.subscribeOn(Schedulers.io())
            .subscribe { internalDataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1002",
                    caller, internalDataType
                )
            }
        Observable.merge(
            Observable.fromIterable(request.sampleDataTypes),
            Observable.fromIterable(request.seriesDataTypes),
            Observable.fromIterable(request.statisticalDataTypes)
        ).map { dataType ->
            dataTypeMapper.getInternalDataType(dataType)
        }.subscribeOn(Schedulers.io())
            .subscribe { internalDataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1002",
                    caller, internalDataType
                )
            }
        // The source type is logged once more, synchronously on the calling thread.
        samsungAnalyticsProvider.addPeriodicDataSdkLog(
            "HPB1002", caller,
            dataTypeMapper.getInternalDataType(request.sourceDataType)
        )
    }

    /**
     * Checks read permission on the public form of the given internal type, builds a read request
     * for the caller, and rejects a type that has no data manifest. Only after those steps is the
     * function applied. The cursor it returns belongs to the caller, who must close it.
     */
    fun getSession(
        caller: String,
        type: String,
        function: java.util.function.Function<GenericReadRequest, Cursor>
    ): Cursor {
        checkAndThrowErrorForReadPermission(
            caller,
            dataTypeMapper.getPublicDataType(type),
            authorizationResolver,
            dataTypeMapper
        )
        val request =
            GenericReadRequest(
                caller,
                type,
                authorizationResolver,
                genericDatabaseProvider
            )
        // This check comes after the permission check, so a caller without access fails on
        // permission before a missing manifest is noticed. require throws IllegalArgumentException
        // with the message "Wrong type".
        require(!(manifestProvider.getDataManifest(type) == null)) { "Wrong type" }
        return function.apply(request)
    }

    /**
     * Builds the arguments for the session read: a selection on datauuid with one placeholder, and
     * the UID passed as its single selection argument instead of inside the selection text.
     */
    fun makeBundleForSessionUid(sessionUid: String): Bundle {
        return Bundle().apply {
            putString("selection", "datauuid = ?")
            putStringArray("selection_args", arrayOf(sessionUid))
        }
    }
}
