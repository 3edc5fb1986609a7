/*
 * Constants for the dynamic workout sensor: a feature key string, a Status enum with codes 1 to 3
 * and a cached getArray(), and an ExerciseControl enum whose single FINISH code is 1.
 * SemDynamicWorkoutSensorAttribute.setExerciseControl stores an ExerciseControl in its bundle.
 */
package com.samsung.android.hardware.sensormanager;

public class SemDynamicWorkoutSensorParam {
    public static final String FEATURE_FORCE_FINISH = "force_finish";
    public enum Status {
        START(1),
        CONTINUE(2),
        END(3);

        private final int value;
        private static final Status[] array = Status.values();

        private Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static Status[] getArray() {
            return Status.array;
        }
    }

    public enum ExerciseControl {
        FINISH(0x1);

        private final int value;

        private ExerciseControl(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }


}
