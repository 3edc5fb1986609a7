/*
 * Answers cumulative aggregation queries, either over a plain time range or split into time
 * groups, and returns the result as a Cursor wrapped in an RxJava Single. Both public entry points
 * first check that the type has a data manifest, then pass everything to one private method. That
 * method picks a type-specific aggregator when the factory has one for the spec's data type, and
 * otherwise uses the generic aggregator over the type's numeric fields. Both paths rewrite the
 * data-origin sentinel ids for device and application before querying, and the constructor's
 * context is handed to the factory on every call.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.Context
import android.database.Cursor

import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.DoubleField
import com.google.android.libraries.healthdata.data.LongField
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.data.hsp.dao.CustomField
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.query.QueryAggregator
import com.samsung.android.service.health.data.query.QueryAggregatorFactory

import io.reactivex.Single

open class CustomDataRequestHandler(manifestProvider: ManifestProvider, authorizationResolver: AuthorizationResolver, genericDatabaseProvider: GenericDatabaseProvider, dataTypeMapper: DataTypeMapper ,private var context: Context) : CommonDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper) {
    /**
     * Plain-range request: the time bounds and local-time flag come from the arguments as given,
     * and time group and group amount are passed as null so no grouping is applied; a type with no
     * manifest fails the require with IllegalArgumentException "Wrong type".
     */
    override  fun processCumulativeDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: CumulativeAggregationSpec, startTime: Long, endTime: Long, isLocalDateTime: Boolean): Single<Cursor> {
        require(manifestProvider.getDataManifest(type) != null) { "Wrong type" }
        return processCumulativeAggregationSpecsRequest(type, spec, startTime, endTime, null, null, isLocalDateTime)    }

    override   fun processTimeGroupCumulativeDataAggregateRequest(caller: String, type: String, localDeviceId: String, spec: CumulativeAggregationSpec, timeGroupSpec: TimeGroupSpec ):
            Single<Cursor>{
        require(manifestProvider.getDataManifest(type) != null) { "Wrong type" }
        // The spec's duration multiplier becomes the group amount, and QueryBuilderUtil resolves
        // the unit, which may be null.
        val groupAmount: Int = timeGroupSpec.durationMultiplier
        val timeGroup: TimeGroupUnit? = QueryBuilderUtil.getTimeGroup(timeGroupSpec)
        // The range and local-time flag come from the time group spec, not from caller arguments,
        // unpacked in the order start, end, flag.
        val timeRange: Triple<Long, Long, Boolean> = QueryBuilderUtil.getQueryTimeRange(timeGroupSpec)
        val startTime = timeRange.first
        val endTime = timeRange.second
        val isLocalDateTime = timeRange.third
        return processCumulativeAggregationSpecsRequest(type, spec, startTime, endTime, timeGroup , groupAmount , isLocalDateTime )
    }
    /**
     * Both callers pass every argument explicitly, so the defaults are not relied on; each
     * `return` inside the scope blocks exits this method, and the elvis branch runs only when the
     * factory returns null.
     */
    private fun processCumulativeAggregationSpecsRequest(type: String, cumulativeAggregationSpec: CumulativeAggregationSpec, startTime: Long, endTime: Long, timeGroup: TimeGroupUnit? = null, groupAmount: Int? = null, isLocalDateTime: Boolean = false) : Single<Cursor>{
        // Synthesized types have their own aggregator; everything else goes through the generic one
        QueryAggregatorFactory.getQueryAggregator(
            context,
            dataTypeMapper.getInternalDataType(cumulativeAggregationSpec.dataType)
        )?.run {
                return processRequestSynthesizedDataAggregator(this, cumulativeAggregationSpec, startTime,endTime ,timeGroup ,groupAmount ,isLocalDateTime)
            } ?: kotlin.run {
            return processRequestNonSynthesizedDataAggregator(type ,cumulativeAggregationSpec ,startTime ,endTime ,timeGroup ,groupAmount ,isLocalDateTime)
            }
        }
    private fun processRequestSynthesizedDataAggregator(
        queryAggregator: QueryAggregator,
        cumulativeAggregationSpec: CumulativeAggregationSpec,
        startTime: Long, endTime: Long, timeGroup: TimeGroupUnit?,
        groupAmount: Int?, isLocalDateTime: Boolean ) : Single<Cursor>
    {
        var appName = cumulativeAggregationSpec.dataOrigin.applicationId
        var deviceUuid = cumulativeAggregationSpec.dataOrigin.deviceId
        // Only the two device sentinels are rewritten, "_local_device" to "LOCAL_DEVICE" and
        // "_all_devices" to "All Devices"; any other id passes through unchanged.
        if (deviceUuid == "_local_device") {
            deviceUuid = "LOCAL_DEVICE"
        } else if (deviceUuid == "_all_devices") {
            deviceUuid = "All Devices"
        }
        // "_platform" becomes the service's own package name and "_all_applications" becomes
        // "ALL_APPLICATIONS"; other application ids are kept.
        if (appName == "_platform") {
            appName = "com.samsung.android.service.health"
        } else if (appName == "_all_applications") {
            appName = "ALL_APPLICATIONS"
        }
      // This aggregator takes device and app before the times, whereas the generic getAllData
      // takes the times first.
      return  queryAggregator.getData(deviceUuid, appName, startTime, endTime, timeGroup , groupAmount, isLocalDateTime )
    }

    private fun processRequestNonSynthesizedDataAggregator(type: String, cumulativeAggregationSpec: CumulativeAggregationSpec, startTime: Long, endTime: Long, timeGroup: TimeGroupUnit?, groupAmount: Int?, isLocalDateTime: Boolean): Single<Cursor> {
         var genericAggregator = QueryAggregatorFactory.getGenericAggregator(context)
        var appName = cumulativeAggregationSpec.dataOrigin.applicationId
        var deviceUuid = cumulativeAggregationSpec.dataOrigin.deviceId
        if (deviceUuid == "_local_device") {
            deviceUuid = "LOCAL_DEVICE"
        } else if (deviceUuid == "_all_devices") {
            deviceUuid = "All Devices"
        }
        if (appName == "_platform") {
            appName = "com.samsung.android.service.health"
        } else if (appName == "_all_applications") {
            appName = "ALL_APPLICATIONS"
        }
        // Looked up by the internal type string `type`, not the spec's data type; an unregistered
        // type makes getInternalFieldsMap throw NullPointerException.
        val mapOfFields = dataTypeMapper.getInternalFieldsMap(type)
        val fieldsList : ArrayList<CustomField> = ArrayList<CustomField>()
        // Only numeric fields can be aggregated
        mapOfFields.forEach {
            // The map keeps registration order, so the fields list does too; fields of any other
            // kind are skipped, and if none are numeric an empty list is still passed on.
            if(it.value is LongField){
                fieldsList.add(CustomField.createLongField((it.key)))
            }else if(it.value is DoubleField){
                fieldsList.add(CustomField.createDoubleField((it.key)))
            }
        }
        return genericAggregator.getAllData(startTime, endTime , timeGroup , groupAmount , deviceUuid , appName , isLocalDateTime,
            fieldsList , type)
    }

}
