/*
 * Maps a statistical data type to a statistical aggregation spec limited to the origin given at
 * construction. It is a one-argument function object, so it can be passed wherever a type-to-spec
 * mapping is expected.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.SampleDataType
import com.google.android.libraries.healthdata.data.SeriesDataType
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.StatisticalDataType

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class StatisticalAggregationSpecFactory(val dataOrigin: DataOrigin) : Lambda<StatisticalAggregationSpec>(1), Function1<StatisticalDataType, StatisticalAggregationSpec> {
  /**
   * A statistical type may also be a sample or series type, and each flag is true only when the
   * type implements that interface. For example, a type that implements SeriesDataType alone gets
   * series true and sample false.
   */
  override fun invoke(type: StatisticalDataType): StatisticalAggregationSpec = StatisticalAggregationSpec.builder(type).setDataOrigin(dataOrigin).setSampleDataIncluded(type is SampleDataType).setSeriesDataIncluded(type is SeriesDataType).build()

}
