package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/** Data types for {@link IntervalDataSet}. */
public final class IntervalDataTypes {

    /** Active energy burned during an interval of time. */
    public static final DataType.ActiveEnergyDataType ACTIVE_ENERGY_BURNED =
            new DataType.ActiveEnergyDataType();

    public static final DataType.ActiveTimeDataType ACTIVE_TIME = new DataType.ActiveTimeDataType();

    public static final DataType.ActivityEventDataType ACTIVITY_EVENT =
            new DataType.ActivityEventDataType();

    public static final DataType.ActivityLapDataType ACTIVITY_LAP =
            new DataType.ActivityLapDataType();

    public static final DataType.ActivitySessionDataType ACTIVITY_SESSION =
            new DataType.ActivitySessionDataType();

    /** Basal energy burned during an interval of time. */
    public static final DataType.BasalEnergyDataType BASAL_ENERGY_BURNED =
            new DataType.BasalEnergyDataType();

    public static final DataType.DistanceDataType DISTANCE = new DataType.DistanceDataType();

    public static final DataType.ElevationGainedDataType ELEVATION_GAINED =
            new DataType.ElevationGainedDataType();

    public static final DataType.FloorsClimbedDataType FLOORS_CLIMBED =
            new DataType.FloorsClimbedDataType();

    public static final DataType.HydrationDataType HYDRATION = new DataType.HydrationDataType();

    public static final DataType.NutritionDataType NUTRITION = new DataType.NutritionDataType();

    /** Count of exercise repetitions over an interval of time. */
    public static final DataType.RepetitionsDataType REPETITIONS =
            new DataType.RepetitionsDataType();

    public static final DataType.SleepSessionDataType SLEEP_SESSION =
            new DataType.SleepSessionDataType();

    public static final DataType.SleepStageDataType SLEEP_STAGE =
            new DataType.SleepStageDataType();

    /** Count of steps taken over an interval of time. */
    public static final DataType.StepsDataType STEPS = new DataType.StepsDataType();

    public static final DataType.SwimmingStrokesDataType SWIMMING_STROKES =
            new DataType.SwimmingStrokesDataType();

    /** Total energy burned during a time period. */
    public static final DataType.TotalEnergyDataType TOTAL_ENERGY_BURNED =
            new DataType.TotalEnergyDataType();

    /**
     * Maps each type name to its constant. It is filled once in the static block below.
     */
    private static final ImmutableMap typesByName;

    static {
        // Every constant above must be registered here. Otherwise fromName rejects its name,
        // hasName returns false, and getAllDataTypes leaves it out.
        ImmutableMap.Builder mapBuilder = new ImmutableMap.Builder();
        mapBuilder.put(ACTIVE_ENERGY_BURNED.getName(), ACTIVE_ENERGY_BURNED);
        mapBuilder.put(ACTIVE_TIME.getName(), ACTIVE_TIME);
        mapBuilder.put(ACTIVITY_EVENT.getName(), ACTIVITY_EVENT);
        mapBuilder.put(ACTIVITY_LAP.getName(), ACTIVITY_LAP);
        mapBuilder.put(ACTIVITY_SESSION.getName(), ACTIVITY_SESSION);
        mapBuilder.put(BASAL_ENERGY_BURNED.getName(), BASAL_ENERGY_BURNED);
        mapBuilder.put(DISTANCE.getName(), DISTANCE);
        mapBuilder.put(ELEVATION_GAINED.getName(), ELEVATION_GAINED);
        mapBuilder.put(FLOORS_CLIMBED.getName(), FLOORS_CLIMBED);
        mapBuilder.put(HYDRATION.getName(), HYDRATION);
        mapBuilder.put(NUTRITION.getName(), NUTRITION);
        mapBuilder.put(REPETITIONS.getName(), REPETITIONS);
        mapBuilder.put(SLEEP_STAGE.getName(), SLEEP_STAGE);
        mapBuilder.put(SLEEP_SESSION.getName(), SLEEP_SESSION);
        mapBuilder.put(STEPS.getName(), STEPS);
        mapBuilder.put(SWIMMING_STROKES.getName(), SWIMMING_STROKES);
        mapBuilder.put(TOTAL_ENERGY_BURNED.getName(), TOTAL_ENERGY_BURNED);
        typesByName = mapBuilder.buildOrThrow();
    }

    /**
     * Holds constants and static lookups only, so it is never instantiated.
     */
    private IntervalDataTypes() {}

    /**
     * Returns the {@link IntervalDataType} with the given {@code name}.
     *
     * @throws IllegalArgumentException if {@code name} does not match the name of an {@link
     *     IntervalDataType}
     */
    public static IntervalDataType fromName(String name) {
        // Parcel constructors call this with names read from the wire, so an unrecognised name
        // fails here.
        IntervalDataType dataType = (IntervalDataType) typesByName.get(name);
        if (dataType == null) {
            // String.valueOf turns a null name into the text "null" in the message.
            throw new IllegalArgumentException("No IntervalDataType named ".concat(String.valueOf(name)));
        }
        return dataType;
    }

    /** Returns a set containing all {@link IntervalDataType}s. */
    public static Set<IntervalDataType> getAllDataTypes() {
        // Built from typesByName, so it holds exactly the registered types.
        return ImmutableSet.copyOf(typesByName.values());
    }

    /** Returns whether there is an {@link IntervalDataType} with the given {@code name}. */
    public static boolean hasName(String name) {
        // Lets callers check a name first, since fromName throws for an unknown name.
        return typesByName.containsKey(name);
    }
}
