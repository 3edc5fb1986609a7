/*
 * Configures series-data handling for cycling pedaling cadence by giving the base
 * SeriesDataRequestHandler its sample and series type names, the "rpm" value column, the matching
 * public fields and a double-valued flag. Stored series rows are decoded from a JSON blob column
 * into SimpleData entries.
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

/**
 * Series data request handler for CYCLING_PEDALING_CADENCE.
 */
class CyclingPedalingCadenceSeriesDataRequestHandler(
    manifestProvider: ManifestProvider,
    authorizationResolver: AuthorizationResolver,
    genericDatabaseProvider: GenericDatabaseProvider,
    dataTypeMapper: DataTypeMapper
) : SeriesDataRequestHandler(
    manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper
) {
    override fun getRequestParams() = SeriesDataRequestHandler.RequestParams(
        healthDataType = "com.samsung.hsp.cycling_pedaling_cadence",
        seriesHealthDataType = "com.samsung.hsp.cycling_pedaling_cadence.series",
        valueColumnName = "rpm",
        sampleField = SampleDataTypes.CYCLING_PEDALING_CADENCE.rpm,
        seriesField = SeriesDataTypes.CYCLING_PEDALING_CADENCE.rpm,
        isDouble = true
    )

    /**
     * Reads the "series_values" blob of the row the cursor is on, so the cursor must already be
     * positioned on a row; the entries are copied into a new ArrayList.
     */
    override fun decodeToSeriesData(cursor: Cursor): List<SimpleData> =
        ArrayList<SimpleData>().apply {
            addAll(
                JsonBlobUtil.getStructuredDataList(
                    cursor.getBlob("series_values"), SimpleData::class.java
                )
            )
        }

    /**
     * Concrete Number-valued subclass handed to JsonBlobUtil as the target class; its protected
     * no-argument constructor passes 0L and null to the base.
     */
    class SimpleData protected constructor() : SeriesDataRequestHandler.SimpleData<Number>(0L, null)
}
