package com.samsung.android.service.health.data.query

/**
 * One getter per aggregator. GenericAggregator serves custom tables whose fields the caller
 * supplies.
 */
interface QueryAggregatorEntryPoint {
    fun getStepAggregator(): StepAggregator
    fun getActiveTimeAggregator(): ActiveTimeAggregator
    fun getActiveEnergyBurnedAggregator(): ActiveEnergyBurnedAggregator
    fun getTotalEnergyBurnedAggregator(): TotalEnergyBurnedAggregator
    fun getBasalEnergyBurnedAggregator(): BasalEnergyBurnedAggregator
    fun getDistanceAggregator(): DistanceAggregator
    fun getGenericAggregator() : GenericAggregator

}
