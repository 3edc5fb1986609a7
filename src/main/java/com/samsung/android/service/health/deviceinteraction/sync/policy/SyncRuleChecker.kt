/*
 * Matches health data type strings against a fixed enum table and returns the sync rule for that
 * type. Each DataTypeRule entry pairs one type string with one RuleType. getDataTypeRule scans the
 * table in declaration order and returns the first entry whose string equals the input, or null
 * when nothing matches. This class only labels data types; the checks behind each RuleType run
 * elsewhere, and it holds no state between calls.
 */
package com.samsung.android.service.health.deviceinteraction.sync.policy

class SyncRuleChecker {
    /**
     * These are labels only: nothing in this class tests a sync time or a step count.
     */
    enum class RuleType {
        IMMEDIATELY,
        PREV_SYNC_TIME_CHECK,
        STEP_COUNT_CHECK
    }

    /**
     * dataType is compared with exact, case-sensitive string equality, so a new type is recognised
     * only after an entry with its full string is added here. If two entries ever shared a string,
     * lookup would always return the one declared first.
     */
    enum class DataTypeRule(val dataType: String, val ruleType: RuleType) {
        /**
         * The five entries from here through ACTIVE_TIME are the only ones tagged
         * STEP_COUNT_CHECK. Every later entry uses PREV_SYNC_TIME_CHECK.
         */
        STEP_COUNT("com.samsung.hsp.step_count", RuleType.STEP_COUNT_CHECK),
        DISTANCE("com.samsung.hsp.distance", RuleType.STEP_COUNT_CHECK),
        ACTIVITY_ENERGY_BURNED("com.samsung.hsp.active_energy_burned", RuleType.STEP_COUNT_CHECK),
        PEDOMETER_DATA("com.samsung.hsp.pedometer_data", RuleType.STEP_COUNT_CHECK),
        ACTIVE_TIME("com.samsung.hsp.active_time", RuleType.STEP_COUNT_CHECK),

        /**
         * From this entry to the end of the table, every rule is PREV_SYNC_TIME_CHECK.
         */
        DEVICE_PROFILE("com.samsung.hsp.device_profile", RuleType.PREV_SYNC_TIME_CHECK),

