/*
 * Looks up aggregators through the Hilt entry point for the given context. One method maps a
 * data-type string to its specialized aggregator, and the other returns the generic aggregator.
 * Each call fetches the entry point again, so nothing is kept between calls.
 */
package com.samsung.android.service.health.data.query

import android.content.Context
import dagger.hilt.EntryPoints

internal object QueryAggregatorFactory {
    fun getQueryAggregator(context: Context, dataType: String): QueryAggregator? {
        val queryAggregatorEntryPoint: QueryAggregatorEntryPoint = EntryPoints.get(context, QueryAggregatorEntryPoint::class.java)
        // Only these six exact type strings match. Any other string, including an empty one,
        // yields null, which callers must handle.
        return when (dataType) {
            "com.samsung.hsp.basal_energy_burned" -> queryAggregatorEntryPoint.basalEnergyBurnedAggregator
            "com.samsung.hsp.active_energy_burned" -> queryAggregatorEntryPoint.activeEnergyBurnedAggregator
            "com.samsung.hsp.step_count" -> queryAggregatorEntryPoint.stepAggregator
            "com.samsung.hsp.total_energy_burned" -> queryAggregatorEntryPoint.totalEnergyBurnedAggregator
            "com.samsung.hsp.distance" -> queryAggregatorEntryPoint.distanceAggregator
            "com.samsung.hsp.active_time" -> queryAggregatorEntryPoint.activeTimeAggregator
            else -> null
        }
    }

    fun getGenericAggregator(context: Context): GenericAggregator {
        return (EntryPoints.get(
            context,
            QueryAggregatorEntryPoint::class.java
        ) as QueryAggregatorEntryPoint).genericAggregator
    }
}
