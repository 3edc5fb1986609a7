/*
 * Holds one shared instance of each sample health data type as a constant and indexes them in an
 * immutable map built once when the class initializes, keyed by each type's own getName() value.
 * fromName and containsName look names up in that map, and getAllDataTypes snapshots its values.
 * getCorrespondingSeriesDataType goes the other way, through a mapping kept in SeriesDataTypes.
 * Adding a type takes both a new constant and a matching put in the static block; a constant left
 * out of the block is never found by name and never returned by getAllDataTypes.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/** Factory class for the {@link SampleDataType}s. */
public final class SampleDataTypes {
    /** This class cannot be instantiated. */
    private SampleDataTypes() {}

    /** Returns the {@link SampleDataType} representing the given name. */
    public static SampleDataType fromName(String name) {
        // The map is raw, so the cast is needed. A name not in the map, including null, gives null
        // here rather than an exception from the map.
        SampleDataType value = (SampleDataType) dataTypesByName.get(name);
        // Unknown names fail fast instead of returning null, so callers that only want to test a
        // name should use containsName. SampleReadSpec's parcel constructor calls this and so
        // throws for an unregistered name.
        if (value == null) {
            throw new IllegalArgumentException("No SampleDataType named " + name);
        }
        return value;
    }

    /** Returns all the {@link SampleDataType}s. */
    public static Set<SampleDataType> getAllDataTypes() {
        // Copies the map values into a new immutable set that keeps the insertion order of the
        // static block, from basal metabolic rate first to weight last. Callers cannot add to or
        // remove from the result.
        return ImmutableSet.copyOf(dataTypesByName.values());
    }

    /**
     * Returns the {@link SeriesDataType} counterpart of the given {@link SampleDataType}, or null if
     * there is none.
     */
    public static SeriesDataType getCorrespondingSeriesDataType(SampleDataType sampleDataType) {
        // Looks the sample type up in the inverse of SeriesDataTypes.sampleDataTypes, so the
        // answer is whichever series type that mapping pairs with this sample type. A sample type
        // with no pair yields null, and the cast narrows the lookup result to SeriesDataType.
        return (SeriesDataType) SeriesDataTypes.sampleDataTypes.inverse().get(sampleDataType);
    }

    /** Returns whether a {@link SampleDataType} exists for the given name. */
    public static boolean containsName(String name) {
        // Reads the same map as fromName, so a true here means fromName(name) returns without
        // throwing.
        return dataTypesByName.containsKey(name);
    }

    /**
     * These constants must stay above the static block. Static initializers run in text order, so
     * a constant moved below the block would still be null when the block calls getName() on it,
     * and class initialization would fail with a NullPointerException.
     */
    public static final DataType.BasalMetabolicRateDataType BASAL_METABOLIC_RATE =
            new DataType.BasalMetabolicRateDataType();
    public static final DataType.BloodGlucoseDataType BLOOD_GLUCOSE = new DataType.BloodGlucoseDataType();
    public static final DataType.BloodPressureDataType BLOOD_PRESSURE = new DataType.BloodPressureDataType();
    public static final DataType.BodyFatDataType BODY_FAT = new DataType.BodyFatDataType();
    public static final DataType.BodyTemperatureDataType BODY_TEMPERATURE = new DataType.BodyTemperatureDataType();
    public static final DataType.BoneMassDataType BONE_MASS = new DataType.BoneMassDataType();
    public static final DataType.CervicalMucusDataType CERVICAL_MUCUS = new DataType.CervicalMucusDataType();
    public static final DataType.CervicalPositionDataType CERVICAL_POSITION = new DataType.CervicalPositionDataType();
    public static final DataType.CyclingPedalingCadenceDataType CYCLING_PEDALING_CADENCE =
            new DataType.CyclingPedalingCadenceDataType();
    public static final DataType.DateOfBirthDataType DATE_OF_BIRTH = new DataType.DateOfBirthDataType();
    public static final DataType.GenderDataType GENDER = new DataType.GenderDataType();
    public static final DataType.HeartRateDataType HEART_RATE = new DataType.HeartRateDataType();
    public static final DataType.HeightDataType HEIGHT = new DataType.HeightDataType();
    public static final DataType.HipCircumferenceDataType HIP_CIRCUMFERENCE = new DataType.HipCircumferenceDataType();
    public static final DataType.HrvDifferentialIndexDataType HRV_DIFFERENTIAL_INDEX =
            new DataType.HrvDifferentialIndexDataType();
    public static final DataType.HrvRmssdDataType HRV_RMSSD = new DataType.HrvRmssdDataType();
    public static final DataType.HrvSDataType HRV_S = new DataType.HrvSDataType();
    public static final DataType.HrvSd2DataType HRV_SD2 = new DataType.HrvSd2DataType();
    public static final DataType.HrvSdannDataType HRV_SDANN = new DataType.HrvSdannDataType();
    public static final DataType.HrvSdnnIndexDataType HRV_SDNN_INDEX = new DataType.HrvSdnnIndexDataType();
    public static final DataType.HrvSdnnDataType HRV_SDNN = new DataType.HrvSdnnDataType();
    public static final DataType.HrvSdsdDataType HRV_SDSD = new DataType.HrvSdsdDataType();
    public static final DataType.HrvTinnDataType HRV_TINN = new DataType.HrvTinnDataType();
    public static final DataType.LeanBodyMassDataType LEAN_BODY_MASS = new DataType.LeanBodyMassDataType();
    public static final DataType.LocationDataType LOCATION = new DataType.LocationDataType();
    public static final DataType.MenstruationDataType MENSTRUATION = new DataType.MenstruationDataType();
    public static final DataType.OvulationTestDataType OVULATION_TEST = new DataType.OvulationTestDataType();
    public static final DataType.OxygenSaturationDataType OXYGEN_SATURATION = new DataType.OxygenSaturationDataType();
    public static final DataType.PaceDataType PACE = new DataType.PaceDataType();
    public static final DataType.PowerDataType POWER = new DataType.PowerDataType();
    public static final DataType.RespiratoryRateDataType RESPIRATORY_RATE = new DataType.RespiratoryRateDataType();
    public static final DataType.RestingHeartRateDataType RESTING_HEART_RATE =
            new DataType.RestingHeartRateDataType();
    public static final DataType.SexualActivityDataType SEXUAL_ACTIVITY = new DataType.SexualActivityDataType();
    public static final DataType.SpeedDataType SPEED = new DataType.SpeedDataType();
    public static final DataType.StepsCadenceDataType STEPS_CADENCE = new DataType.StepsCadenceDataType();
    public static final DataType.Vo2MaxDataType VO2_MAX = new DataType.Vo2MaxDataType();
    public static final DataType.WaistCircumferenceDataType WAIST_CIRCUMFERENCE =
            new DataType.WaistCircumferenceDataType();
    public static final DataType.WeightDataType WEIGHT = new DataType.WeightDataType();