        HEART_RATE("com.samsung.hsp.heart_rate", RuleType.PREV_SYNC_TIME_CHECK),
        BLOOD_GLUCOSE("com.samsung.hsp.blood_glucose", RuleType.PREV_SYNC_TIME_CHECK),
        BLOOD_PRESSURE("com.samsung.hsp.blood_pressure", RuleType.PREV_SYNC_TIME_CHECK),
        BASAL_ENERGY("com.samsung.hsp.basal_energy_burned", RuleType.PREV_SYNC_TIME_CHECK),
        BMR("com.samsung.hsp.basal_metabolic_rate", RuleType.PREV_SYNC_TIME_CHECK),
        ACTIVITY_SESSION("com.samsung.hsp.activity_session", RuleType.PREV_SYNC_TIME_CHECK),
        TOTAL_ENERGY_BURNED("com.samsung.hsp.total_energy_burned", RuleType.PREV_SYNC_TIME_CHECK),
        WEIGHT("com.samsung.hsp.weight", RuleType.PREV_SYNC_TIME_CHECK),
        HEIGHT("com.samsung.hsp.height", RuleType.PREV_SYNC_TIME_CHECK),
        BODY_FAT("com.samsung.hsp.body_fat", RuleType.PREV_SYNC_TIME_CHECK),
        BODY_TEMPERATURE("com.samsung.hsp.body_temperature", RuleType.PREV_SYNC_TIME_CHECK),
        BONE_MASS("com.samsung.hsp.bone_mass", RuleType.PREV_SYNC_TIME_CHECK),
        CYCLING_PEDALING_CADENCE(
            "com.samsung.hsp.cycling_pedaling_cadence",
            RuleType.PREV_SYNC_TIME_CHECK
        ),
        POWER("com.samsung.hsp.power", RuleType.PREV_SYNC_TIME_CHECK),
        LOCATION("com.samsung.hsp.location", RuleType.PREV_SYNC_TIME_CHECK),
        SPEED("com.samsung.hsp.speed", RuleType.PREV_SYNC_TIME_CHECK),
        HIP_CIRCUMFERENCE("com.samsung.hsp.hip_circumference", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_DIFFERENTIAL_INDEX(
            "com.samsung.hsp.hrv.differential_index",
            RuleType.PREV_SYNC_TIME_CHECK
        ),
        HRV_RMSSD("com.samsung.hsp.hrv.rmssd", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_S("com.samsung.hsp.hrv.s", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_SD2("com.samsung.hsp.hrv.sd2", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_SDANN("com.samsung.hsp.hrv.sdann", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_SDNN("com.samsung.hsp.hrv.sdnn", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_SDNN_INDEX("com.samsung.hsp.hrv.sdnn_index", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_SDSD("com.samsung.hsp.hrv.sdsd", RuleType.PREV_SYNC_TIME_CHECK),
        HRV_TINN("com.samsung.hsp.hrv.tinn", RuleType.PREV_SYNC_TIME_CHECK),
        LEAN_BODY_MASS("com.samsung.hsp.lean_body_mass", RuleType.PREV_SYNC_TIME_CHECK),
        OXYGEN_SATURATION("com.samsung.hsp.oxygen_saturation", RuleType.PREV_SYNC_TIME_CHECK),
        RESPIRATORY_RATE("com.samsung.hsp.respiratory_rate", RuleType.PREV_SYNC_TIME_CHECK),
        RESTING_HEART_RATE("com.samsung.hsp.resting_heart_rate", RuleType.PREV_SYNC_TIME_CHECK),
        STEPS_CADENCE("com.samsung.hsp.steps_cadence", RuleType.PREV_SYNC_TIME_CHECK),
        VO2MAX("com.samsung.hsp.vo2_max", RuleType.PREV_SYNC_TIME_CHECK),
        WAIST_CIRCUMFERENCE("com.samsung.hsp.waist_circumference", RuleType.PREV_SYNC_TIME_CHECK),
        CERVICAL_MUCUS("com.samsung.hsp.cervical_mucus", RuleType.PREV_SYNC_TIME_CHECK),
        CERVICAL_POSITION("com.samsung.hsp.cervical_position", RuleType.PREV_SYNC_TIME_CHECK),
        GENDER("com.samsung.hsp.gender", RuleType.PREV_SYNC_TIME_CHECK),
        MENSTRUATION("com.samsung.hsp.menstruation", RuleType.PREV_SYNC_TIME_CHECK),
        OVULATION_TEST("com.samsung.hsp.ovulation_test", RuleType.PREV_SYNC_TIME_CHECK),
        PACE("com.samsung.hsp.pace", RuleType.PREV_SYNC_TIME_CHECK),
        DOB("com.samsung.hsp.date_of_birth", RuleType.PREV_SYNC_TIME_CHECK),
        SEXUAL_ACTIVITY("com.samsung.hsp.sexual_activity", RuleType.PREV_SYNC_TIME_CHECK),

        ACTIVITY_EVENT("com.samsung.hsp.activity_event", RuleType.PREV_SYNC_TIME_CHECK),
        ACTIVITY_LAP("com.samsung.hsp.activity_lap", RuleType.PREV_SYNC_TIME_CHECK),
        ELEVATION_GAINED("com.samsung.hsp.elevation_gained", RuleType.PREV_SYNC_TIME_CHECK),
        FLOORS_CLIMBED("com.samsung.hsp.floors_climbed", RuleType.PREV_SYNC_TIME_CHECK),
        HYDRATION("com.samsung.hsp.hydration", RuleType.PREV_SYNC_TIME_CHECK),
        SLEEP_SESSION("com.samsung.hsp.sleep_session", RuleType.PREV_SYNC_TIME_CHECK),
        SLEEP_STAGE("com.samsung.hsp.sleep_stage", RuleType.PREV_SYNC_TIME_CHECK),
        SWIMMING_STROKES("com.samsung.hsp.swimming_strokes", RuleType.PREV_SYNC_TIME_CHECK),
        NUTRITION("com.samsung.hsp.nutrition", RuleType.PREV_SYNC_TIME_CHECK),

        /**
         * Series types have their own strings ending in ".series", because matching is exact and
         * never by prefix. For example, "com.samsung.hsp.heart_rate" resolves to HEART_RATE, while
         * "com.samsung.hsp.heart_rate.series" resolves to HEART_RATE_SERIES.
         */
        HEART_RATE_SERIES("com.samsung.hsp.heart_rate.series", RuleType.PREV_SYNC_TIME_CHECK),
        LOCATION_SERIES("com.samsung.hsp.location.series", RuleType.PREV_SYNC_TIME_CHECK),
        PACE_SERIES("com.samsung.hsp.pace.series", RuleType.PREV_SYNC_TIME_CHECK),
        POWER_SERIES("com.samsung.hsp.power.series", RuleType.PREV_SYNC_TIME_CHECK),
        REPS("com.samsung.hsp.repetitions", RuleType.PREV_SYNC_TIME_CHECK),
        SPEED_SERIES("com.samsung.hsp.speed.series", RuleType.PREV_SYNC_TIME_CHECK),
        STEP_CADENCE_SERIES("com.samsung.hsp.steps_cadence.series", RuleType.PREV_SYNC_TIME_CHECK),
        CYCLING_PEDALING_CADENCE_SERIES(
            "com.samsung.hsp.cycling_pedaling_cadence.series",
            RuleType.PREV_SYNC_TIME_CHECK
        );
    }

    /**
     * Runs a linear search over the whole table, so its cost grows with the number of entries.
     * Example: "com.samsung.hsp.distance" returns DISTANCE, whose ruleType is STEP_COUNT_CHECK.
     * "com.samsung.hsp.heart_rate" returns HEART_RATE with PREV_SYNC_TIME_CHECK.
     * "COM.SAMSUNG.HSP.DISTANCE" returns null, because case must match.
     */
    fun getDataTypeRule(healthDataType: String): DataTypeRule? {
        // values() returns a new array in declaration order on every call, and that order decides
        // which entry wins on a match.
        for (rule in DataTypeRule.values()) {
            if (rule.dataType == healthDataType) {
                return rule
            }
        }
        // Reached for any string not in the table, including the empty string, so callers must
        // handle a null rule.
        return null
    }

}
