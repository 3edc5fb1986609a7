/*
 * Maps an interval data type to an interval read spec limited to the origin captured at
 * construction. Each call builds a new spec, reusing the same origin for every type passed in.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.DataOrigin
import com.google.android.libraries.healthdata.data.IntervalDataType
import com.google.android.libraries.healthdata.data.IntervalReadSpec

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class IntervalReadSpecFactory(val dataOrigin: DataOrigin) : Lambda<IntervalReadSpec>(1), Function1<IntervalDataType, IntervalReadSpec> {
  override fun invoke(type: IntervalDataType): IntervalReadSpec = IntervalReadSpec.builder(type).setDataOrigin(dataOrigin).build()

}
