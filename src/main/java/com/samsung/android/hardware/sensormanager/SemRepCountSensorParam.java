/*
 * Defines the enums for the RepCount sensor: hand position, exercise type and pause control, each
 * mapped to an int code that getValue returns. Position and ExerciseType also cache values()
 * behind getArray; PauseControl does not.
 */
package com.samsung.android.hardware.sensormanager;

public class SemRepCountSensorParam {

    public enum Position {
        LEFT_HAND(0),
        RIGHT_HAND(1);
        
        private static final Position[] array = values();
        private final int value;
        
        Position(final int value) {
            this.value = value;
        }
        
        public static Position[] getArray() {
            return Position.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }

    /**
     * Exercise codes are sparse and unrelated to ordinals; for example, SQUAT has ordinal 3 and
     * code 102. To find a constant by code, scan getArray and compare with getValue rather than
     * indexing the array by code.
     */
    public enum ExerciseType {
        JUMPING_JACK(3),
        BURPEE_TEST(5),
        SKATER(15),
        SQUAT(102),
        LUNGE(111),
        REVERSE_LUNGE(150),
        SPLIT_LUNGE(151),
        BENCH_PRESS(200),
        LAT_PULL_DOWN(309),
        DEADLIFT(314),
        BACK_EXTENSION(325),
        BARBELL_SHOULDER_PRESS(401),
        DUMBBELL_FRONT_RAISE(405),
        DUMBBEL_LATERAL_RAISE(406),
        R_DUMBBEL_CURL(501),
        L_DUMBBEL_CURL(502),
        R_ARM_DUMBBEL_TRICEPS_EXTENSION(510),
        L_ARM_DUMBBEL_TRICEPS_EXTENSION(511),
        TWO_ARM_DUMBBEL_TRICEPS_EXTENSION(524),
        CRUNCH(600),
        BENCH_SIT_UP(601),
        JUMP_ROPE(705),
        HIGH_KNEE(725),
        UPPER_TWIST(815),
        FORWARD_TWIST(816);
        
        /**
         * Shared cached array; callers must treat what getArray returns as read-only.
         */
        private static final ExerciseType[] array = values();
        private final int value;
        
        ExerciseType(final int value) {
            this.value = value;
        }
        
        public static ExerciseType[] getArray() {
            return ExerciseType.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }

    public enum PauseControl {
        PAUSE(0),
        RESUME(1);
        
        private final int value;
        
        PauseControl(final int value) {
            this.value = value;
        }
        
        public int getValue() {
            return this.value;
        }
    }
}
