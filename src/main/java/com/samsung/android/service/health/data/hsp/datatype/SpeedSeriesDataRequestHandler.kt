/*
 * Configures the shared series request handling for speed by supplying its request parameters, and
 * decodes the JSON blob in the series_values column into a list of point objects.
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

class SpeedSeriesDataRequestHandler(
    manifestProvider: ManifestProvider,
    authorizationResolver: AuthorizationResolver,
    genericDatabaseProvider: GenericDatabaseProvider,
    dataTypeMapper: DataTypeMapper
) : SeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper) {

    /**
     * Concrete target class that JsonBlobUtil deserializes into; it passes 0L and null to the base
     * SimpleData constructor.
     */
    class SimpleData protected constructor() : SeriesDataRequestHandler.SimpleData<Number>(0L, null)

    /**
     * Links the speed sample type's speed field and the speed series type's field with the two
     * type names, the speed string and the flag the base handler consumes.
     */
    override fun getRequestParams(): RequestParams =
        RequestParams(
            "com.samsung.hsp.speed",
            "com.samsung.hsp.speed.series",
            "speed",
            SampleDataTypes.SPEED.speed,
            SeriesDataTypes.SPEED.speed,
            true
        )

    /**
     * Returns a fresh ArrayList filled from the decoded blob of the current cursor row.
     */
    override fun decodeToSeriesData(cursor: Cursor): List<SimpleData> {
        val arrayList = ArrayList<SimpleData>()
        arrayList.addAll(JsonBlobUtil.getStructuredDataList(cursor.getBlob("series_values"), SimpleData::class.java))
        return arrayList
    }
}
