/*
 * Enumerates the permission categories shown to the user, each holding a display-name string
 * resource, a description resource and a logging label, exposed through JVM getters without the m
 * prefix. fromDataType turns a data type string into its category by exact, case-sensitive
 * matching, with many types sharing one category and any unlisted string throwing
 * IllegalArgumentException. Only ACTIVITY and BODY carry a description resource; the rest pass -1,
 * which a resource lookup would reject.
 */
package com.samsung.android.service.health.base.data.permission

import com.samsung.android.service.health.base.R

/**
 * Defines the permission info that corresponds to each permission that is available
 * in the framework. It maps each data type name to a permission group. This is used to provide the user an interface to
 * grant permission to read or write a category of data.
 */
enum class PermissionInfo(
    @get:JvmName("getDisplayNameResId")
    val mDisplayNameResId: Int,
    @get:JvmName("getDescriptionResId")
    val mDescriptionResId: Int,
    @get:JvmName("getLoggingValue")
    val mLoggingValue: String
) {
    /**
     * Receives 25 of the mapped data types, the most of any entry: steps, distance, energy burned
     * including basal energy and basal metabolic rate, speed, pace, power, cadence, laps,
     * sessions, events and swimming strokes.
     */
    ACTIVITY(
        R.string.permission_group_activity,
        R.string.permission_group_activity_description,
        "Activity"
    ),
    /**
     * Reached only from the blood glucose data type.
     */
    BLOOD_GLUCOSE(
        R.string.permission_group_blood_glucose,
        -1,
        "Blood glucose"
    ),
    /**
     * Reached only from the blood pressure data type.
     */
    BLOOD_PRESSURE(
        R.string.permission_group_blood_pressure,
        -1,
        "Blood pressure"
    ),
    /**
     * Seven types map here: weight, height, body fat, bone mass, lean body mass, and waist and hip
     * circumference. Its description resource is one of only two in the enum.
     */
    BODY(
        R.string.permission_group_body_composition,
        R.string.permission_group_body_composition_description,
        "Body composition"
    ),
    /**
     * Reached only from the body temperature data type.
     */
    BODY_TEMPERATURE(
        R.string.permission_group_body_temperature,
        -1,
        "Body temperature"
    ),
    /**
     * The resource and logging label use different wording from the constant name, and the label
     * holds a typographic apostrophe. Menstruation, ovulation test, cervical mucus, cervical
     * position and sexual activity map here.
     */
    REPRODUCTIVE_HEALTH(
        R.string.permission_group_womens_health,
        -1,
        "Women\u2019s health"
    ),
    /**
     * Holds the profile fields date of birth and gender.
     */
    USER_PROFILE(
        R.string.permission_group_user_profile,
        -1,
        "User profile"
    ),
    /**
     * Both the single location type and the location series map here.
     */
    LOCATION(
        R.string.permission_group_location,
        -1,
        "Location"
    ),
    /**
     * Twelve types map here: heart rate, its series, resting heart rate and every hrv variant.
     */
    HEART_RATE(
        R.string.permission_group_heart_rate,
        -1,
        "Heart rate"
    ),
    /**
     * Covers both the hydration and nutrition data types.
     */
    NUTRITION(
        R.string.permission_group_nutrition,
        -1,
        "Nutrition"
    ),
    /**
     * The constant is named for oxygen saturation, but its string resource and logging label say
     * blood oxygen.
     */
    OXYGEN_SATURATION(
        R.string.permission_group_blood_oxygen,
        -1,
        "Blood oxygen"
    ),
    /**
     * The constant is named respiration rate and is mapped from respiratory rate, while its
     * resource and label say breathing rate.
     */
    RESPIRATION_RATE(
        R.string.permission_group_breathing_rate,
        -1,
        "Breathing rate"
    ),
    /**
     * Both sleep stage and sleep session map here.
     */
    SLEEP(
        R.string.permission_group_sleep,
        -1,
        "Sleep"
    ),
    /**
     * Reached only from the vo2 max data type.
     */
    VO2_MAX(
        R.string.permission_group_vo2_max,
        -1,
        "Vo2 max"
    );


    companion object {
        /**
         * Each data type string appears in only one branch. A new data type needs its own branch
         * here, or lookups for it throw.
         */
        fun fromDataType(dataType: String): PermissionInfo {
            return when (dataType) {
                "com.samsung.hsp.weight" -> BODY
                "com.samsung.hsp.basal_energy_burned" -> ACTIVITY
                "com.samsung.hsp.hrv.rmssd" -> HEART_RATE
                "com.samsung.hsp.hrv.sdann" -> HEART_RATE
                "com.samsung.hsp.bone_mass" -> BODY
                "com.samsung.hsp.hrv.sdnn" -> HEART_RATE
                "com.samsung.hsp.hrv.sdsd" -> HEART_RATE
                "com.samsung.hsp.hrv.tinn" -> HEART_RATE
                "com.samsung.hsp.speed.series" -> ACTIVITY
                "com.samsung.hsp.sleep_stage" -> SLEEP
                "com.samsung.hsp.heart_rate.series" -> HEART_RATE
                "com.samsung.hsp.repetitions" -> ACTIVITY
                "com.samsung.hsp.oxygen_saturation" -> OXYGEN_SATURATION
                "com.samsung.hsp.activity_lap" -> ACTIVITY
                "com.samsung.hsp.blood_pressure" -> BLOOD_PRESSURE
                "com.samsung.hsp.pace.series" -> ACTIVITY
                "com.samsung.hsp.activity_session" -> ACTIVITY
                "com.samsung.hsp.elevation_gained" -> ACTIVITY
                "com.samsung.hsp.lean_body_mass" -> BODY
                "com.samsung.hsp.heart_rate" -> HEART_RATE
                "com.samsung.hsp.cervical_position" -> REPRODUCTIVE_HEALTH
                "com.samsung.hsp.sleep_session" -> SLEEP
                "com.samsung.hsp.ovulation_test" -> REPRODUCTIVE_HEALTH
                "com.samsung.hsp.pace" -> ACTIVITY
                "com.samsung.hsp.power.series" -> ACTIVITY
                "com.samsung.hsp.active_energy_burned" -> ACTIVITY
                "com.samsung.hsp.waist_circumference" -> BODY
                "com.samsung.hsp.cervical_mucus" -> REPRODUCTIVE_HEALTH
                "com.samsung.hsp.blood_glucose" -> BLOOD_GLUCOSE
                "com.samsung.hsp.steps_cadence" -> ACTIVITY
                "com.samsung.hsp.vo2_max" -> VO2_MAX
                "com.samsung.hsp.steps_cadence.series" -> ACTIVITY
                "com.samsung.hsp.step_count" -> ACTIVITY
                "com.samsung.hsp.activity_event" -> ACTIVITY
                "com.samsung.hsp.hrv.sd2" -> HEART_RATE
                "com.samsung.hsp.total_energy_burned" -> ACTIVITY
                "com.samsung.hsp.date_of_birth" -> USER_PROFILE
                "com.samsung.hsp.hrv.s" -> HEART_RATE
                "com.samsung.hsp.distance" -> ACTIVITY
                "com.samsung.hsp.power" -> ACTIVITY
                "com.samsung.hsp.speed" -> ACTIVITY
                "com.samsung.hsp.location.series" -> LOCATION
                "com.samsung.hsp.body_temperature" -> BODY_TEMPERATURE
                "com.samsung.hsp.hydration" -> NUTRITION
                "com.samsung.hsp.active_time" -> ACTIVITY
                "com.samsung.hsp.sexual_activity" -> REPRODUCTIVE_HEALTH
                "com.samsung.hsp.cycling_pedaling_cadence.series" -> ACTIVITY
                "com.samsung.hsp.floors_climbed" -> ACTIVITY
                "com.samsung.hsp.cycling_pedaling_cadence" -> ACTIVITY
                "com.samsung.hsp.pedometer_data" -> ACTIVITY
                "com.samsung.hsp.respiratory_rate" -> RESPIRATION_RATE
                "com.samsung.hsp.menstruation" -> REPRODUCTIVE_HEALTH
                "com.samsung.hsp.basal_metabolic_rate" -> ACTIVITY
                "com.samsung.hsp.nutrition" -> NUTRITION
                "com.samsung.hsp.swimming_strokes" -> ACTIVITY
                "com.samsung.hsp.hip_circumference" -> BODY
                "com.samsung.hsp.hrv.differential_index" -> HEART_RATE
                "com.samsung.hsp.gender" -> USER_PROFILE
                "com.samsung.hsp.height" -> BODY
                "com.samsung.hsp.body_fat" -> BODY
                "com.samsung.hsp.hrv.sdnn_index" -> HEART_RATE
                "com.samsung.hsp.location" -> LOCATION
                "com.samsung.hsp.resting_heart_rate" -> HEART_RATE
                else -> throw IllegalArgumentException("No matched PermissionInfo with given data type: $dataType ")
            }
        }
    }
}
