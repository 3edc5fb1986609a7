/*
 * Maps a cumulative data type to a cumulative aggregation spec limited to the origin fixed at
 * construction, and can be used as a one-argument function.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.CumulativeDataType
import com.google.android.libraries.healthdata.data.DataOrigin

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CumulativeAggregationSpecFactory(val dataOrigin: DataOrigin) : Lambda<CumulativeAggregationSpec>(1), Function1<CumulativeDataType, CumulativeAggregationSpec> {
  /**
   * Only the type and the origin are set, so every other builder option keeps its default.
   */
  override fun invoke(type: CumulativeDataType): CumulativeAggregationSpec = CumulativeAggregationSpec.builder(type).setDataOrigin(dataOrigin).build()

}
