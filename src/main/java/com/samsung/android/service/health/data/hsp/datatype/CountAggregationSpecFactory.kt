/*
 * Turns a data type into a count aggregation spec tied to the origin given at construction. It is
 * a one-argument function object, so it can be passed wherever a mapping from DataType to spec is
 * expected.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.CountAggregationSpec
import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.SampleDataType
import com.google.android.libraries.healthdata.data.SeriesDataType

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CountAggregationSpecFactory(val dataOrigin: DataOrigin) : Lambda<CountAggregationSpec>(1), Function1<DataType, CountAggregationSpec> {
  /**
   * The two flags follow the runtime type. A type that implements SampleDataType but not
   * SeriesDataType gets sample data included and series data excluded.
   */
  override fun invoke(type: DataType): CountAggregationSpec = CountAggregationSpec.builder(type).setDataOrigin(dataOrigin).setSampleDataIncluded(type is SampleDataType).setSeriesDataIncluded(type is SeriesDataType).build()

}
