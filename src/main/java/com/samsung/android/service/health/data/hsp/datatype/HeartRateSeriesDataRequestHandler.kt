/*
 * Serves heart-rate series data by giving the shared series handler a fixed set of request
 * parameters and by turning the JSON blob stored in each row's "series_values" column into a list
 * of typed value points.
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

class HeartRateSeriesDataRequestHandler(manifestProvider: ManifestProvider, authorizationResolver: AuthorizationResolver, genericDatabaseProvider: GenericDatabaseProvider, dataTypeMapper: DataTypeMapper) : SeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper) {
    /**
     * Pairs the sample and series heart-rate type names with the "bpm" field and its sample and
     * series keys; the final false is passed through unchanged.
     */
    override fun getRequestParams(): RequestParams =
        RequestParams(
            "com.samsung.hsp.heart_rate",
            "com.samsung.hsp.heart_rate.series",
            "bpm",
            SampleDataTypes.HEART_RATE.bpm,
            SeriesDataTypes.HEART_RATE.bpm,
            false
        )

    /**
     * Reads only the cursor's current row, so the caller must position the cursor first; the
     * decoded points are copied into a new mutable list.
     */
    override fun decodeToSeriesData(cursor: Cursor): List<SimpleData> {
        val simpleDataList = arrayListOf<SimpleData>()

        simpleDataList.addAll(
            JsonBlobUtil.getStructuredDataList(
                cursor.getBlob("series_values"), SimpleData::class.java
            )
        )

        return simpleDataList
    }

    /**
     * Gives the JSON decoder a concrete class for the generic base point, typed to Number, whose
     * fields start at 0L and null.
     */
    class SimpleData protected constructor() : SeriesDataRequestHandler.SimpleData<Number>(0L, null)
}
