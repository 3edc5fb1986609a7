/*
 * Registers the seven series data types as constants and indexes them two ways in the static
 * initializer. One index maps each name to its type, for parcel decoding and name checks. The
 * other pairs each type both ways with its matching type from SampleDataTypes. The constants are
 * declared above the static block, so they are already set when it runs. Building either map fails
 * on a duplicate key, and the bimap also fails on a duplicate value, which would stop the class
 * from initializing.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Set;

public final class SeriesDataTypes {
    public static final DataType.CyclingPedalingCadenceSeriesDataType CYCLING_PEDALING_CADENCE =
            new DataType.CyclingPedalingCadenceSeriesDataType();
    public static final DataType.HeartRateSeriesDataType HEART_RATE =
            new DataType.HeartRateSeriesDataType();
    public static final DataType.LocationSeriesDataType LOCATION =
            new DataType.LocationSeriesDataType();
    public static final DataType.PaceSeriesDataType PACE =
            new DataType.PaceSeriesDataType();
    public static final DataType.PowerSeriesDataType POWER =
            new DataType.PowerSeriesDataType();
    public static final DataType.SpeedSeriesDataType SPEED =
            new DataType.SpeedSeriesDataType();
    public static final DataType.StepsCadenceSeriesDataType STEPS_CADENCE =
            new DataType.StepsCadenceSeriesDataType();
    /**
     * Keyed by each constant's getName(). getAllDataTypes follows the order in which the keys were
     * put.
     */
    private static final ImmutableMap dataTypesByName;
    /**
     * Package-private, so other classes in this package can read either direction of the pairing.
     */
    static final ImmutableBiMap sampleDataTypes;

    private SeriesDataTypes() {
    }

    /**
     * ImmutableMap.get returns null for a null or unknown name, so both cases end in an
     * IllegalArgumentException naming the value given.
     */
    public static SeriesDataType fromName(String name) {
        SeriesDataType dataType = (SeriesDataType) dataTypesByName.get(name);
        if (dataType == null) {
            throw new IllegalArgumentException("No SeriesDataType named " + name);
        }
        return dataType;
    }

    public static Set<SeriesDataType> getAllDataTypes() {
        // Builds a new immutable copy on each call, in the same order as the puts in the static
        // block.
        return ImmutableSet.copyOf(dataTypesByName.values());
    }

    /**
     * Returns null for any type that is not among the seven paired below.
     */
    public static SampleDataType getCorrespondingSampleDataType(SeriesDataType type) {
        return (SampleDataType) sampleDataTypes.get(type);
    }

    public static boolean hasName(String name) {
        return dataTypesByName.containsKey(name);
    }

    static {
        // The order of these puts sets the iteration order of getAllDataTypes.
        ImmutableMap.Builder dataTypesByNameBuilder = new ImmutableMap.Builder();
        dataTypesByNameBuilder.put(CYCLING_PEDALING_CADENCE.getName(), CYCLING_PEDALING_CADENCE);
        dataTypesByNameBuilder.put(HEART_RATE.getName(), HEART_RATE);
        dataTypesByNameBuilder.put(LOCATION.getName(), LOCATION);
        dataTypesByNameBuilder.put(PACE.getName(), PACE);
        dataTypesByNameBuilder.put(POWER.getName(), POWER);
        dataTypesByNameBuilder.put(SPEED.getName(), SPEED);
        dataTypesByNameBuilder.put(STEPS_CADENCE.getName(), STEPS_CADENCE);
        dataTypesByName = dataTypesByNameBuilder.build();
        // A bimap, so the inverse lookup from sample type to series type is also available and
        // unique.
        ImmutableBiMap.Builder sampleDataTypesBuilder = new ImmutableBiMap.Builder();
        sampleDataTypesBuilder.put(CYCLING_PEDALING_CADENCE, SampleDataTypes.CYCLING_PEDALING_CADENCE);
        sampleDataTypesBuilder.put(HEART_RATE, SampleDataTypes.HEART_RATE);
        sampleDataTypesBuilder.put(LOCATION, SampleDataTypes.LOCATION);
        sampleDataTypesBuilder.put(PACE, SampleDataTypes.PACE);
        sampleDataTypesBuilder.put(POWER, SampleDataTypes.POWER);
        sampleDataTypesBuilder.put(SPEED, SampleDataTypes.SPEED);
        sampleDataTypesBuilder.put(STEPS_CADENCE, SampleDataTypes.STEPS_CADENCE);
        sampleDataTypes = sampleDataTypesBuilder.build();
    }
}
