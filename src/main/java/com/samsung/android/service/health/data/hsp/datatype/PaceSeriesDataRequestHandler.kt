/*
 * Handles pace series requests by inheriting from SeriesDataRequestHandler and overriding two
 * hooks. One supplies the pace identifiers, column name and data types. The other turns the JSON
 * blob in a row's series_values column into SimpleData points.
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

import java.util.ArrayList

class PaceSeriesDataRequestHandler(manifestProvider: ManifestProvider, authorizationResolver: AuthorizationResolver, genericDatabaseProvider: GenericDatabaseProvider, dataTypeMapper: DataTypeMapper) : SeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper) {
  /**
   * The six values go to RequestParams by position, so their order must match its constructor.
   * Here the pace sample type and the pace series type are passed as a pair.
   */
  override fun getRequestParams(): SeriesDataRequestHandler.RequestParams = SeriesDataRequestHandler.RequestParams("com.samsung.hsp.pace", "com.samsung.hsp.pace.series", "pace", SampleDataTypes.PACE.pace, SeriesDataTypes.PACE.pace, true)

  /**
   * Reads the blob from the cursor's current row, so the cursor must already be on a valid row.
   * The decoded items are copied into a new mutable ArrayList.
   */
  override fun decodeToSeriesData(cursor: Cursor): List<PaceSeriesDataRequestHandler.SimpleData> {
    val simpleDataList: MutableList<PaceSeriesDataRequestHandler.SimpleData> = ArrayList()
    simpleDataList.addAll(JsonBlobUtil.getStructuredDataList(cursor.getBlob("series_values"), PaceSeriesDataRequestHandler.SimpleData::class.java))
    return simpleDataList
  }

  /**
   * Has only a no-argument constructor, which passes 0L and null to the base class. Its class
   * object is the element type given to getStructuredDataList.
   */
  class SimpleData protected constructor() : SeriesDataRequestHandler.SimpleData<Number>(0L, null)
}
