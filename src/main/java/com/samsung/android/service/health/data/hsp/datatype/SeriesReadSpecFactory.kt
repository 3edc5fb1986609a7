/*
 * Maps a series data type to a series read spec for the origin captured at construction, and can
 * be used as a one-argument function.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.SeriesDataType
import com.google.android.libraries.healthdata.data.SeriesReadSpec

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class SeriesReadSpecFactory(val dataOrigin: DataOrigin) : Lambda<SeriesReadSpec>(1), Function1<SeriesDataType, SeriesReadSpec> {
  /**
   * Sample inclusion is set to false explicitly rather than being left to the builder's default.
   */
  override fun invoke(type: SeriesDataType): SeriesReadSpec = SeriesReadSpec.builder(type).setDataOrigin(dataOrigin).setSampleDataIncluded(false).build()

}
