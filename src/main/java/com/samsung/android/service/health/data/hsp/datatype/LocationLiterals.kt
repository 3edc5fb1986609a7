/*
 * Holds, for each of four location fields, the column names of stored min, max, sum and count
 * statistics alongside matching aggregate expressions over the raw field. Every constant must
 * supply all eight strings, because each property is declared abstract. The stat_ names are fixed
 * literals, while the agg strings come from AggregateFunction values placed in front of the raw
 * field name.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.samsung.android.service.health.base.data.hsp.AggregateFunction

/**
 * Internal, so these literals can be used only inside this module.
 */
internal enum class LocationLiterals {
    ACCURACY {
        override val min: String = "stat_accuracy_min"
        override val max: String = "stat_accuracy_max"
        override val sum: String = "stat_accuracy_sum"
        override val count: String = "stat_accuracy_count"
        // The template calls toString on AggregateFunction.MIN; if that gives MIN, this value is
        // MIN(accuracy).
        override val aggMin: String = "${AggregateFunction.MIN}(accuracy)"
        override val aggMax: String = "${AggregateFunction.MAX}(accuracy)"
        override val aggSum: String = "${AggregateFunction.SUM}(accuracy)"
        override val aggCount: String = "${AggregateFunction.COUNT}(accuracy)"
    },
    /**
     * Follows the same pattern as ACCURACY, so stat_altitude_max pairs with the MAX aggregate over
     * altitude.
     */
    ALTITUDE {
        override val min: String = "stat_altitude_min"
        override val max: String = "stat_altitude_max"
        override val sum: String = "stat_altitude_sum"
        override val count: String = "stat_altitude_count"
        override val aggMin: String = "${AggregateFunction.MIN}(altitude)"
        override val aggMax: String = "${AggregateFunction.MAX}(altitude)"
        override val aggSum: String = "${AggregateFunction.SUM}(altitude)"
        override val aggCount: String = "${AggregateFunction.COUNT}(altitude)"
    },
    /**
     * Each stat_ name pairs with the aggregate of the same kind, such as stat_latitude_sum with
     * SUM(latitude).
     */
    LATITUDE {
        override val min: String = "stat_latitude_min"
        override val max: String = "stat_latitude_max"
        override val sum: String = "stat_latitude_sum"
        override val count: String = "stat_latitude_count"
        override val aggMin: String = "${AggregateFunction.MIN}(latitude)"
        override val aggMax: String = "${AggregateFunction.MAX}(latitude)"
        override val aggSum: String = "${AggregateFunction.SUM}(latitude)"
        override val aggCount: String = "${AggregateFunction.COUNT}(latitude)"
    },
    /**
     * Longitude closes the set of four fields, and no further constants follow.
     */
    LONGITUDE {
        override val min: String = "stat_longitude_min"
        override val max: String = "stat_longitude_max"
        override val sum: String = "stat_longitude_sum"
        override val count: String = "stat_longitude_count"
        override val aggMin: String = "${AggregateFunction.MIN}(longitude)"
        override val aggMax: String = "${AggregateFunction.MAX}(longitude)"
        override val aggSum: String = "${AggregateFunction.SUM}(longitude)"
        override val aggCount: String = "${AggregateFunction.COUNT}(longitude)"
    };

    /**
     * Names of stored statistic columns, one per aggregate kind.
     */
    abstract val min: String
    abstract val max: String
    abstract val sum: String
    abstract val count: String

    /**
     * Aggregate expressions over the raw field, matching min, max, sum and count in order.
     */
    abstract val aggMin: String
    abstract val aggMax: String
    abstract val aggSum: String
    abstract val aggCount: String
}
