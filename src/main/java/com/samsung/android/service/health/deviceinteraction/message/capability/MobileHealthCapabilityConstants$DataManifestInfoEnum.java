/*
 * Holds a fixed table that pairs each health data type string with a unit and an integer value,
 * read through three getters. Every constant uses the unit "day". DEVICE_PROFILE carries 3650 and
 * every other constant carries 365.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability;

/**
 * Constants keep their declaration order, so ordinal() and values() follow this listing; inserting
 * a constant in the middle shifts the ordinal of every later one.
 */
public enum MobileHealthCapabilityConstants$DataManifestInfoEnum {
    /**
     * Arguments run data type, unit, value, matching the constructor rather than the field order.
     * Here the type is "com.samsung.hsp.device_profile", the unit "day" and the value 3650, ten
     * times the 365 given to every other constant.
     */
    DEVICE_PROFILE("com.samsung.hsp.device_profile", "day", 3650),
    HEART_RATE("com.samsung.hsp.heart_rate", "day", 365),
    STEP_COUNT("com.samsung.hsp.step_count", "day", 365),
    DISTANCE("com.samsung.hsp.distance", "day", 365),
    /**
     * The constant name and its type string differ here (ACTIVITY versus active), as they do for
     * BMR, DOB and REPS, so name() cannot stand in for getDataType().
     */
    ACTIVITY_ENERGY_BURNED("com.samsung.hsp.active_energy_burned", "day", 365),
    PEDOMETER_DATA("com.samsung.hsp.pedometer_data", "day", 365),
    ACTIVE_TIME("com.samsung.hsp.active_time", "day", 365),
    BLOOD_GLUCOSE("com.samsung.hsp.blood_glucose", "day", 365),
    BLOOD_PRESSURE("com.samsung.hsp.blood_pressure", "day", 365),
    BASAL_ENERGY("com.samsung.hsp.basal_energy_burned", "day", 365),
    BMR("com.samsung.hsp.basal_metabolic_rate", "day", 365),
    ACTIVITY_SESSION("com.samsung.hsp.activity_session", "day", 365),
    TOTAL_ENERGY_BURNED("com.samsung.hsp.total_energy_burned", "day", 365),
    WEIGHT("com.samsung.hsp.weight", "day", 365),
    HEIGHT("com.samsung.hsp.height", "day", 365),
    BODY_FAT("com.samsung.hsp.body_fat", "day", 365),
    BODY_TEMPERATURE("com.samsung.hsp.body_temperature", "day", 365),
    BONE_MASS("com.samsung.hsp.bone_mass", "day", 365),
    CYCLING_PEDALING_CADENCE("com.samsung.hsp.cycling_pedaling_cadence", "day", 365),
    POWER("com.samsung.hsp.power", "day", 365),
    LOCATION("com.samsung.hsp.location", "day", 365),
    SPEED("com.samsung.hsp.speed", "day", 365),
    HIP_CIRCUMFERENCE("com.samsung.hsp.hip_circumference", "day", 365),
    /**
     * The HRV entries put a dotted sub-name under "com.samsung.hsp.hrv." rather than an underscore
     * name, so the strings must be kept exactly as listed.
     */
    HRV_DIFFERENTIAL_INDEX("com.samsung.hsp.hrv.differential_index", "day", 365),
    HRV_RMSSD("com.samsung.hsp.hrv.rmssd", "day", 365),
    HRV_S("com.samsung.hsp.hrv.s", "day", 365),
    HRV_SD2("com.samsung.hsp.hrv.sd2", "day", 365),
    HRV_SDANN("com.samsung.hsp.hrv.sdann", "day", 365),
    HRV_SDNN("com.samsung.hsp.hrv.sdnn", "day", 365),
    HRV_SDNN_INDEX("com.samsung.hsp.hrv.sdnn_index", "day", 365),
    HRV_SDSD("com.samsung.hsp.hrv.sdsd", "day", 365),
    HRV_TINN("com.samsung.hsp.hrv.tinn", "day", 365),
    LEAN_BODY_MASS("com.samsung.hsp.lean_body_mass", "day", 365),
    OXYGEN_SATURATION("com.samsung.hsp.oxygen_saturation", "day", 365),
    RESPIRATORY_RATE("com.samsung.hsp.respiratory_rate", "day", 365),
    RESTING_HEART_RATE("com.samsung.hsp.resting_heart_rate", "day", 365),
    STEPS_CADENCE("com.samsung.hsp.steps_cadence", "day", 365),
    VO2MAX("com.samsung.hsp.vo2_max", "day", 365),
    WAIST_CIRCUMFERENCE("com.samsung.hsp.waist_circumference", "day", 365),
    CERVICAL_MUCUS("com.samsung.hsp.cervical_mucus", "day", 365),
    CERVICAL_POSITION("com.samsung.hsp.cervical_position", "day", 365),
    GENDER("com.samsung.hsp.gender", "day", 365),
    MENSTRUATION("com.samsung.hsp.menstruation", "day", 365),
    OVULATION_TEST("com.samsung.hsp.ovulation_test", "day", 365),
    PACE("com.samsung.hsp.pace", "day", 365),
    DOB("com.samsung.hsp.date_of_birth", "day", 365),
    SEXUAL_ACTIVITY("com.samsung.hsp.sexual_activity", "day", 365),
    ACTIVITY_EVENT("com.samsung.hsp.activity_event", "day", 365),
    ACTIVITY_LAP("com.samsung.hsp.activity_lap", "day", 365),
    ELEVATION_GAINED("com.samsung.hsp.elevation_gained", "day", 365),
    FLOORS_CLIMBED("com.samsung.hsp.floors_climbed", "day", 365),
    HYDRATION("com.samsung.hsp.hydration", "day", 365),
    SLEEP_SESSION("com.samsung.hsp.sleep_session", "day", 365),
    SLEEP_STAGE("com.samsung.hsp.sleep_stage", "day", 365),
    SWIMMING_STROKES("com.samsung.hsp.swimming_strokes", "day", 365),
    NUTRITION("com.samsung.hsp.nutrition", "day", 365),
    /**
     * Each series type is its base type string with ".series" appended, e.g. HEART_RATE_SERIES is
     * the HEART_RATE string plus ".series". The two are separate constants, not one constant with
     * a flag.
     */
    HEART_RATE_SERIES("com.samsung.hsp.heart_rate.series", "day", 365),
    LOCATION_SERIES("com.samsung.hsp.location.series", "day", 365),
    PACE_SERIES("com.samsung.hsp.pace.series", "day", 365),
    POWER_SERIES("com.samsung.hsp.power.series", "day", 365),
    REPS("com.samsung.hsp.repetitions", "day", 365),
    SPEED_SERIES("com.samsung.hsp.speed.series", "day", 365),
    STEP_CADENCE_SERIES("com.samsung.hsp.steps_cadence.series", "day", 365),
    CYCLING_PEDALING_CADENCE_SERIES("com.samsung.hsp.cycling_pedaling_cadence.series", "day", 365);
    
    /**
     * The exact type string given first in each constant. It is public and final, so callers may
     * read it directly as well as through getDataType().
     */
    public final String mDataType;
    /**
     * Amount counted in mUnit, e.g. 365 with "day" for HEART_RATE.
     */
    public final int mValue;
    /**
     * The unit is the second constructor argument; it is "day" for every constant.
     */
    public final String mUnit;

    /**
     * Because the parameters run type, unit, value while the fields are declared in another order,
     * a new constant must pass the unit second and the number last.
     */
    private MobileHealthCapabilityConstants$DataManifestInfoEnum(String dataType, String unit, int value) {
        this.mDataType = dataType;
        this.mUnit = unit;
        this.mValue = value;
    }

    public String getDataType() {
        return this.mDataType;
    }

    public String getUnit() {
        return this.mUnit;
    }

    public int getValue() {
        return this.mValue;
    }
}
