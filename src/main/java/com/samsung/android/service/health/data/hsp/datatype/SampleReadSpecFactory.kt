/*
 * Maps a sample data type to a sample read spec for the origin fixed at construction, and can be
 * used as a one-argument function.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.SampleDataType
import com.google.android.libraries.healthdata.data.SampleReadSpec

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class SampleReadSpecFactory(val dataOrigin: DataOrigin) : Lambda<SampleReadSpec>(1), Function1<SampleDataType, SampleReadSpec> {
  /**
   * Series inclusion is set to false explicitly rather than being left to the builder's default.
   */
  override fun invoke(type: SampleDataType): SampleReadSpec = SampleReadSpec.builder(type).setDataOrigin(dataOrigin).setSeriesDataIncluded(false).build()

}
