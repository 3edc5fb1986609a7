/*
 * Groups the swimming sensor constants: a feature name string and enums that pair each constant
 * with an int code returned by getValue. Mode and Status also cache values(), so getArray returns
 * the same array on every call.
 */
package com.samsung.android.hardware.sensormanager;

public class SemAutoSwimmingSensorParam {
    public static final String FEATURE_FORCE_FINISH = "force_finish";

    public enum ExerciseControl {
        FINISH(1);

        private final int value;

        ExerciseControl(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Mode {
        POOL(0),
        OUTDOOR(1);

        private static final Mode[] array = values();
        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public static Mode[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        /**
         * Codes start at 1, so each code is the ordinal plus one; END has ordinal 2 and value 3.
         */
        START(1),
        CONTINUE(2),
        END(3);

        private static final Status[] array = values();
        private final int value;

        Status(int value) {
            this.value = value;
        }

        public static Status[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }
}
