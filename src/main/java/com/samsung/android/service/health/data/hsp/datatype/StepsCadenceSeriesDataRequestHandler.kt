/*
 * Declares the steps cadence series type to the shared series handler and decodes stored series
 * rows into samples. The base handler gets the type names, unit and rate fields from
 * getRequestParams, then calls decodeToSeriesData for each cursor row.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.database.Cursor

import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.util.JsonBlobUtil
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver

class StepsCadenceSeriesDataRequestHandler(
    manifestProvider: ManifestProvider,
    authorizationResolver: AuthorizationResolver,
    genericDatabaseProvider: GenericDatabaseProvider,
    dataTypeMapper: DataTypeMapper
) : SeriesDataRequestHandler(
    manifestProvider,  // manifestProvider
    authorizationResolver,  // authorizationResolver
    genericDatabaseProvider,  // genericDatabaseProvider
    dataTypeMapper // dataTypeMapper
) {
    /**
     * Fixed parameters for this type, rebuilt on every call; the unit "rpm" pairs with the rate
     * field of both the sample and series forms of steps cadence.
     */
    override fun getRequestParams(): RequestParams {
        return RequestParams(
            "com.samsung.hsp.steps_cadence",
            "com.samsung.hsp.steps_cadence.series",
            "rpm",  // unit
            SampleDataTypes.STEPS_CADENCE.rate,  // value field
            SeriesDataTypes.STEPS_CADENCE.rate,  // value field series
            true
        )
    }

    /**
     * Element type for decoding; it has no public constructor, so instances come only from the
     * decode call below, which is given this class.
     */
    class SimpleData protected constructor() : SeriesDataRequestHandler.SimpleData<Number>(0L, null)

    /**
     * Reads the JSON blob in the "series_values" column of the cursor's current row, so the caller
     * must position the cursor first. The decoded elements are copied into a new mutable list.
     */
    override fun decodeToSeriesData(cursor: Cursor): List<SimpleData> {
        val simpleDataList: MutableList<SimpleData> = ArrayList()
        simpleDataList.addAll(
            JsonBlobUtil.getStructuredDataList<SimpleData>(
                cursor.getBlob("series_values"),
                SimpleData::class.java
            )
        )
        return simpleDataList
    }
}