    /**
     * Keys are the names returned by each type's getName() and values are the constants
     * themselves. The map is raw, which is why readers cast what they get.
     */
    private static final ImmutableMap dataTypesByName;

    /** Maps each data type's name to the data type. */
    static {
        // The builder keeps entries in the order they are put, and getAllDataTypes later exposes
        // that order.
        ImmutableMap.Builder mapBuilder = new ImmutableMap.Builder();
        mapBuilder.put(BASAL_METABOLIC_RATE.getName(), BASAL_METABOLIC_RATE);
        mapBuilder.put(BLOOD_GLUCOSE.getName(), BLOOD_GLUCOSE);
        mapBuilder.put(BLOOD_PRESSURE.getName(), BLOOD_PRESSURE);
        mapBuilder.put(BODY_FAT.getName(), BODY_FAT);
        mapBuilder.put(BODY_TEMPERATURE.getName(), BODY_TEMPERATURE);
        mapBuilder.put(BONE_MASS.getName(), BONE_MASS);
        mapBuilder.put(CERVICAL_MUCUS.getName(), CERVICAL_MUCUS);
        mapBuilder.put(CERVICAL_POSITION.getName(), CERVICAL_POSITION);
        mapBuilder.put(CYCLING_PEDALING_CADENCE.getName(), CYCLING_PEDALING_CADENCE);
        mapBuilder.put(DATE_OF_BIRTH.getName(), DATE_OF_BIRTH);
        mapBuilder.put(GENDER.getName(), GENDER);
        mapBuilder.put(HEART_RATE.getName(), HEART_RATE);
        mapBuilder.put(HEIGHT.getName(), HEIGHT);
        mapBuilder.put(HIP_CIRCUMFERENCE.getName(), HIP_CIRCUMFERENCE);
        mapBuilder.put(HRV_DIFFERENTIAL_INDEX.getName(), HRV_DIFFERENTIAL_INDEX);
        mapBuilder.put(HRV_RMSSD.getName(), HRV_RMSSD);
        mapBuilder.put(HRV_S.getName(), HRV_S);
        mapBuilder.put(HRV_SD2.getName(), HRV_SD2);
        mapBuilder.put(HRV_SDANN.getName(), HRV_SDANN);
        mapBuilder.put(HRV_SDNN_INDEX.getName(), HRV_SDNN_INDEX);
        mapBuilder.put(HRV_SDNN.getName(), HRV_SDNN);
        mapBuilder.put(HRV_SDSD.getName(), HRV_SDSD);
        mapBuilder.put(HRV_TINN.getName(), HRV_TINN);
        mapBuilder.put(LEAN_BODY_MASS.getName(), LEAN_BODY_MASS);
        mapBuilder.put(LOCATION.getName(), LOCATION);
        mapBuilder.put(MENSTRUATION.getName(), MENSTRUATION);
        mapBuilder.put(OVULATION_TEST.getName(), OVULATION_TEST);
        mapBuilder.put(OXYGEN_SATURATION.getName(), OXYGEN_SATURATION);
        mapBuilder.put(PACE.getName(), PACE);
        mapBuilder.put(POWER.getName(), POWER);
        mapBuilder.put(RESPIRATORY_RATE.getName(), RESPIRATORY_RATE);
        mapBuilder.put(RESTING_HEART_RATE.getName(), RESTING_HEART_RATE);
        mapBuilder.put(SEXUAL_ACTIVITY.getName(), SEXUAL_ACTIVITY);
        mapBuilder.put(SPEED.getName(), SPEED);
        mapBuilder.put(STEPS_CADENCE.getName(), STEPS_CADENCE);
        mapBuilder.put(VO2_MAX.getName(), VO2_MAX);
        mapBuilder.put(WAIST_CIRCUMFERENCE.getName(), WAIST_CIRCUMFERENCE);
        mapBuilder.put(WEIGHT.getName(), WEIGHT);
        // buildOrThrow rejects duplicate keys with an IllegalArgumentException, so two types
        // reporting the same name would stop this class from loading instead of one silently
        // shadowing the other.
        dataTypesByName = mapBuilder.buildOrThrow();
    }
}
