/*
 * Defines the shared vocabulary for the exercise sensor: feature name strings, and enums whose
 * constants each carry a fixed integer code. SemExerciseSensorEvent returns several of these enums
 * straight from its bundle, and Java enum serialization goes by constant name, so renaming a
 * constant changes what can be read back. Most enums cache values() once in a static array exposed
 * by getArray; PauseControl, GpsMode, GpsControl and EventType do not. The code from getValue is
 * separate from the ordinal, and several enums here show the two differ.
 */
package com.samsung.android.hardware.sensormanager;

public class SemExerciseSensorParam {

    /**
     * FEATURE_GOLF_SHOT_TYPE and FEATURE_ELEVATION_GAIN share their text with the bundle keys
     * golf_shot_type and elevation_gain that SemExerciseSensorEvent reads.
     */
    public static final String FEATURE_GOLF_SHOT = "golf_shot";
    public static final String FEATURE_GOLF_SHOT_TYPE = "golf_shot_type";
    public static final String FEATURE_ELEVATION_GAIN = "elevation_gain";
    public static final String FEATURE_TRACK_RUNNING = "track_running";
    public static final String FEATURE_STEP_COACHING = "step_coaching";
    public static final String FEATURE_PRE_STOP_SESSION = "pre_stop_session";
    public static final String FEATURE_PAUSE_FLUSH_END = "pause_flush_end";

    public enum GolfShotType {
        UNKNOWN(0), PUTTING_SHOT(1), APPROACH_SHOT(2), FULL_SHOT(3);

        /**
         * Filled once in the static block, because values() builds a new array on each call.
         */
        private static final GolfShotType[] array;

        static {
            array = values();
        }

        private final int value;

        GolfShotType(int value) {
            this.value = value;
        }

        public static GolfShotType[] getArray() {
            // Returns the same shared array on every call, so a caller that writes into it changes
            // what every later caller sees.
            return array;
        }

        /**
         * Returns the code, not the ordinal. For GolfShotType the two happen to match:
         * PUTTING_SHOT is ordinal 1 and value 1.
         */
        public int getValue() {
            return value;
        }
    }

    public enum GolfShotTrackingPlaceInfo {
        UNKNOWN(0), TEE_BOX(1), GREEN_SIDE(2);

        private static final GolfShotTrackingPlaceInfo[] array;

        static {
            array = values();
        }

        private final int value;

        GolfShotTrackingPlaceInfo(int value) {
            this.value = value;
        }

        public static GolfShotTrackingPlaceInfo[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GolfShotTrackingControl {
        OFF(0), ON(1);

        private static final GolfShotTrackingControl[] array;

        static {
            array = values();
        }

        private final int value;

        GolfShotTrackingControl(int value) {
            this.value = value;
        }

        public static GolfShotTrackingControl[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GpsStatus {
        NOT_FIXED(0), WEAK(1), NORMAL(2), STRONG(3), STOPPED(4);

        private static final GpsStatus[] array;

        static {
            array = values();
        }

        private final int value;

        GpsStatus(int value) {
            this.value = value;
        }

        public static GpsStatus[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CoachingType {
        /**
         * Codes start at 1, so getArray()[0] is DURATION with value 1. Indexing getArray() with a
         * code lands one off: code 3 gives SPEED instead of DISTANCE.
         */
        DURATION(1), CALORIE(2), DISTANCE(3), SPEED(4), STEP(5);

        private static final CoachingType[] array;

        static {
            array = values();
        }

        private final int value;

        CoachingType(int value) {
            this.value = value;
        }

        public static CoachingType[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AutoPauseStatus {
        /**
         * PAUSE is 1 and RESUME 2 here, while PauseControl below uses 0 and 1, so the two enums
         * cannot be matched by code.
         */
        PAUSE(1), RESUME(2);

        private static final AutoPauseStatus[] array;

        static {
            array = values();
        }

        private final int value;

        AutoPauseStatus(int value) {
            this.value = value;
        }

        public static AutoPauseStatus[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AutoPauseControl {
        OFF(0), ON(1);

        private static final AutoPauseControl[] array;

        static {
            array = values();
        }

        private final int value;

        AutoPauseControl(int value) {
            this.value = value;
        }

        public static AutoPauseControl[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PauseControl {
        /**
         * No cached array here; use values() to list the constants.
         */
        PAUSE(0), RESUME(1);

        private final int value;

        PauseControl(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GpsMode {
        /**
         * Codes are 1 and 2 with no constant for 0, so a zero code matches nothing here.
         */
        POWER_EFFICIENCY(1), HIGH_PERFORMANCE(2);

        private final int value;

        GpsMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GpsControl {
        OFF(0), ON(1);

        private final int value;

        GpsControl(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes run 0 to 6 and then jump to 101. getArray()[7] is INLINE_SKATING with value 101, and
     * only the first seven constants have ordinal equal to code.
     */
    public enum ExerciseType {
        WALK(0),
        RUNNING(1),
        CYCLE(2),
        HIKING(3),
        OTHERS(4),
        GOLF(5),
        TRACK_RUNNING(6),
        INLINE_SKATING(101),
        HANG_GLIDING(102),
        HORSE_RIDING(103),
        ROLLER_SKATING(104),
        ROCK_CLIMBING(105),
        BACKPACKING(106),
        MOUNTAIN_BIKING(107),
        ORIENTEERING(108),
        CANOEING(109),
        SAILING(110),
        KAYAKING(111),
        KITESURFING(112),
        RAFTING(113),
        ROWING(114),
        YACHTING(115),
        CROSS_COUNTRY_SKIING(116),
        SKIING(117),
        SNOWBOARDING(118),
        ALPINE_SKIING(119),
        SNOWSHOEING(120);

        private static final ExerciseType[] array;

        static {
            array = values();
        }

        private final int value;

        ExerciseType(int value) {
            this.value = value;
        }

        public static ExerciseType[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EventType {
        /**
         * Code 6 is unused, so FLUSH_END is ordinal 6 but value 7.
         */
        NORMAL(0), GPS_STATUS(1), GPS_LOCATION(2), AUTO_PAUSE_STATUS(3), COACHING(4), GOLF_SHOT(5), FLUSH_END(7);

        private final int value;

        EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
