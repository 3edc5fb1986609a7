package com.samsung.android.service.health.tracking.data;

import java.util.List;

/**
 * Each {@link ValueKey} identifies one kind of value.
 * {@link ValueKey} is object. You don't need to know internal mKeyString. Just use it.
 *
 * @param <T> is its value type
 */
public class ValueKey<T> {
    /**
     * Key string that names the value. Several sets reuse one string ("STATUS" in most sets,
     * "HEART_RATE" in SpO2Set and HeartRateSet, "PPG_GREEN" in EcgSet and PpgGreenSet), so those
     * constants are separate instances that carry equal strings.
     */
    private String mKeyString;

    /**
     * Private, so the constants in the nested sets are the only keys; callers cannot make keys of
     * their own. The type parameter holds only at compile time and sets which type a key's value
     * is read as.
     */
    private ValueKey(String keyString) {
        mKeyString = keyString;
    }

    /**
     * Each nested class groups the keys for one kind of tracker. Keys are reached through the set,
     * for example AccelerometerSet.ACCELEROMETER_X.
     */
    public static class AccelerometerSet {
        public static final ValueKey<Integer> ACCELEROMETER_X = new ValueKey<>("ACC_X");
        public static final ValueKey<Integer> ACCELEROMETER_Y = new ValueKey<>("ACC_Y");
        public static final ValueKey<Integer> ACCELEROMETER_Z = new ValueKey<>("ACC_Z");
    }

    public static class EcgSet {
        /**
         * Raw data from the ecg sensor
         */
        @Deprecated
        public static final ValueKey<Integer> ECG = new ValueKey<>("ECG");

        /**
         * This means the Lead Off state of ECG sensor datapoint.
         */
        public static final ValueKey<Integer> LEAD_OFF = new ValueKey<>("LEAD_OFF");

        /**
         * Sequence number of the measurement.
         */
        public static final ValueKey<Integer> SEQUENCE = new ValueKey<>("SEQUENCE");

        /**
         * For the PPG measurement.
         */
        public static final ValueKey<Integer> PPG_GREEN = new ValueKey<>("PPG_GREEN");

        @Deprecated
        public static final ValueKey<Integer> MAX_THRESHOLD = new ValueKey<>("MAX_THRESHOLD");
        @Deprecated
        public static final ValueKey<Integer> MIN_THRESHOLD = new ValueKey<>("MIN_THRESHOLD");


        /**
         * mV value of ECG.
         */
        public static final ValueKey<Float> ECG_MV = new ValueKey<>("ECG_MV");
        /**
         * Float counterparts of the deprecated Integer MAX_THRESHOLD and MIN_THRESHOLD. Their
         * strings differ only by the _MV suffix, so the old and new keys stay distinct.
         */
        public static final ValueKey<Float> MAX_THRESHOLD_MV = new ValueKey<>("MAX_THRESHOLD_MV");
        public static final ValueKey<Float> MIN_THRESHOLD_MV = new ValueKey<>("MIN_THRESHOLD_MV");
    }

    public static class SpO2Set {
        /**
         * Heart rate
         */
        public static final ValueKey<Integer> HEART_RATE = new ValueKey<>("HEART_RATE");
        /**
         * SpO2
         */
        public static final ValueKey<Integer> SPO2 = new ValueKey<>("SpO2");
        public static final ValueKey<Integer> ACCURACY_FLAG = new ValueKey<>("ACCURACY_FLAG");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class HeartRateSet {
        /**
         * Heart rate
         */
        public static final ValueKey<Integer> HEART_RATE = new ValueKey<>("HEART_RATE");
        /**
         * Inter beat interval (IBI) value.
         */
        @Deprecated
        public static final ValueKey<Integer> HEART_RATE_IBI = new ValueKey<>("HEART_IBI");

        /**
         * Deprecated in this set only; every other set that has STATUS keeps it undeprecated with
         * the same "STATUS" string.
         */
        @Deprecated
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
        /**
         * Inter beat interval (IBI) values.
         */
        public static final ValueKey<List<Integer>> IBI_LIST = new ValueKey<>("IBI");
        /**
         * List of the status value for each IBI.
         */
        public static final ValueKey<List<Integer>> IBI_STATUS_LIST = new ValueKey<>("IBI_STATUS");
        /**
         * HR-specific status value.
         */
        public static final ValueKey<Integer> HEART_RATE_STATUS = new ValueKey<>("HEART_RATE_STATUS");
    }

    public static class PpgGreenSet {
        /**
         * Raw data from the Green PPG sensor
         */
        public static final ValueKey<Integer> PPG_GREEN = new ValueKey<>("PPG_GREEN");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class PpgIrSet {
        /**
         * Raw data from the Infra-Red PPG sensor
         */
        public static final ValueKey<Integer> PPG_IR = new ValueKey<>("PPG_IR");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    /**
     * PPG_RED uses the string "PPG_RED_RAW", not the field name, unlike PPG_GREEN and PPG_IR.
     */
    public static class PpgRedSet {
        /**
         * Raw data from Red PPG sensor
         */
        public static final ValueKey<Integer> PPG_RED = new ValueKey<>("PPG_RED_RAW");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class SweatLossSet {
        /**
         * Sweat loss amount.
         */
        public static final ValueKey<Float> SWEAT_LOSS = new ValueKey<>("SWEAT_LOSS");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    /**
     * Every measurement key here, PROGRESS included, is Float; only STATUS is Integer.
     */
    public static class BiaSet {
        /**
         * Body Fat Ratio
         */
        public static final ValueKey<Float> BODY_FAT_RATIO = new ValueKey<>("BODY_FAT_RATIO");
        /**
         * Body Fat Mass
         */
        public static final ValueKey<Float> BODY_FAT_MASS = new ValueKey<>("BODY_FAT_MASS");
        /**
         * Total Body Water
         */
        public static final ValueKey<Float> TOTAL_BODY_WATER = new ValueKey<>("TOTAL_BODY_WATER");
        /**
         * Skeletal Muscle Ratio
         */
        public static final ValueKey<Float> SKELETAL_MUSCLE_RATIO = new ValueKey<>("SKELETAL_MUSCLE_RATIO");
        /**
         * Skeletal Muscle Mass
         */
        public static final ValueKey<Float> SKELETAL_MUSCLE_MASS = new ValueKey<>("SKELETAL_MUSCLE_MASS");
        /**
         * Basal Metabolic Rate
         */
        public static final ValueKey<Float> BASAL_METABOLIC_RATE = new ValueKey<>("BASAL_METABOLIC_RATE");
        /**
         * Fat free ratio
         */
        public static final ValueKey<Float> FAT_FREE_RATIO = new ValueKey<>("FAT_FREE_RATIO");
        /**
         * Fat free mass
         */
        public static final ValueKey<Float> FAT_FREE_MASS = new ValueKey<>("FAT_FREE_MASS");
        /**
         * BIA progress
         */
        public static final ValueKey<Float> PROGRESS = new ValueKey<>("PROGRESS");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class SkinTemperatureSet {
        public static final ValueKey<Float> OBJECT_TEMPERATURE = new ValueKey<>("OBJECT_TEMPERATURE");
        public static final ValueKey<Float> AMBIENT_TEMPERATURE = new ValueKey<>("AMBIENT_TEMPERATURE");
        public static ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }
}
