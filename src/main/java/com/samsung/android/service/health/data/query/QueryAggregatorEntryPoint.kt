/*
 * Gives one read-only accessor per aggregator, covering the step, active time, energy, distance
 * and generic custom-data kinds, so each can be fetched from one object.
 */
package com.samsung.android.service.health.data.query

interface QueryAggregatorEntryPoint {
    val stepAggregator: StepAggregator
    val activeTimeAggregator: ActiveTimeAggregator
    val activeEnergyBurnedAggregator: ActiveEnergyBurnedAggregator
    val totalEnergyBurnedAggregator: TotalEnergyBurnedAggregator
    val basalEnergyBurnedAggregator: BasalEnergyBurnedAggregator
    val distanceAggregator: DistanceAggregator
    val genericAggregator: GenericAggregator

}
