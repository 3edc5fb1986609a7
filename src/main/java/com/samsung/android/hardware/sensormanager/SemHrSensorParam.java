/*
 * Holds the heart-rate sensor vocabulary: two feature name strings, and enums with fixed integer
 * codes that SemHrSensorEvent reads back or SemHrSensorAttribute stores. Most enums cache values()
 * in a shared array returned by getArray; Type and EventType do not. Codes differ from ordinals in
 * several enums, so an ordinal cannot stand in for a code.
 */
package com.samsung.android.hardware.sensormanager;

public class SemHrSensorParam {

    public static final String FEATURE_IBI = "ibi";
    public static final String FEATURE_ACCURACY = "accuracy";

    public enum ExerciseAlert {
        IN_RANGE(1),
        OUT_RANGE_UP(2),
        OUT_RANGE_DOWN(3);

        private static final ExerciseAlert[] array;

        static {
            array = values();
        }

        private final int value;

        ExerciseAlert(int value) {
            this.value = value;
        }

        public static ExerciseAlert[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Accuracy {
        /**
         * ERROR is ordinal 0 but code -1, so getArray()[0].getValue() is -1, not 0.
         */
        ERROR(-1),
        NORMAL(0);

        private static final Accuracy[] array;

        static {
            array = values();
        }

        private final int value;

        Accuracy(int value) {
            this.value = value;
        }

        public static Accuracy[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Flag {
        /**
         * Codes are non-contiguous and mostly negative. Ordinal 4 is DETACHED with code -3, and
         * codes -4, -6, -7 and -9 have no constant.
         */
        NONE(0),
        FIND_HR(1),
        ATTACHED(-1),
        DETECT_MOVE(-2),
        DETACHED(-3),
        OBJECT(-5),
        LOW_RELIABILITY(-8),
        VERYLOW_RELIABILITY(-10),
        ELEVATED_HR_CANDIDATE(-11),
        LOW_HR_CANDIDATE(-13),
        ELEVATED_HR_FLUSH(-88),
        LOW_HR_FLUSH(-90),
        NODATA_FLUSH(-99);

        private static final Flag[] array;

        static {
            array = values();
        }

        private final int value;

        Flag(int value) {
            this.value = value;
        }

        public static Flag[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum OperationMode {
        /**
         * Declared out of code order, so getArray()[0] is ON_DEMAND with code 2, and CONTINUOUS
         * comes second with code 1.
         */
        ON_DEMAND(2),
        CONTINUOUS(1);

        private static final OperationMode[] array;

        static {
            array = values();
        }

        private final int value;

        OperationMode(int value) {
            this.value = value;
        }

        public static OperationMode[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 19 match the ordinals, then PREPARE_RECOVERY jumps to code 98 while its ordinal
     * is 20.
     */
    public enum Type {
        RUNNING(0),
        WALK(1),
        CYCLE(2),
        HIKING(3),
        ELLIPTICAL(4),
        INDOOR_CYCLE(5),
        STEPPER(6),
        TREADMILL(7),
        PILATES(8),
        YOGA(9),
        LUNGE(10),
        CRUNCH(11),
        SQUAT(12),
        BURPEE_TEST(13),
        JUMPING_JACK(14),
        PLANK(15),
        ROWING_MACHINE(16),
        OTHER_WORKOUT(17),
        SWIMMING(18),
        DEFAULT(19),
        PREPARE_RECOVERY(98);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EventType {
        /**
         * FLUSH_END uses code 99 while its ordinal is 2.
         */
        NORMAL(0), EXERCISE_ALERT(1), FLUSH_END(99);

        private final int value;

        EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
